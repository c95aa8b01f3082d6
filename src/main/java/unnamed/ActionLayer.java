/*
 * Marks the owner's layout dirty on every event it handles, when it has an owner, and always
 * reports the event as handled.
 */
package unnamed;

public final class ActionLayer extends Node
{

    public final PointListProperty actionLayer = new PointListProperty(this, 0, 0, 0, null);

    public ActionLayer()
    {
    }

    public boolean handleEvent(int i, BaseElement event)
    {
        if(super.owner != null)
            super.owner.markLayoutDirty();
        return true;
    }
}
