package unnamed;

/**
 * An entry of the sample description box (stsd).
 */
public interface SampleEntry
{
    /** the coding name (the entry's box type), e.g. mp4a, avc1 */
    public String getName();

    /** the data reference index, counted from 0 */
    public short getVersion();

    /** the ES descriptor of the entry's esds box, or null */
    public byte[] getBytes();

    /** true if the entry carries protection scheme information (sinf) */
    public boolean isPaddingEnabled();
}
