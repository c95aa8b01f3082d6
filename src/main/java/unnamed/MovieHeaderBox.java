package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class MovieHeaderBox extends Box
{
    private long creationTime;
    private long modificationTime;
    private int timescale;
    private long duration;
    // rate, volume, reserved, matrix and pre-defined fields
    private static final int[] matrix = {0x00010000, 0x01000000, 0x00000000, 0x00000000, 0x00010000, 0x00000000, 0x00000000, 0x00000000, 0x00010000, 0x00000000, 0x00000000, 0x00000000, 0x40000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000};
    private int nextTrackId;

    public MovieHeaderBox() throws InvalidBoxException
    { init(null, "mvhd", null); }

    public long getDuration()
    { return duration; }

    public int getTimescale()
    { return timescale; }

    /**
     * Version 0 body is 4+4+4+4+76+4 = 96 bytes. Version 1 widens both times and duration to 64
     * bits, adding 12 for 108.
     */
    public long getContentSize()
    {
        return super.getContentSize() + 
            /*creation and modification time*/ 2*4 +
            /*time scale*/ 4 + 
            /*duration*/ 4 +
            /*rate, volume, reserved, matrix, pre-defined*/ matrix.length * 4 +
            /*next track id*/ 4 + (getVersion() == 0 ? 0 : 12);
    }

    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    {
        offset = super.parse(in, offset, size);
        
        // Rejects a box too short to hold the fixed fields for its version before anything is
        // read.
        if (size - offset < 
            /*creation and modification time*/ 2*4 +
            /*time scale*/ 4 + 
            /*duration*/ 4 +
            /*rate, volume, reserved, matrix, pre-defined*/ matrix.length * 4 +
            /*next track id*/ 4 + (getVersion() == 0 ? 0 : 12)
            )
            throw new IOException();
        
        if (getVersion() == 0)
            {
                // Version 0 times are unsigned 32-bit, masked so large values do not turn
                // negative.
                creationTime = (long)in.readInt() & 0xFFFFFFFFL;
                modificationTime = (long)in.readInt() & 0xFFFFFFFFL;
            }
        else
            {
                creationTime = in.readLong();
                modificationTime = in.readLong();
            }
        
        //time scale
        timescale = in.readInt();

        if (getVersion() == 0)
            duration = (long)in.readInt() & 0xFFFFFFFFL;
        else
            duration = in.readLong();
        //skip rate, volume, reserved, matrix and pre-defined fields
        int i;
        // Read and discarded, so this header is not kept whole.
        for (i = 0; i < matrix.length; ++i)
            in.readInt();
        
        nextTrackId = in.readInt();
        
        return offset + 
            /*creation and modification time*/ 2*4 + 
            /*time scale*/ 4 + 
            /*duration*/ 4 +
            /*rate, volume, reserved, matrix, pre-defined*/ matrix.length * 4 +
            /*next track id*/ 4 + (getVersion() == 0 ? 0 : 12);
    }
	public String toString()
	{ return new StringBuffer("MovieHeader ").append(super.toString()).append(" Creation: ").append(creationTime).append(" Modification: ").append(modificationTime).append(" Timescale: ").append(timescale).append(" Duration: ").append(duration).append(" NextTrackID: ").append(nextTrackId).toString(); }
}
