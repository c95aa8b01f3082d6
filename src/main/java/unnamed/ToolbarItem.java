package unnamed;

/**
 * A textureTransform field (SFTextureTransformNode): holds a TextureTransform node.
 */
public final class ToolbarItem extends ActiveNode
{
    private MultiShapeLayer target;


    public ToolbarItem(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(MultiShapeLayer) applyState((ObjectValue) data);
    }


    public MultiShapeLayer getShape()
    {
        return this.target;
    }

    public Node createOutput()
    {
        return this.target;
    }

    public void assign(Value leaf)
    {
    }

    public void attachOutput(Node node)
    {
        this.target=(MultiShapeLayer) node;
    }
}
