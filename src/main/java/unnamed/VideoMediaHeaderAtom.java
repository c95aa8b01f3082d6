/*
 * Parses a box with code 'vmhd' whose payload after the base part is eight bytes, read as one long
 * and discarded.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class VideoMediaHeaderAtom extends Box {
	
    public VideoMediaHeaderAtom() throws InvalidBoxException {
        init(null, "vmhd", null);
		
    }
    public long getContentSize() {
        return super.getContentSize() + 8;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        long length = super.parse(dis, pos, size);
        // If fewer than eight bytes are left, IOException is raised; otherwise the method returns
        // the base length plus eight.
        if ((size - length) < 8) {
            throw new IOException();
        }
        dis.readLong();
        return length + 8;
    }
    
    public String toString() {
        return new StringBuffer("VideoMediaHeader ").append(super.toString())
            .toString();
    }
}
