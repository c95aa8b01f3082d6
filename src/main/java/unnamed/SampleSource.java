package unnamed;

/**
 * A reader of one track's samples, registered with its MediaFileReader;
 * what it returns here overrides the track's ES descriptor settings
 * (null / 0: keep them).
 */
public interface SampleSource
{
    public Sample getCurrentSample();

    public long getPosition();

    public int getIndex();
}
