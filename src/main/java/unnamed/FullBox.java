/*
 * Base for parsed boxes. It holds the type, optional uuid and parent set by init, and derives a
 * box's full size from the content size that subclasses report.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public abstract class FullBox implements BoxChild
{
    private String type;
    private byte uuid[];
    private BoxChild parent;

    /**
     * Empty input gives an empty string; otherwise the last byte is left out of the decoded text.
     */
    public static String decodeType(byte[] atomType)
    {
        if (atomType.length == 0)
            return "";

        return Utf8Codec.decodeUtf8
            (atomType, 0, atomType.length - 1);
    }

    public byte[] getUuid()
    {
        return uuid;
    }

    public BoxChild getParent()
    {
        return parent;
    }

    public void init(BoxChild parent, String type, byte[] uuid)
        throws InvalidBoxException
    {
        // A uuid, when given, must be exactly 16 bytes.
        if (uuid != null)
            if (uuid.length != 16)
                throw new InvalidBoxException();

        this.parent = parent;
        this.type = type;
        this.uuid = uuid;
    }

    public long getContentSize()
    {
        return 0;
    }

    /**
     * Adds the header fields to the content: 4 for size, 4 for type, 16 for a 'uuid' box, and 8
     * more for a 64-bit size once the total passes 0xFFFFFFFF. So 16 content bytes give 24. init
     * must have set the type first.
     */
    public long getSize()
    {
        long boxSize = getContentSize() + 4;

        if (type.equals("uuid"))
            boxSize += 16;

        boxSize += 4;

        if (boxSize > 0x00000000FFFFFFFFL)
            boxSize += 8;

        return boxSize;
    }

    public abstract long parse(DataInput in,
                               long fileOffset,
                               long bytesRemaining)
        throws IOException, InvalidBoxException;

    public String getType()
    {
        return type;
    }
}
