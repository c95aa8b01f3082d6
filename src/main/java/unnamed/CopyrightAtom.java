/*
 * Parses a box with code 'cprt' whose payload, after the fields the base class reads, is a
 * two-byte language value followed by raw text bytes. parse reads the base part, checks that at
 * least two bytes remain, then reads the language and takes the rest of the declared size as text.
 * getContentSize adds those same bytes back. getContentSize and toString need parse to have run
 * first, since text starts out null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

public class CopyrightAtom extends Box {
	
	private short language;
	private byte[] text;
	public CopyrightAtom() throws InvalidBoxException {
        init(null, "cprt", null);
    }
    public long getContentSize() {
        return super.getContentSize() + 2 + text.length;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        long length = super.parse(dis, pos, size);
        if ((size - length) < 2L) {
            throw new IOException();
        } else if ((size - 2) > 2147483647L) {
            throw new InvalidBoxException();
        } else {
            language = dis.readShort();
            // The text takes every byte the declared size leaves; for size 20 and a base length of
            // 8, this is 20 - 8 - 2 = 10 bytes.
            text = readBytes(dis, (int) (size - length - 2L));
            return length + 2 + text.length;
        }
    }
    
    /**
     * Reads exactly length bytes in chunks of at most 8192, so the buffer stays small even for a
     * large declared length; a short stream makes readFully throw EOFException.
     */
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
        return new StringBuffer(" Copyright language: ").append(language)
            .append(" length: ").append(text.length).toString();
    }
}
