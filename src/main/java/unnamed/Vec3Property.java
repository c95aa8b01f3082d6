/*
 * A three-float vector held in one fixed array. load copies from a FloatTriple, setValue copies
 * given components, and assign copies from another Vec3Value. getValue returns the internal array
 * itself, so a caller that writes into it changes this property.
 */
package unnamed;

/*============================================================================*/
public final class Vec3Property extends BaseElement implements Vec3Value
{
  private final float[] values;

/*============================================================================*/
  public Vec3Property(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
    // The array is made once with length 3 and never replaced.
    values = new float[3];
  }

/*----------------------------------------------------------------------------*/
  public Vec3Property(Node owner, int index1, int index2, int level2, String id, float[] initial)
  {
    super(owner, index1, index2, level2, id);
    values = new float[3];
    // initial must hold at least three elements; any extra elements are ignored.
    setValue(initial);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    // A null value leaves the current components as they were.
    if (value != null)
    {
      FloatTriple data = (FloatTriple)value;
      float[] array = values;
      array[0] = data.getFirst();
      array[1] = data.getSecond();
      array[2] = data.getThird();
    }
  }

/*----------------------------------------------------------------------------*/
  public float[] getValue()
  {
    return values;
  }

/*----------------------------------------------------------------------------*/
  public void setValue(float x, float y, float z)
  {
    float[] array = values;
    array[0] = x;
    array[1] = y;
    array[2] = z;
  }

/*----------------------------------------------------------------------------*/
  public void setValue(float[] source)
  {
    float[] array = values;
    array[0] = source[0];
    array[1] = source[1];
    array[2] = source[2];
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
    // The components are copied, so this property and the source do not share an array afterwards.
    Vec3Value source = (Vec3Value)value;
    float[] camera_y = source.getValue();
    setValue(camera_y);
  }

/*----------------------------------------------------------------------------*/
}
