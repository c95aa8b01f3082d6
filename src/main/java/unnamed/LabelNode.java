package unnamed;

/*============================================================================*/
public final class LabelNode extends Widget implements Focusable, Touchable
{
  public final ListProperty items = new ListProperty(this, 0, 0, 0, null);
  public final NumberProperty x = new NumberProperty(this, -1, -1, 1, null);
  public final NumberProperty y = new NumberProperty(this, -1, -1, 2, null);
  public final NumberProperty width = new NumberProperty(this, -1, -1, 3, null);
  public final BooleanProperty bold = new BooleanProperty(this, -1, -1, 4, null);
  public final StringListProperty lines = new StringListProperty(this, -1, -1, 5, null);

/*============================================================================*/
  public boolean handleEvent(int command, Event event)
  {
    return true;
  }

/*----------------------------------------------------------------------------*/
}
