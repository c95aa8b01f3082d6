package unnamed;

import java.awt.Dimension;

/**
 * MPEG-4 Visual video object layer header (start codes 0x120-0x12F, ISO/IEC 14496-2 6.2.3).
 * Kept as read, up to the next start code; the picture size and the time resolution are parsed out.
 */
public class DecoderConfig
{
    private byte[] data = new byte[0];
    private int timeResolution;
    private Dimension size = new Dimension(0, 0);

    public DecoderConfig()
    { }

    public void read(BitStream in)
    {
        int start = in.getBitPosition();
        in.readBits(32); // start code
        in.readBits(1 + 8); // random_accessible_vol, video_object_type_indication
        int verId = 1;
        if (in.readBit())
            {
                verId = in.readBits(4);
                in.readBits(3); // priority
            }
        if (in.readBits(4) == 0xF) // extended pixel aspect ratio
            in.readBits(16);
        if (in.readBit()) // vol_control_parameters
            {
                in.readBits(3); // chroma_format, low_delay
                if (in.readBit()) // vbv_parameters
                    in.skipBits(79);
            }
        int shape = in.readBits(2);
        if (shape == 3 && verId != 1)
            in.readBits(4);
        in.readBit();
        timeResolution = in.readBits(16);
        in.readBit();
        if (in.readBit()) // fixed_vop_rate
            in.readBits(32 - Integer.numberOfLeadingZeros(Math.max(timeResolution - 1, 1)));
        if (shape == 0) // rectangular
            {
                in.readBit();
                int width = in.readBits(13);
                in.readBit();
                int height = in.readBits(13);
                size = new Dimension(width, height);
            }

        // the rest is kept as it is, up to the next start code
        in.alignInput();
        while (in.bitsLeft() >= 24)
            if (in.readBits(24) == 1)
                {
                    in.skipBits(-24);
                    break;
                }
            else
                in.skipBits(-16);
        if (in.bitsLeft() < 24)
            in.skipBits(in.bitsLeft());
        int end = in.getBitPosition();
        in.setBitPosition(start);
        data = new byte[(end - start) >> 3];
        in.readBytes(data, 0, data.length);
    }

    public void write(BitStream out)
    { out.writeBytes(data, 0, data.length); }

    public int getSize()
    { return data.length; }

    /** Picture size (video_object_layer_width / height) */
    public Dimension getBody()
    { return size; }

    /** vop_time_increment_resolution: ticks per second */
    public int getTimeResolution()
    { return timeResolution; }
}
