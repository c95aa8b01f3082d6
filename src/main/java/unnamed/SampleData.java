/*
 * Plain mutable holder for one sample's bytes, valid length, two timestamps, sync flag and
 * priority; the five-argument constructor sets the priority to 0.
 */
package unnamed;

public class SampleData {
  public byte[] data;
  public int size;
  public double time;
  public double duration;
  public boolean sync;
  public int priority;

  public SampleData(byte[] data, int size, double time, double duration, boolean sync) {
    this(data, size, time, duration, sync, 0);
  }

  public SampleData(byte[] data, int size, double time, double duration, boolean sync, int priority) {
    this.data = data;
    this.size = size;
    this.time = time;
    this.duration = duration;
    this.sync = sync;
    this.priority = priority;
  }
}
