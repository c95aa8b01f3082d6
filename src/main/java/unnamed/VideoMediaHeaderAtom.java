package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class VideoMediaHeaderAtom extends FullBox {
	
    public VideoMediaHeaderAtom() throws BoxException {
        init(null, "vmhd", null);
		
    }
    public long getContentSize() {
        return super.getContentSize() + 8;
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, BoxException {
        long length = super.parse(dis, pos, size);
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
