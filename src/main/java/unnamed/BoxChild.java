/*
 * Contract for parsed boxes: the container calls init with the parent, type and optional uuid,
 * then calls parse to read the payload and report the bytes consumed.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public interface BoxChild
{
    public String getType();
    public long getSize();

    public BoxChild getParent();

    public void init(BoxChild parent, String type, byte[] uuid)
        throws InvalidBoxException;

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException;
}
