package unnamed;

/**
 * A color field (SFColorNode): holds a Color node.
 */
public final class LayoutSlot extends ActiveNode
{
    private ForwardNode target;


    public LayoutSlot(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(ForwardNode) applyState((ObjectValue) data);
    }


    public ForwardNode getShape()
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
        this.target=(ForwardNode) node;
    }
}
