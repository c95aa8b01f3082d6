package unnamed;

/**
 * A geometry field (SFGeometryNode): holds a geometry node.
 */
public final class BodyHolder extends ActiveNode
{
    private GeometryNode target;


    public BodyHolder(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(GeometryNode) applyState((ObjectValue) data);
    }


    public GeometryNode getShape()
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
        this.target=(GeometryNode) node;
    }
}
