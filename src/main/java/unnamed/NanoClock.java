package unnamed;

/**
 * A <code>Clock</code> implementation that uses System.nanoTime().
 */

public final
class NanoClock implements Clock {
  
  public final long currentMillis() {
    // nanoTime has an arbitrary origin, so only differences between readings mean anything.
    return System.nanoTime()/1000000;
  }

}
