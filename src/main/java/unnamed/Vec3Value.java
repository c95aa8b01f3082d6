/*
 * A value that exposes its three components as a float array.
 */
package unnamed;

/*============================================================================*/
public interface Vec3Value extends Value
{
  float[] getValue();
}
