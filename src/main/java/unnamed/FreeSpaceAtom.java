package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class FreeSpaceAtom extends BaseBox {
	public FreeSpaceAtom() throws BoxException {
        init(null, "udta", null);
		
    }
   
    public long getContentSize() {
        return super.getContentSize();
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, BoxException {
        if (size > 2147483647L) {
            throw new BoxException();
        } else {
            dis.skipBytes((int) size);
            return size;
        }
    }
    
    public String toString() {
        return "Free Space";
    }
}
