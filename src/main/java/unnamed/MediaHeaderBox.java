package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Media header box (mdhd): the timescale of the track's media. The
 * fields after it are skipped.
 */
public class MediaHeaderBox extends Box
{
    private int timescale;

    public MediaHeaderBox() throws InvalidBoxException
    {
        init(null, "mdhd", null);
    }

    public int getTimescale()
    {
        return timescale;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        long bytesRead = super.parse(in, fileOffset, bytesRemaining);

        int timeSize = (getVersion() == 1) ? 16 : 8;
        in.skipBytes(timeSize);
        timescale = in.readInt();

        return bytesRead + timeSize + 4;
    }
}
