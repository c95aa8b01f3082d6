/*
 * A paintable node with ten property fields that ignores every event. Its render calls the
 * superclass first, then fires render events for bits 5 and 8 of index1, in that order.
 */
package unnamed;

/*============================================================================*/
public final class PanelNode extends Node implements Paintable
{
  public final BoolElement visible = new BoolElement(this, 0, 0, 0, null);
  public final ScalarElement opacity = new ScalarElement(this, 1, 1, 1, null);
  public final NumberProperty x = new NumberProperty(this, 2, 2, 2, null);
  public final NumberProperty y = new NumberProperty(this, 3, 3, 3, null);
  public final ColorProperty color = new ColorProperty(this, 4, 4, 4, null);
  public final IndexEntry timer = new IndexEntry(this, 5, 5, 5, null);
  public final ElementList sprite = new ElementList(this, 6, 6, 6, null);
  public final ScalarElement scale = new ScalarElement(this, 7, 7, 7, null);
  public final NumberProperty index = new NumberProperty(this, -1, -1, 8, null);
  public final BoolElement locked = new BoolElement(this, -1, -1, 9, null);
  
/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      default:
        break;
    }

    // The switch has no cases, so every event is accepted with no action.
    return true;
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, PlatformFactory state, InterpolatedValue viewport, boolean visible, NodeVisitor visitor, long time, Viewport effect_leader, PlatformFactory effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);

    // Bit 5 of index1 (32) fires a render event for this node.
    if ((index1 & (1 << 5)) != 0)
      pass.onRenderEvent(this, 1 << 5, index3, state, viewport, visible, effect_leader, effect_state);

    // Bit 8 (256) fires a second event, and both can fire in one call, the bit 5 event first.
    if ((index1 & (1 << 8)) != 0)
      pass.onRenderEvent(this, 1 << 8, index3, state, viewport, visible, effect_leader, effect_state);
  }

/*----------------------------------------------------------------------------*/
}
