package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Data reference box (dref): version, flags and entry count, then the
 * data entries (url, urn, alis).
 */
public class DataReferenceBox extends ContainerBox
{
    public DataReferenceBox() throws InvalidBoxException
    {
        init(null, "dref", null);
    }

    public DataEntryBox getEntry(int index)
    {
        return (DataEntryBox) getBox(index);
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
