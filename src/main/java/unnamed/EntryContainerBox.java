package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * A container box whose body starts with version, flags and entry count,
 * then holds the entries as child boxes (dref, stsd).
 */
public abstract class EntryContainerBox extends ContainerBox
{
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
