/*
 * Clock reporting wall-clock milliseconds from System.currentTimeMillis().
 */
package unnamed;

public
final class SystemClock implements Clock {

  public SystemClock() {}

  public final long currentMillis() {
    return System.currentTimeMillis();
  }

}
