/*
 * Holds one color list property, and on any event asks its owner, if there is one, to mark the
 * layout dirty.
 */
package unnamed;

/*============================================================================*/
public final class ForwardNode extends Node
{
  public final ColorListProperty tool = new ColorListProperty(this, 0, 0, 0, null);

/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    if (owner != null)
      owner.markLayoutDirty();

    return true;
  }

/*----------------------------------------------------------------------------*/
}
