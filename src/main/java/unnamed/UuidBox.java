/*
 * Parses a box with code 'uuid' by reading its whole declared size as one byte array. The
 * constructor passes the bytes of the string 'AssemblyToolInfo' as the third init argument.
 * getContentSize adds the data length to the base size and toString prints that length, so both
 * need parse to have run first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

public class UuidBox extends FullBox {
	
	private byte[] data;
	
    public UuidBox() throws InvalidBoxException {
        init(null, "uuid", "AssemblyToolInfo".getBytes());
		
    }
    public long getContentSize() {
        return super.getContentSize() + data.length;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        // Sizes above Integer.MAX_VALUE cannot fit in a byte array, so they are rejected before
        // the int cast.
        if (size > 2147483647L) {
            throw new InvalidBoxException();
        } else {
            data = readBytes(dis, (int) size);
            return (long) data.length;
        }
    }
    
    private static byte[] readBytes(DataInput dis, int length) throws IOException {
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, buf.length);
            dis.readFully(buf, 0, n);
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    public String toString() {
        return new StringBuffer("User Data Data length: ").append(data.length)
            .toString();
    }
}
