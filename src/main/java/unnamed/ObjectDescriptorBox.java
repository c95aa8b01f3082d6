/*
 * Keeps the box payload as an opaque byte array, reading everything between the header end and
 * size, and hands out copies.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class ObjectDescriptorBox extends Box
{
    /**
     * Stays null until parse runs, so getData, getContentSize and toString throw
     * NullPointerException before then.
     */
    private byte[] data;
    
    public ObjectDescriptorBox() throws InvalidBoxException
    { init(null, "iods", null); }
    
    public byte[] getData()
    { byte[] ret = new byte[data.length]; System.arraycopy(data, 0, ret, 0, data.length); return ret; }

    public long getContentSize()
    { return super.getContentSize() + data.length; }
    
    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    { 
        offset = super.parse(in, offset, size);
        
        // A Java array holds at most Integer.MAX_VALUE bytes, so larger payloads are refused
        // before the cast.
        if (size - offset > Integer.MAX_VALUE)
            throw new InvalidBoxException("Object Description too large");
        data = new byte[(int) (size - offset)];
        in.readFully(data);
        
        return offset + data.length;
    }
    
    public String toString()
    { return new StringBuffer("ObjectDesciptor ").append(super.toString()).append(" length: ").append(data.length).toString(); }
}
