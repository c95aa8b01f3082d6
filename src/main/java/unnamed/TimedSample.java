/*
 * Pairs a frame element with a time and orders by that time; isBefore casts its argument, so it
 * works only against another TimedSample.
 */
package unnamed;

public class TimedSample implements Ordered {

  private FrameElement entry;
  private long time;


  public TimedSample(FrameElement entry, long time) {
    this.entry = entry;
    this.time = time;
  }

  public FrameElement getEntry() {
    return entry;
  }

  public long getTime() {
    return time;
  }


  public boolean isBefore(Ordered sample) {
    return time < ((TimedSample)sample).getTime();
  }
}
