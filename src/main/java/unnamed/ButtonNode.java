/*
 * Declares a widget node's fields: a string list, two number properties, a scalar and five
 * booleans, each built with this node as its owner. Its handleEvent accepts every event without
 * changing any state.
 */
package unnamed;

/*============================================================================*/
public final class ButtonNode extends Widget implements Focusable, SampleDescription
{
  public final StringListProperty items = new StringListProperty(this, 0, 0, 0, null);
  public final NumberProperty offset = new NumberProperty(this, 1, 1, 1, null, -1.0);
  public final NumberProperty position = new NumberProperty(this, 2, 2, 2, null);
  public final ScalarElement ratio = new ScalarElement(this, 3, 3, 3, null, 1.0f);
  public final BoolElement pressed = new BoolElement(this, 4, 4, 4, null);
  public final BoolElement visible = new BoolElement(this, 5, 5, 5, null, true);
  public final BoolElement hovered = new BoolElement(this, 6, 6, 6, null);
  public final BoolElement active = new BoolElement(this, 7, 7, 7, null, true);
  public final BoolElement checked = new BoolElement(this, -1, -1, 8, null);

/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    // Every event is reported as handled, whatever its command or source, and no field is read or
    // written here.
    return true;
  }

/*----------------------------------------------------------------------------*/
}
