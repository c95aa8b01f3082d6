/*
 * Parses a box with code 'schm' holding a four-character scheme type, a 32-bit version and, when
 * bit 0 of the base flags is set, a terminated URI string. The constructor presets the type and
 * version so an unparsed instance still has values. parse replaces them and reads the URI from
 * whatever the declared size leaves after the eight fixed bytes. getContentSize checks the same
 * flag to decide whether the URI counts.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

public class SchemeTypeAtom extends Box {
	
	private String schemeType;
	private int schemeVersion;
	private String schemeUri;
	
    public SchemeTypeAtom() throws InvalidBoxException {
        init(null, "schm", null);
		
        schemeType = "iAEC";
        schemeVersion = 1;
    }
    private boolean hasUri() {
        // Masking with 0x1 yields 1 only when bit 0 is set; for example, flags 0x3 give 1 and
        // flags 0x2 give 0.
        return ((super.getFlags() & 0x1) == 1);
    }
    public long getContentSize() {
        long result = super.getContentSize() + 8;
        if (hasUri()) {
            // The extra byte is for the terminator that parse drops.
            result += (schemeUri.length() + 1);
        }
        return result;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        long new_pos = super.parse(dis, pos, size);
        schemeType = MediaFileReader.toFourCC(dis.readInt());
        schemeVersion = dis.readInt();
        if (hasUri()) {
            // With size 30 and a base length of 8, this gives 30 - 8 - 8 = 14 URI bytes, of which
            // 13 form the string.
            long uriLength = size - new_pos - 8;
            // At least one byte is required because the last byte is dropped as the terminator.
            if (uriLength < 1L || uriLength > 2147483647L) {
                throw new InvalidBoxException();
            }
            byte[] uri = readBytes(dis, (int) uriLength);
            schemeUri = new String(uri, 0, uri.length - 1);
        }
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
        return new StringBuffer("SchemeTypeAtom ").append(super.toString())
            .toString();
    }
}
