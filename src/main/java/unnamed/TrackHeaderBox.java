package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Track header box (tkhd): the track id and the duration in the movie
 * timescale. The fields after the duration are skipped.
 */
public class TrackHeaderBox extends Box
{
    private int trackId;
    private long duration;

    public TrackHeaderBox() throws InvalidBoxException
    {
        init(null, "tkhd", null);
    }

    public int getTrackId()
    {
        return trackId;
    }

    public long getDuration()
    {
        return duration;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        long bytesRead = super.parse(in, fileOffset, bytesRemaining);

        if (getVersion() == 1)
        {
            in.skipBytes(16);
            trackId = in.readInt();
            in.readInt();
            duration = in.readLong();
            return bytesRead + 32;
        }

        in.skipBytes(8);
        trackId = in.readInt();
        in.readInt();
        duration = (long) in.readInt() & 0xFFFFFFFFL;
        return bytesRead + 20;
    }
}
