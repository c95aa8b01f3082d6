/*
 * Wraps an OptionalConfig behind a 32-bit code, kept in tag as the code minus 0x100 and added back
 * on write, so read and write return the same value.
 */
package unnamed;

public class ConfigWrapper
{
    // start code relative to 0x100; the code itself takes 4 bytes
    private int tag = 0x000;
    private OptionalConfig body;

    public ConfigWrapper()
    { body = new OptionalConfig(); }
    
    public ConfigWrapper(int tag, OptionalConfig body)
    {
        this.tag = tag;
        this.body = body;
    }

    
    public ConfigWrapper(OptionalConfig body)
    { this(0x000, body); }
    
    public ConfigWrapper(BitStream in)
    { read(in); }

    public void read(BitStream in)
    {
        tag = in.readBits(32);
        tag -= 0x100;
        body = new OptionalConfig(in);
    }

    public void write(BitStream out)
    {
        out.writeInt(tag + 0x100);
        body.write(out);
    }
    
    public OptionalConfig getBody()
    { return body; }

    /**
     * Four bytes for the code plus whatever the body reports.
     */
    public int getSize()
    { return 4 + body.getSize(); }
}
