/*
 * Decides whether a DecoderConfig follows in the bit stream and reads, writes and sizes it only
 * then; otherwise nothing is written and the size is 0.
 */
package unnamed;

public class OptionalConfig
{
    private boolean defaultFlag = true;
    private DecoderConfig config;
    
    public OptionalConfig()
    { defaultFlag = true; }
    
    public OptionalConfig(BitStream in)
    { read(in); }

    public void read(BitStream in)
    {
        // Peeks 32 bits and rewinds so DecoderConfig.read sees the code itself; values 0x120 to
        // 0x12F select it.
        if (in.bitsLeft() > 32)
            {
                int x = in.readBits(32);
                in.skipBits(-32);
                if (x >= 0x120 && x <= 0x12F)
                    {
                        defaultFlag = false;
                        config = new DecoderConfig();
                        config.read(in);
                    }
                else
                    defaultFlag = true;
            }
        else
            defaultFlag = true;
    }

    public void write(BitStream out)
    {
        if (!defaultFlag)
            config.write(out);
    }
    
    public DecoderConfig getConfig()
    { return config; }

    public boolean isDefault()
    { return defaultFlag; }

    public int getSize()
    { 
        int res = 0;
        if (!defaultFlag)
            res = config.getSize();
        return res;
    }
}
