package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Audio sample entry (mp4a, enca).
 */
public class AudioSampleEntry extends MpegSampleEntry
{
    public AudioSampleEntry() throws InvalidBoxException
    {
        init(null, "mp4a", null);
    }

    protected int parseFields(DataInput in) throws IOException
    {
        int size = super.parseFields(in);

        int version = in.readShort(); // QuickTime sound description version
        in.skipBytes(18);
        size += 20;

        if (version == 1)
            size += in.skipBytes(16);
        else if (version == 2)
            size += in.skipBytes(36);

        return size;
    }
}
