/*
 * A slot holding one ResetOnEventNode. load resolves an object value through applyState and casts
 * the result, and attachOutput sets the node directly. getShape and createOutput both return it,
 * while assign ignores its argument.
 */
package unnamed;

public final class ReferenceSlot extends ActiveNode
{
    private ResetOnEventNode target;


    public ReferenceSlot(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(ResetOnEventNode) applyState((ObjectValue) data);
    }


    public ResetOnEventNode getShape()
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
        this.target=(ResetOnEventNode) node;
    }
}
