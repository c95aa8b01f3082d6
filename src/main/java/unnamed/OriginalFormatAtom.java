/*
 * Parses a box with code 'frma' holding a single four-character data format code. parse passes the
 * size to readFormat, which reads one 32-bit value, converts it with MediaFileReader.toFourCC and
 * reports the given size as consumed. getFieldSize gives the four bytes that getContentSize adds.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class OriginalFormatAtom extends FullBox {
	
	private String dataFormat;
	
    public OriginalFormatAtom() throws InvalidBoxException {
        init(null, "frma", null);
		
    }
    public String describeFormat() {
        StringBuffer sb = new StringBuffer();
        sb.append(" (data_format'");
        sb.append(dataFormat);
        sb.append(")");
        return sb.toString();
    }
    
    public long getContentSize() {
        return super.getContentSize() + getFieldSize();
    }
    
    public long getFieldSize() {
        return 4;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        // The long size is cast to int before the read, and readFormat returns it unchanged.
        int length = readFormat(dis, (int) size);
        if (size < length) {
            throw new IOException();
        }
        return length;
    }
    
    public int readFormat(DataInput dis, int size)
        throws IOException, InvalidBoxException {
        dataFormat = MediaFileReader.toFourCC(dis.readInt());
        return size;
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString())
            .append(describeFormat()).toString();
    }
}
