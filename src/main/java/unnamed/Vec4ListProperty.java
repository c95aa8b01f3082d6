/*
 * A list of four-float vectors backed by a Vector of Vec4Property items. load rebuilds it from
 * FloatQuad entries, setValues rebuilds it from rows of a 2D array, and assign copies from another
 * Vec4ListValue. createItem builds one item without storing it. Every item is made with a null
 * owner and -1 indices.
 */
package unnamed;

import java.util.Vector;

/*============================================================================*/
public final class Vec4ListProperty extends AbstractListElement implements Vec4ListValue
{
  private final Vector items;

/*============================================================================*/
  public Vec4ListProperty(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
    items = new Vector();
  }

/*----------------------------------------------------------------------------*/
  public BaseElement createItem(FieldValue value)
  {
    FloatQuad data = (FloatQuad)value;
    // The item has no owner and is returned to the caller, not added to items.
    Vec4Property property = new Vec4Property(null, -1, -1, -1, null);
    float[] components = new float[4];
    data.toArray(components);
    // setValue copies the components, so the temporary array is not kept by the property.
    property.setValue(components);
    return property;
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    CommandList list = (CommandList)value;
    // The old items are cleared first, so a null list leaves the vector empty.
    items.removeAllElements();

    if (list != null)
    {
      int count = list.getCount();

      for (int i = 0; i < count; ++i)
      {
        FloatQuad data = (FloatQuad)list.getItem(i);
        Vec4Property property = new Vec4Property(null, -1, -1, -1, null);
        float[] components = new float[4];
        data.toArray(components);
        property.setValue(components);
        items.addElement(property);
      }
    }
  }

/*----------------------------------------------------------------------------*/
  public Vec4Value[] getEntries()
  {
    // A new array is built on each call, but its elements are the live stored properties.
    Vec4Property[] array = new Vec4Property[items.size()];
    items.copyInto(array);
    return array;
  }

/*----------------------------------------------------------------------------*/
  public Vector getItems()
  {
    return items;
  }

/*----------------------------------------------------------------------------*/
  public void setValues(float[][] values)
  {
    // Each row must hold at least four values, and extra values are ignored. An empty outer array
    // leaves the list empty.
    items.removeAllElements();

    for (int i = 0; i < values.length; ++i)
      items.addElement(new Vec4Property(null, -1, -1, -1, null, values[i]));
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
    items.removeAllElements();
    Vec4ListValue source = (Vec4ListValue)value;
    Vec4Value[] array = source.getEntries();
    
    for (int i = 0; i < array.length; ++i)
    {
      Vec4Property property = new Vec4Property(null, -1, -1, -1, null);
      // The components are copied, so no item shares an array with the source list.
      property.setValue(array[i].getValue());
      items.addElement(property);
    }
  }

/*----------------------------------------------------------------------------*/
}
