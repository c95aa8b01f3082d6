/*
 * Maps values linearly as (d - origin) * scale + target, guarded by the object's lock.
 */
package unnamed;

public class LinearValueMapper
					implements Coordinate2d
{
  private double origin;
  private double scale;
  private double target;

  public LinearValueMapper()
  {
    scale = 1.0D;
  }

  public synchronized double getX()
  {
    return scale;
  }

  public double getY()
  {
    return origin;
  }

  public synchronized double interpolate(double d)
  {
    return (d - origin) * scale + target;
  }

  /**
   * Resets to the identity map.
   */
  public synchronized void setY(double d)
  {
    target = d;
    origin = d;
    scale = 1.0D;
  }

  /**
   * Re-anchors at d, so the map stays continuous. Example: with identity mapping, setPosition(10,
   * 2) makes interpolate(15) return 20.
   */
  public synchronized void setPosition(double d, double d1)
  {
    target = interpolate(d);
    origin = d;
    scale = d1;
  }

  public synchronized void setSize(double d, double d1)
  {
    target = d1;
    origin = d;
  }
}
