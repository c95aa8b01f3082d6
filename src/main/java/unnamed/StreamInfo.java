package unnamed;

/**
 * Object describing information of the parsed stream
 */
public class StreamInfo {
    private final String name;
    private final int index;
    /**
     * Held in seconds, with -1 meaning unknown.
     */
    private final double duration;
    private final long byteCount;

    /**
     * A new instance of the StreamInfo class
     *
     * @param name      the stream name
     * @param index     the stream index
     * @param byteCount the byte count
     * @param duration  the stream duration
     */
    public StreamInfo(String name, int index, long byteCount, double duration) {
        this.name = name;
        this.index = index;
        this.byteCount = byteCount;
        this.duration = duration;
    }

    /**
     * Gets the stream name
     *
     * @return the stream name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the stream duration in milliseconds
     *
     * @return the stream duration in milliseconds
     */
    public long getDurationMillis() {
        // A duration of -1 marks an unknown value and passes through unchanged; otherwise seconds
        // are scaled to milliseconds and truncated, e.g. 2.5 gives 2500 and 0.0019 gives 1.
        return (duration == -1) ? -1L : (long) (duration * 1000);
    }

    /**
     * Gets the stream byte count
     *
     * @return the stream byte count
     */
    public long getByteCount() {
        return byteCount;
    }

    /**
     * Returns the stream index
     *
     * @return the stream index
     */
    public int getIndex() {
        return index;
    }
}
