/*
 * A frame holding three buttons and a few value fields. Every event asks the owner, if there is
 * one, to mark the layout dirty. render draws the frame through the superclass and then renders
 * the first, second and third buttons, in that fixed order, each with the same arguments.
 */
package unnamed;

/*============================================================================*/
public final class ToolbarNode extends Frame implements Focusable, SampleDescription
{
  public final Button firstButton = new Button(this, 0, -1, -1, null);
  public final Button secondButton = new Button(this, 1, -1, -1, null);
  public final Button thirdButton = new Button(this, 2, -1, -1, null);
  public final StringProperty title = new StringProperty(this, 3, 0, 0, null, "");
  /**
   * Starts false, given explicitly to the constructor.
   */
  public final BoolElement enabled = new BoolElement(this, 4, -1, -1, null, false);
  public final ScalarElement weight = new ScalarElement(this, 5, 1, 1, null);
  public final FloatListProperty values = new FloatListProperty(this, 6, 2, 2, null);
  
/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      default:
        // Without an owner the event is still accepted, but nothing is marked.
        if (owner != null)
          owner.markLayoutDirty();

        break;
    }

    return true;
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, PlatformFactory state, InterpolatedValue viewport, boolean visible, NodeVisitor visitor, long time, Viewport effect_leader, PlatformFactory effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    // The buttons are rendered after the frame, each with the unchanged arguments of this call.
    firstButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    secondButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    thirdButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
  }

/*----------------------------------------------------------------------------*/
}
