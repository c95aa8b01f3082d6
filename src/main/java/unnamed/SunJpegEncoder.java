/*
 * Encodes packed RGB int pixels to JPEG with the com.sun JPEGCodec; the static block turns a
 * missing codec class into a class-initialization failure, so loading the class tests
 * availability.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * JPEG encoder using Sun's JPEG codec.
 */
public final class SunJpegEncoder implements ImageEncoder
{
    static
    {
        // fails class initialization when the codec is missing
        try
        {
            Class.forName("com.sun.image.codec.jpeg.JPEGCodec");
        } catch (ClassNotFoundException e)
        {
            throw new ExceptionInInitializerError();
        }
    }

    public void encode(int[] pixels, int w, int h, OutputStream out)
            throws IOException
    {
        final BufferedImage bufferedImage = new BufferedImage(
                w, h, BufferedImage.TYPE_INT_RGB);
        // pixels is read row-major with stride w, and alpha is dropped by TYPE_INT_RGB.
        bufferedImage.setRGB(0, 0, w, h, pixels, 0, w);
        JPEGCodec.createJPEGEncoder(out).encode(bufferedImage);
    }
}
