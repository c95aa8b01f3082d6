/*
 * A slot holding one text-font node. load resolves an object value through applyState and casts
 * the result, and attachOutput sets the node directly. getShape and createOutput both return it,
 * while assign ignores its argument.
 */
package unnamed;

public final class FontSlot extends ActiveNode
{
    private TextFont target;


    public FontSlot(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(TextFont) applyState((ObjectValue) data);
    }


    public TextFont getShape()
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
        this.target=(TextFont) node;
    }
}
