/*
 * Parses a box with code 'maxr' holding two 32-bit values, a rate and a window, and adds eight
 * bytes to the base content size.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class MaxRateAtom extends FullBox {
	
	private int maxRate;
	private int maxWindow;
	
	public MaxRateAtom() throws InvalidBoxException {
        init(null, "maxr", null);
		
    }
    public long getContentSize() {
        return super.getContentSize() + 8;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        maxRate = dis.readInt();
        maxWindow = dis.readInt();
        // Reports the whole given size as consumed after reading only eight bytes.
        return size;
    }
}
