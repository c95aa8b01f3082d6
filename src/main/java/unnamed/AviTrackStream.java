package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents a media stream reading from a track in an AVI file.
 */
public class AviTrackStream extends InputStream
{
    public AviReader reader;
    public int trackIndex;
    /**
     * Scratch space for read() and skip(); skip() advances in steps of at most 256 bytes.
     */
    private byte[] buffer = new byte[256];

    /**
     * Creates an AVI track stream for a track in the specified AVI file.
     *
     * @param reader the AVI file parser that holds the track
     * @param trackIndex the index of the track to make a stream of (0 for the first track)
     */
    public AviTrackStream(AviReader reader, int trackIndex)
    {
        this.reader = reader; this.trackIndex = trackIndex;
    }

    public void close() throws IOException
    {
        // Discards queued chunks for the track; later reads return -1. The reader's file stream is
        // left open.
        reader.releaseTrack(trackIndex);
    }

    public int read() throws IOException
    {
        if (read(buffer, 0, 1) == -1) return -1;
        // The mask maps bytes to 0..255, so a 0xFF byte is not mistaken for end of stream (-1).
        return buffer[0] & 0xFF;
    }

    public int read(byte[] buffer, int off, int len) throws IOException
    {
        return reader.readTrackData(trackIndex, buffer, off, len);
    }

    public long skip(long length)  throws IOException
    {
        int count = 0;
        int buf_len = buffer.length;

        while (count < length)
        {
            // Data is read and dropped. At the end of data the returned count can be less than
            // length.
            int size = read(buffer, 0,
                        (int) ( (length-count > buf_len ? buf_len : length-count) ) );

            if (size == -1) break;
            count += size;
        }

        return count;
    }
}
