package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Sample description box (stsd): version, flags and entry count, then
 * the sample entries.
 */
public class SampleDescriptionBox extends ContainerBox
{
    public SampleDescriptionBox() throws InvalidBoxException
    {
        init(null, "stsd", null);
    }

    public int getCount()
    {
        return getBoxCount();
    }

    public SampleEntry getEntry(int index)
    {
        return (SampleEntry) getBox(index);
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        if (bytesRemaining < 8)
            throw new InvalidBoxException();

        in.readInt(); // version and flags
        in.readInt(); // entry count

        return 8 + super.parse(in, fileOffset + 8, bytesRemaining - 8);
    }
}
