package unnamed;

/**
 * One entry of a PLS playlist: FileN, TitleN and LengthN.
 */
public class PlaylistEntry
{
    private String file;
    private String title;
    private long length;

    public PlaylistEntry(String file, String title, String length)
    {
        this.file = file;
        this.title = title;
        this.length = -1;
        if (length != null)
        {
            try { this.length = Long.parseLong(length.trim()); }
            catch (NumberFormatException e) {}
        }
    }

    /** The URL or file to play. */
    public String getSource() { return file; }

    public String getTitle() { return title; }

    /** The length (LengthN, seconds) in milliseconds; below 0 for a live stream or when not given. */
    public long getLength() { return length * 1000; }
}
