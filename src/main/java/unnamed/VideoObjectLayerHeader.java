/*
 * Reads, writes and sizes a bit-packed header: a start code, optional version and priority bits, a
 * 4-bit shape type, optional buffer parameters, optional user data, and for shape type 1 a
 * ConfigWrapper. In shape-only mode parse reads just the ConfigWrapper and fills defaults. write
 * and getSize follow the same field order as parse, so the three must change together.
 */
package unnamed;

public class VideoObjectLayerHeader
{
    private boolean hasVerId = false;
    private int verId;
    private int priority;

    private int shapeType;
    
    // VOL Control Parameters
    private boolean hasVbvParams = false;
    private int vbvFormat;
    private boolean vbvLowDelay;
    private boolean hasVbvBuffer;
    private int vbvBitRate;
    private int vbvBufferSize;
    private int vbvOccupancy;
    
    private UserData userData;
    
    private ConfigWrapper shape;

    public VideoObjectLayerHeader(ConfigWrapper shape)
    {
        shapeType = 1;
        this.shape = shape;
    }
    
    public VideoObjectLayerHeader(BitStream in)
    { read(in); }

    public VideoObjectLayerHeader(BitStream in, boolean shapeOnly)
    { parse(in, shapeOnly); }

    public void read(BitStream in)
    { parse(in, false); }

    private void parse(BitStream in, boolean shapeOnly)
    {
        if (!shapeOnly)
            {
                // The start code value is read and dropped; write emits the fixed code 0x1b5 in
                // its place.
                in.readBits(32); // start code
            
                hasVerId = in.readBit();
                if (hasVerId)
                    {
                        verId = in.readBits(4);
                        priority = in.readBits(3);
                    }
                shapeType = in.readBits(4);

                if (shapeType == 0x1 || shapeType == 0x2)
                    readVbvParams(in);

                // Moves the stream to the next start code prefix so the check below reads whole
                // 32-bit words.
                alignToStartCode(in);
            
                // Search for user data region right after the header
                while (in.readBits(32) == 0x1b2)
                    {
                        in.skipBits(-32);
                        userData = new UserData(in);
                    }
                // Rewinds the word that ended the loop so ConfigWrapper reads it as its own code.
                in.skipBits(-32);
            }
        else
            {
                hasVerId = false;
                shapeType = 1;
                hasVbvParams = false;
            }
        
        switch (shapeType)
            {
                case 1:
                    shape = new ConfigWrapper(in);
                    break;
                default:
                    break;
            }
    }
    
    private void readVbvParams(BitStream in)
    {
        hasVbvParams = in.readBit();
        if (hasVbvParams)
            {
                vbvFormat = in.readBits(3);
                vbvLowDelay = in.readBit();
                hasVbvBuffer = in.readBit();
                if (hasVbvBuffer)
                    {
                        vbvBitRate = in.readBits(8);
                        vbvBufferSize = in.readBits(8);
                        vbvOccupancy = in.readBits(8);
                    }
            }
    }

    public void write(BitStream out)
    {
        out.writeInt(0x1b5); // Start code
        
        out.writeBit(hasVerId);
        if (hasVerId)
            {
                out.writeBits(verId, 4);
                out.writeBits(priority, 3);
            }
        out.writeBits(shapeType, 4);
        if (shapeType == 0x1 || shapeType == 0x2)
            writeVbvParams(out);
        
        out.alignOutput();
        if (userData != null)
            userData.write(out);
        
        switch (shapeType)
            {
                case 1:
                    shape.write(out);
                    break;
                default:
                    break;
            }
    }
    
    private void writeVbvParams(BitStream out)
    {
        out.writeBit(hasVbvParams);
        if (hasVbvParams)
            {
                out.writeBits(vbvFormat, 3);
                out.writeBit(vbvLowDelay);
                out.writeBit(hasVbvBuffer);
                if (hasVbvBuffer)
                    {
                        out.writeBits(vbvBitRate, 8);
                        out.writeBits(vbvBufferSize, 8);
                        out.writeBits(vbvOccupancy, 8);
                    }
            }
    }

    public ConfigWrapper getShape()
    { return shape; }
    
    public int getShapeType()
    { return shapeType;}

    public int getSize()
    {
        int sizeInBits = 0;
        
        // 33 bits are the start code plus the version flag, 7 the version and priority. Example:
        // version present, shape type 1, no buffer parameters gives 33 + 7 + 4 + 1 = 45 bits,
        // rounded up to 6 bytes.
        sizeInBits += 33;
        sizeInBits += hasVerId ? 7 : 0;
        sizeInBits += 4;
        if (shapeType == 0x1 || shapeType == 0x2)
            sizeInBits += getVbvParamsSize();

        int sizeInBytes = (sizeInBits + 7) / 8;
        if (userData != null)
            sizeInBytes += userData.getSize();
        
        switch (shapeType)
            {
                case 1:
                    sizeInBytes += shape.getSize();
                    break;
            }
        
        return sizeInBytes;
    }
    
    /**
     * One flag bit, then 3 + 1 + 1 bits when set, then three 8-bit fields with the buffer flag: 1,
     * 6 or 30 bits.
     */
    private int getVbvParamsSize()
    { return (1 + (hasVbvParams ? 5 + (hasVbvBuffer ? 24 : 0) : 0)); }
    
    private void alignToStartCode(BitStream in)
    {
        in.alignInput();
        
        // Tests 24 bits for the value 1 and on a miss steps back 16, moving one byte; the final
        // rewind leaves the stream at the matched prefix.
        while (in.bitsLeft() >= 32)
            if (in.readBits(24) == 1)
                break;
            else
                in.skipBits(-16);
        
        in.skipBits(-24);
    }
}
