package unnamed;

/**
 * A texture field (SFTextureNode): holds a texture node.
 */
public final class Button extends ActiveNode
{
    private Frame target;


    public Button(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(Frame) applyState((ObjectValue) data);
    }


    public Frame getShape()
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
        this.target=(Frame) node;
    }
}
