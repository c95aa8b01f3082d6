package unnamed;

/*============================================================================*/
public final class ButtonNode extends Widget implements Focusable, Touchable
{
  public final ListProperty items = new ListProperty(this, 0, 0, 0, null);
  public final NumberProperty offset = new NumberProperty(this, 1, 1, 1, null, -1.0);
  public final NumberProperty position = new NumberProperty(this, 2, 2, 2, null);
  public final FloatProperty ratio = new FloatProperty(this, 3, 3, 3, null, 1.0f);
  public final BooleanProperty pressed = new BooleanProperty(this, 4, 4, 4, null);
  public final BooleanProperty visible = new BooleanProperty(this, 5, 5, 5, null, true);
  public final BooleanProperty hovered = new BooleanProperty(this, 6, 6, 6, null);
  public final BooleanProperty active = new BooleanProperty(this, 7, 7, 7, null, true);
  public final BooleanProperty checked = new BooleanProperty(this, 1, -1, 8, null);

/*============================================================================*/
  public boolean handleEvent(int command, Event event)
  {
    return true;
  }

/*----------------------------------------------------------------------------*/
}
