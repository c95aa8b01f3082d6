/*
 * Parses a box of type iSFM whose body is three single bytes: a flag byte, a sample size and a
 * channel count. Each of these is exposed through a getter.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class IsmaSampleFormatAtom extends Box {

    private boolean selectiveEncryption;
    private int sampleSize;
    private int channelCount;


    public IsmaSampleFormatAtom() throws InvalidBoxException {
        this.init(null, "iSFM", null);
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    public int getSampleSize() {
        return this.sampleSize;
    }

    public boolean isSelectiveEncrypted() {
        return this.selectiveEncryption;
    }

    public long getContentSize() {
        // Adds the three body bytes to the size reported by the base box.
        return super.getContentSize() + 3L;
    }

    public long parse(DataInput input, long start, long end) throws IOException, InvalidBoxException {
        super.parse(input, start, end);
        // Only the top bit of the flag byte is kept; for example, 0x80 gives true and 0x7F gives
        // false.
        this.selectiveEncryption = (input.readByte() & 128) == 128;
        this.sampleSize = input.readByte();
        this.channelCount = input.readByte();
        // Returns end rather than the position reached, so any bytes after the three are passed
        // over.
        return end;
    }

    public String toString() {
        return (new StringBuffer("IsmaSampleFormatAtom ")).append(super.toString()).toString();
    }
}
