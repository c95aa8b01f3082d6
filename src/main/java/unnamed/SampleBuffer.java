/*
 * Carries one media sample: its bytes from an offset, start and end times, a sync flag and flags.
 * rawStart and rawEnd stay -1 unless the timescale constructor sets them.
 */
package unnamed;

public class SampleBuffer {

    public byte[] data;
    public int offset;
    public long startTime;
    public long endTime;
    public boolean sync;
    public int flags;
    public long rawStart = -1L;
    public long rawEnd = -1L;


    public SampleBuffer(byte[] data, int offset, long time) {
        this(data, offset, time, time, false, 0);
    }

    public SampleBuffer(byte[] data, int offset, long time, int timescale, boolean sync) {
        this(data, offset, time, time, timescale, sync, 0);
    }

    public SampleBuffer(byte[] data, int offset, long start, long end, int timescale, boolean sync) {
        this(data, offset, start, end, timescale, sync, 0);
    }

    // Converts timescale units to milliseconds and keeps the raw values
    public SampleBuffer(byte[] data, int offset, long start, long end, int timescale, boolean sync, int flags) {
        // Example: start 45000 at timescale 90000 gives 500 ms, with integer division truncating.
        // A zero timescale throws ArithmeticException.
        this(data, offset, start * 1000L / (long)timescale, end * 1000L / (long)timescale, sync, flags);
        this.rawStart = start;
        this.rawEnd = end;
    }

    public SampleBuffer(byte[] data, int offset, long start, long end, boolean sync) {
        this(data, offset, start, end, sync, 0);
    }

    public SampleBuffer(byte[] data, int offset, long startTime, long endTime, boolean sync, int flags) {
        this.data = data;
        this.offset = offset;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sync = sync;
        this.flags = flags;
    }
}
