package unnamed;

/**
 * A data reference entry; flag 1 means the media data is in the same file.
 */
public class DataEntryBox extends Box
{
    public boolean isSelfContained()
    {
        return (getFlags() & 1) != 0;
    }
}
