/*
 * A press-and-release switch. isEnabled reads enabled. press sets active and stamps onValue with
 * toLocalTime(getTime()), and release stamps offValue and then clears active; both do nothing
 * while disabled. An event of level2 0 clears active if it is set, onDrag only refreshes level and
 * anchor, and render fires a render event for bit 5.
 */
package unnamed;

/*============================================================================*/
public final class SwitchNode extends Widget implements Focusable, SampleDescription, Resettable
{
  public final Vec2Property first = new Vec2Property(this, 0, 0, 0, null);
  public final Vec2Property second = new Vec2Property(this, 1, 1, 1, null);
  public final BoolElement enabled = new BoolElement(this, 2, 2, 2, null, true);
  public final BoolElement active = new BoolElement(this, -1, -1, 3, null);
  public final Vec2Property anchor = new Vec2Property(this, -1, -1, 4, null);
  public final ScalarElement level = new ScalarElement(this, -1, -1, 5, null);
  public final NumberProperty onValue = new NumberProperty(this, -1, -1, 6, null);
  public final NumberProperty offValue = new NumberProperty(this, -1, -1, 7, null);

/*============================================================================*/
  public void activate()
  {
  }

/*----------------------------------------------------------------------------*/
  public void deactivate()
  {
  }

/*============================================================================*/
  public boolean isEnabled()
  {
    return enabled.getValue();
  }

/*============================================================================*/
  public void press()
  {
    // A disabled switch ignores the press and keeps its previous times.
    if (!isEnabled())
      return;

    // active is refreshed before onValue is stamped, so anything reading onValue during that
    // refresh still sees the earlier press time.
    active.setEnabled(true);
    active.refresh();
    onValue.setValue(toLocalTime(getTime()));
    onValue.refresh();
  }

/*----------------------------------------------------------------------------*/
  public void release()
  {
    // If the switch was disabled after a press, active stays set here until an event of level2 0
    // clears it.
    if (!isEnabled())
      return;

    // Here the order is reversed: offValue is stamped and refreshed before active is cleared.
    offValue.setValue(toLocalTime(getTime()));
    offValue.refresh();
    active.setEnabled(false);
    active.refresh();
  }

/*----------------------------------------------------------------------------*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      case 0:
        // An event of level2 0 turns active off, and refreshes it only if it was set.
        if (active.getValue())
        {
          active.setEnabled(false);
          active.refresh();
        }

        break;

      default:
        break;
    }

    return true;
  }

/*============================================================================*/
  public void onDrag(float camera_x, float camera_y, float camera_pitch, float camera_yaw)
  {
    isEnabled();
    active.getValue();
    // Refreshes level and anchor without changing their values.
    level.refresh();
    anchor.refresh();
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, PlatformFactory state, InterpolatedValue viewport, boolean visible, NodeVisitor visitor, long time, Viewport effect_leader, PlatformFactory effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    // Bit 5 of index1 (32) fires a render event after the superclass render.
    if ((index1 & (1 << 5)) != 0)
      pass.onRenderEvent(this, 1 << 5, index3, state, viewport, visible, effect_leader, effect_state);
  }

/*----------------------------------------------------------------------------*/
}
