package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Visual sample entry (mp4v, encv).
 */
public class VisualSampleEntry extends MpegSampleEntry
{
    public VisualSampleEntry() throws InvalidBoxException
    {
        init(null, "mp4v", null);
    }

    protected int parseFields(DataInput in) throws IOException
    {
        return super.parseFields(in) + in.skipBytes(70);
    }
}
