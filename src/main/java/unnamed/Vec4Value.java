/*
 * A value that exposes its four components as a float array.
 */
package unnamed;

/*============================================================================*/
public interface Vec4Value extends Value
{
  float[] getValue();
}
