package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Data entry urn box ("urn "): a name, then the location of the media data.
 */
public class DataEntryUrnBox extends DataEntryUrlBox
{
    public DataEntryUrnBox() throws InvalidBoxException
    {
        init(null, "urn ", null);
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        return parseStrings(in, fileOffset, bytesRemaining, 1);
    }
}
