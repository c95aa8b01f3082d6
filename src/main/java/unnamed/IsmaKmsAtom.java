/*
 * Parses a box with code 'iKMS' whose payload after the base part is a single terminated string,
 * kept as kmsUri. parse reads every byte left in the declared size and drops the last one as the
 * terminator. getContentSize adds the string length plus that byte back, but only once a string
 * has been read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

public class IsmaKmsAtom extends Box {
    
	private String kmsUri;
	
	public IsmaKmsAtom() throws InvalidBoxException {
        init(null, "iKMS", null);
		
    }
    public long getContentSize() {
        long result = super.getContentSize();
        if (kmsUri != null) {
            result += kmsUri.length() + 1;
        }
        return result;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        // Whatever the base part did not consume belongs to the string.
        long remaining = size - super.parse(dis, pos, size);
        if (remaining > 2147483647L) {
            throw new InvalidBoxException();
        }
        int sizeRemaining = (int) remaining;
        // With nothing left after the base part, kmsUri stays null; with 10 bytes remaining, all
        // 10 are read and the first 9 become the string.
        if (sizeRemaining > 0) {
            byte[] uri = readBytes(dis, sizeRemaining);
            kmsUri = new String(uri, 0, uri.length - 1);
        }
        // Reports the whole declared size as consumed.
        return size;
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
        return new StringBuffer("IsmaKmsAtom ").append(super.toString())
            .toString();
    }
}
