/*
 * A viewport group that keeps its children in the children trigger and renders them in stored
 * order. activate selects the first entry of list, and handleEvent runs activate on an event of
 * level2 6 while enabled is true. render first renders itself, may name itself effect leader for
 * its subtree, may fire a render event, and then renders each child with the same arguments. The
 * focus methods accept everything and do nothing.
 */
package unnamed;

import java.util.Enumeration;

/*============================================================================*/
public final class GroupNode extends Viewport implements Focusable, SampleDescription, Resettable
{
  public final Trigger open = new Trigger(this, -1, 0, -1, null);
  public final Trigger close = new Trigger(this, -1, 1, -1, null);
  public final Trigger children = new Trigger(this, 0, 2, 0, null);
  public final StringProperty title = new StringProperty(this, 1, 3, 1, null);
  public final StringListProperty labels = new StringListProperty(this, 2, 4, 2, null);
  public final StringListProperty list = new StringListProperty(this, 3, 5, 3, null);
  public final BoolElement enabled = new BoolElement(this, -1, 6, -1, null);

/*============================================================================*/
  public void activate()
  {
    // An empty list gives null, and then nothing is selected. A non-empty list must hold
    // StringProperty entries, or the cast throws.
    StringProperty item = list.getItems().isEmpty() ? null : (StringProperty)list.getItems().firstElement();
    if (item != null)
      select(item);
  }

/*----------------------------------------------------------------------------*/
  public void deactivate()
  {
  }

/*----------------------------------------------------------------------------*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      case 6:
        if (enabled.getValue())
          activate();
        break;

      default:
        break;
    }

    return true;
  }

/*----------------------------------------------------------------------------*/
  public Enumeration getChildren()
  {
    // Enumerates the trigger's item vector directly, in insertion order.
    return children.getItems().elements();
  }

/*----------------------------------------------------------------------------*/
  public void attachChild(int index1, int index2, ActiveNode child)
  {
    // The child's owner becomes the children trigger before insertion, and index1 and index2 go to
    // insertItem unchanged. The child must be an Sf3dNodeHolder.
    child.setOwner(children);
    children.insertItem(index1, index2, (Sf3dNodeHolder)child);
  }

/*----------------------------------------------------------------------------*/
  public boolean isEnabled()
  {
    // The group is always enabled, and its press, release and onDrag hooks are empty.
    return true;
  }

/*----------------------------------------------------------------------------*/
  public void press()
  {
  }

/*----------------------------------------------------------------------------*/
  public void release()
  {
  }

/*----------------------------------------------------------------------------*/
  public void onDrag(float camera_x, float camera_y, float camera_pitch, float camera_yaw)
  {
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, PlatformFactory state, InterpolatedValue viewport, boolean visible, NodeVisitor visitor, long time, Viewport effect_leader, PlatformFactory effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);

    // With bit 6 of index2 set, this node and its state replace the effect leader passed down. The
    // change affects only the calls below, not the caller's values.
    if ((index2 & (1 << 6)) != 0)
    {
      effect_leader = this;
      effect_state = state;
    }

    // Bit 11 of index1 (2048) fires a render event for this node before its children are rendered.
    if ((index1 & (1 << 11)) != 0)
      pass.onRenderEvent(this, 1 << 11, index3, state, viewport, visible, effect_leader, effect_state);

    Enumeration items = getChildren();

    while (items.hasMoreElements())
    {
      // Each stored child must be a Link for this cast, and it receives the possibly replaced
      // effect leader and state.
      Link child = (Link)items.nextElement();
      child.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    }
  }

}
