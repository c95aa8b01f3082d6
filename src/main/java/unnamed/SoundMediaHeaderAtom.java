/*
 * Parses a box with code 'smhd' whose payload after the base part is four bytes, which are read
 * and discarded.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class SoundMediaHeaderAtom extends Box {
    
	public SoundMediaHeaderAtom() throws InvalidBoxException {
        init(null, "smhd", null);
		
    }
    
    public long getContentSize() {
        return super.getContentSize() + 4;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        long length = super.parse(dis, pos, size);
        // If fewer than four bytes are left in the declared size, IOException is raised before
        // anything is read.
        if ((size - length) < 4) {
            throw new IOException();
        }
        dis.readInt();
        // Returns the base length plus the four skipped bytes.
        return length + 4;
    }
    
    public String toString() {
        return new StringBuffer("SoundMediaHeader ").append(super.toString())
            .toString();
    }
}
