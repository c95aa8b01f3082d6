/*
 * Declares a label widget's fields: a string list, four number and boolean properties, and a list
 * of lines. Its handleEvent accepts every event without changing anything.
 */
package unnamed;

/*============================================================================*/
public final class LabelNode extends Widget implements Focusable, SampleDescription
{
  public final StringListProperty items = new StringListProperty(this, 0, 0, 0, null);
  public final NumberProperty x = new NumberProperty(this, -1, -1, 1, null);
  public final NumberProperty y = new NumberProperty(this, -1, -1, 2, null);
  public final NumberProperty width = new NumberProperty(this, -1, -1, 3, null);
  public final BoolElement bold = new BoolElement(this, -1, -1, 4, null);
  public final StringListProperty lines = new StringListProperty(this, -1, -1, 5, null);

/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    // Every event is reported as handled, and no field is touched.
    return true;
  }

/*----------------------------------------------------------------------------*/
}
