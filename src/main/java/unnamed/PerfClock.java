/*
 * Reports milliseconds from the sun.misc.Perf high-resolution counter and its ticks-per-second
 * frequency.
 */
package unnamed;

import sun.misc.Perf;

/**
 * A <code>Clock</code> implementation using <code>sun.misc.Perf</code>
 */

public final
class PerfClock implements Clock {

  private final Perf perf;
  private final long frequency;

  public PerfClock() {
    perf=Perf.getPerf();
    frequency=perf.highResFrequency();
  }

  public final long currentMillis() {
    long counter=perf.highResCounter();
    // Splitting into whole seconds and a remainder avoids overflowing counter*1000; for example,
    // frequency 1,000,000 and counter 2,500,000 give 2000+500 = 2500.
    return (counter/frequency)*1000+(counter%frequency)*1000/frequency;
  }

}
