/*
 * Reads the 4-byte word that opens a full box, splits it into a version byte and 24 bits of flags,
 * and adds those 4 bytes to the content size.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class Box extends FullBox
{
    private int version;
    private int flags;

    public int getFlags()
    {
        return flags;
    }

    public int getVersion()
    {
        return version;
    }

    public long getContentSize()
    {
        return (super.getContentSize() + 4);
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        if (bytesRemaining < 4)
            throw new IOException();

        this.flags = in.readInt();

        // The word 0x01000003 gives version 1, and after the mask, flags 3.
        this.version = flags >> 24;
        this.flags &= 0xffffff;

        return 4;
    }

    public String toString()
    {
        return "Version: " + version + " Flags: " + flags;
    }
}
