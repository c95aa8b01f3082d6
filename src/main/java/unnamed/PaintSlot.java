package unnamed;

/**
 * A coord field (SFCoordinate2DNode): holds a Coordinate2D node.
 */
public final class PaintSlot extends ActiveNode
{
    private ActionLayer target;


    public PaintSlot(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public void load(FieldValue data)
    {
        target=(ActionLayer) applyState((ObjectValue) data);
    }


    public ActionLayer getShape()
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
        this.target=(ActionLayer) node;
    }
}
