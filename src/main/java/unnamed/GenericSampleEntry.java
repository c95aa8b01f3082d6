package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * A sample entry of a coding the reader does not know: only the data
 * reference index is read, the rest is skipped.
 */
public class GenericSampleEntry extends GenericBox implements SampleEntry
{
    private short dataReferenceIndex;

    public String getName()
    {
        return getType();
    }

    public short getVersion()
    {
        return dataReferenceIndex;
    }

    public byte[] getBytes()
    {
        return null;
    }

    public boolean isPaddingEnabled()
    {
        return false;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        super.parse(in, fileOffset, bytesRemaining);

        if (bytesRemaining < 8)
            throw new InvalidBoxException();

        in.skipBytes(6);
        dataReferenceIndex = (short) (in.readShort() - 1);

        return 8;
    }
}
