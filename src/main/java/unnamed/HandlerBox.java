/*
 * Parses a handler box. After the version-and-flags word come five 32-bit fields, of which only
 * the second is kept as componentType. The rest of the box is kept as raw name bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class HandlerBox extends Box
{
    private int componentType;
    private byte[] name;

    public HandlerBox() throws InvalidBoxException
    {
        init(null, "hdlr", null);
    }

    public int getComponentType()
    {
        return componentType;
    }

    /**
     * Only valid after parse, because parse is what sets name.
     */
    public long getContentSize()
    {
        return (super.getContentSize() + 20 + name.length);
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        long bytesRead = super.parse(in, fileOffset, bytesRemaining);

        if (bytesRemaining - bytesRead < 20)
            throw new IOException();

        in.readInt();
        this.componentType = in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();

        // Whatever follows the 24 fixed bytes is the name. A 33-byte payload leaves 9, and the
        // return value then accounts for all 33.
        long nameLength = bytesRemaining - bytesRead - 20;

        if ( nameLength > Integer.MAX_VALUE )
            throw new InvalidBoxException();

        this.name = new byte[(int) nameLength];
        in.readFully(name);

        return (bytesRead + 20 + nameLength);
    }

    public String toString()
    {
        return "Handler " + super.toString() +
            " ComponentType: " + componentType +
            " Name: " + new String(name);
    }
}
