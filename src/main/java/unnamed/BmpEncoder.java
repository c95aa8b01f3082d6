package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A bitmap encoder.
 * <p/>
 * Example usage: <pre>
 * BufferedImage bufferedImage = ...; int[] packed = new int[width * height];
 * bufferedImage.getRGB(0, 0, width, height, packed, 0, width);
 * <p/>
 * final ImageEncoder encoder = new BmpEncoder(); OutputStream out = new
 * FileOutputStream("cow.bmp"); encoder.encode(packed, width, height, out);
 * out.close(); </pre>
 */
public final class BmpEncoder implements ImageEncoder
{
    public void encode(int[] pixels, int width, int height, OutputStream out)
            throws IOException
    {

        final int bytesPerPixel = 3;
        // Each row is padded to a multiple of 4 bytes. For example, width 5 gives 15 bytes,
        // rounded up to 16, so the padding is 1.
        final int padding = (width * bytesPerPixel + 3) / 4 * 4 - width * bytesPerPixel;
        final int imageSize = (width * bytesPerPixel + padding) * height;

        // Image header
        out.write('B');
        out.write('M');
        // File size is the pixel data plus the 14-byte file header and the 40-byte DIB header,
        // which also gives the offset 54.
        writeInt(out, imageSize + 14 + 40);
        writeInt(out, 0); // reserved
        writeInt(out, 54); // pixel array offset

        // DIB header
        writeInt(out, 40);
        writeInt(out, width);
        // A positive height means rows are stored bottom-up, which the loop below follows.
        writeInt(out, height);
        writeShort(out, 1); // one color plane
        writeShort(out, 8 * bytesPerPixel); // bits per pixel
        writeInt(out, 0); // no compression
        writeInt(out, imageSize); // bitmap data size
        // 3780 pixels per meter is about 96 dpi.
        writeInt(out, 3780); // pixels per meter (horizontal)
        writeInt(out, 3780); // pixels per meter (vertical)
        // Zero palette colors, all of them important.
        writeInt(out, 0);
        writeInt(out, 0);

        // Padding bytes are never written, so they stay zero for every row.
        final byte[] buf = new byte[width * bytesPerPixel + padding];

        // rows are stored bottom-up
        for (int y = height - 1; y >= 0; y--)
        {
            final int offset = y * width;
            int i = offset;
            int bufPos = 0;
            for (int x = 0; x < width; x++)
            {
                final int rgb = pixels[i++];
                // A packed 0xRRGGBB pixel is written as blue, green, red; the alpha byte is
                // dropped.
                buf[bufPos] = (byte) rgb;
                buf[bufPos + 1] = (byte) (rgb >> 8);
                buf[bufPos + 2] = (byte) (rgb >> 16);
                bufPos += 3;
            }
            out.write(buf);
        }
    }

    /**
     * Little-endian; OutputStream.write keeps only the low 8 bits of each shifted value.
     */
    private void writeInt(OutputStream out, int x) throws IOException
    {
        out.write(x);
        out.write(x >> 8);
        out.write(x >> 16);
        out.write(x >> 24);
    }

    private void writeShort(OutputStream out, int x) throws IOException
    {
        out.write(x);
        out.write(x >> 8);
    }

}
