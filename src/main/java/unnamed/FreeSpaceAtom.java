package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class FreeSpaceAtom extends FullBox {
	public FreeSpaceAtom() throws InvalidBoxException {
        init(null, "udta", null);
		
    }
   
    public long getContentSize() {
        return super.getContentSize();
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        if (size > 2147483647L) {
            throw new InvalidBoxException();
        } else {
            dis.skipBytes((int) size);
            return size;
        }
    }
    
    public String toString() {
        return "Free Space";
    }
}
