package unnamed;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.jcodec.codecs.mpeg4.MPEG4Decoder;
import org.jcodec.codecs.mpeg4.MPEG4DecodingContext;
import org.jcodec.common.model.Picture;

/**
 * MPEG-4 Visual (part 2) video decoder core, on jcodec's decoder; pictures with the short video
 * header (H.263) go to ShortHeaderDecoder. Frames come out as YUV 4:2:0 planes, each line as
 * wide as the picture rounded up to whole macroblocks.
 */
public class Mpeg4VideoDecoder
{
    /** the planes of the last decoded frame: Y, U (Cb), V (Cr), unsigned samples */
    public byte[][] planes;

    private final MPEG4Decoder decoder = new MPEG4Decoder();
    private ShortHeaderDecoder shortHeader;
    private byte[] header;
    private int width, height, mbWidth, mbHeight;
    private int frameCount;

    /** Takes the decoder configuration (VO / VOL headers); false if it holds no video object layer. */
    public boolean decodeInto(byte[] data, int offset, int length)
    {
        header = new byte[length];
        System.arraycopy(data, offset, header, 0, length);
        readSize(ByteBuffer.wrap(header));
        return width > 0;
    }

    /** Decodes one VOP; returns the bytes used, 0 if nothing came out. */
    public int read(byte[] data, int offset, int length)
    {
        if (length > 2 && data[offset] == 0 && data[offset + 1] == 0 && (data[offset + 2] & 0xFC) == 0x80)
            return readShortHeader(data, offset, length);
        byte[] vop = restuff(data, offset, length);
        ByteBuffer in = ByteBuffer.wrap(vop);
        if (header != null)
            {
                // the decoder reads the headers in front of the first frame
                in = ByteBuffer.allocate(header.length + vop.length);
                in.put(header).put(vop).flip();
                header = null;
            }
        if (width == 0)
            readSize(in.duplicate());
        int size = (mbWidth << 4) * (mbHeight << 4);
        Picture picture = decoder.decodeFrame(in, new byte[][] { new byte[size], new byte[size >> 2], new byte[size >> 2] });
        if (picture == null)
            return 0;
        output(picture.getData());
        return length;
    }

    /** Decodes one picture with the short video header (H.263), which starts with its picture start code. */
    private int readShortHeader(byte[] data, int offset, int length)
    {
        if (shortHeader == null)
            shortHeader = new ShortHeaderDecoder();
        byte[][] picture = shortHeader.decode(data, offset, length);
        if (picture == null)
            return 0;
        width = shortHeader.width;
        height = shortHeader.height;
        mbWidth = width >> 4;
        mbHeight = height >> 4;
        output(picture);
        return length;
    }

    private void output(byte[][] picture)
    {
        // jcodec keeps samples as value - 128
        byte[][] out = new byte[3][];
        for (int i = 0; i < 3; i++)
            {
                byte[] plane = picture[i];
                out[i] = new byte[plane.length];
                for (int j = 0; j < plane.length; j++)
                    out[i][j] = (byte) (plane[j] + 128);
            }
        planes = out;
        frameCount++;
    }

    /**
     * jcodec 0.2.5 misses a resync marker (video packet) that follows a packet ending on a byte
     * boundary, i.e. after the stuffing byte 0111 1111. That byte is written here as a macroblock
     * stuffing code (I-VOP 9 bits, P-VOP 10 bits) and 7 or 6 stuffing bits, which jcodec reads.
     */
    private static byte[] restuff(byte[] data, int offset, int length)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 16);
        int type = -1;
        int end = offset + length;
        for (int i = offset; i < end; i++)
            {
                if (i + 4 < end && data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1)
                    type = data[i + 3] == (byte) 0xB6 ? (data[i + 4] >> 6) & 3 : -1;
                if (type >= 0 && type <= 1 && data[i] == 0x7F && i + 3 < end && data[i + 1] == 0 && data[i + 2] == 0
                    && (data[i + 3] & 0xFF) > 1)
                    {
                        out.write(0);
                        out.write(type == 0 ? 0xBF : 0x5F);
                    }
                else
                    out.write(data[i]);
            }
        return out.toByteArray();
    }

    private void readSize(ByteBuffer in)
    {
        MPEG4DecodingContext context = new MPEG4DecodingContext();
        context.readHeaders(in);
        width = context.width;
        height = context.height;
        mbWidth = context.mbWidth;
        mbHeight = context.mbHeight;
    }

    /** picture size */
    public Dimension getSize()
    { return new Dimension(width, height); }

    /** size of the planes (whole macroblocks) */
    public Dimension getPreferredSize()
    { return new Dimension(mbWidth << 4, mbHeight << 4); }

    public int getFrameCount()
    { return frameCount; }
}
