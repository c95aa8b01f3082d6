package unnamed;

/**
 * A geometry field (SFGeometryNode): holds a geometry node.
 */
public final class BodyHolder extends ActiveNode
{
    private Layer2 target;


    public BodyHolder(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(Value2 data)
    {
        target=(Layer2) applyState((ObjectValue) data);
    }


    public Layer2 getShape()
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
        this.target=(Layer2) node;
    }
}
