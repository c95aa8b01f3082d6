/*
 * A four-float vector held in one fixed array. load copies from a FloatQuad, setValue copies from
 * an array, and assign copies from another Vec4Value. getValue returns the internal array itself,
 * so a caller that writes into it changes this property.
 */
package unnamed;

/*============================================================================*/
public final class Vec4Property extends BaseElement implements Vec4Value
{
  private final float[] values;

/*============================================================================*/
  public Vec4Property(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
    // The array is made once with length 4 and never replaced.
    values = new float[4];
  }

/*----------------------------------------------------------------------------*/
  public Vec4Property(Node owner, int index1, int index2, int level2, String id, float[] initial)
  {
    super(owner, index1, index2, level2, id);
    values = new float[4];
    // initial must hold at least four elements; any extra elements are ignored.
    setValue(initial);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    // A null value leaves the current components as they were.
    if (value != null)
    {
      FloatQuad data = (FloatQuad)value;
      float[] array = values;
      array[0] = data.getFirst();
      array[1] = data.getSecond();
      array[2] = data.getThird();
      array[3] = data.getFourth();
    }
  }

/*----------------------------------------------------------------------------*/
  public float[] getValue()
  {
    return values;
  }

/*----------------------------------------------------------------------------*/
  public void setValue(float[] source)
  {
    float[] array = values;
    array[0] = source[0];
    array[1] = source[1];
    array[2] = source[2];
    array[3] = source[3];
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
    // The components are copied, so this property and the source do not share an array afterwards.
    Vec4Value source = (Vec4Value)value;
    float[] camera_y = source.getValue();
    setValue(camera_y);
  }

/*----------------------------------------------------------------------------*/
}
