package unnamed;

public final class ActionLayer extends Node
{

    public final CurveProperty actionLayer = new CurveProperty(this, 0, 0, 0, null);

    public ActionLayer()
    {
    }

    public boolean handleEvent(int i, Event event)
    {
        if(super.owner != null)
            super.owner.markLayoutDirty();
        return true;
    }
}
