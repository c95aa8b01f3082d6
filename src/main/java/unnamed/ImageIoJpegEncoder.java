/*
 * Encodes packed RGB int pixels to JPEG through ImageIO; the static block makes loading the class
 * fail when ImageIO has no JPEG writer.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * JPEG encoder using Java <tt>ImageIO</tt> infrastructure.
 */
public final class ImageIoJpegEncoder implements ImageEncoder
{

    static
    {
        // fails class initialization when no JPEG writer is available
        final Iterator itr = ImageIO.getImageWritersByFormatName("jpg");
        final ImageWriter imageWriter = (ImageWriter) itr.next();
    }

    public void encode(int[] pixels, int width, int height, OutputStream out)
            throws IOException
    {
        final BufferedImage bufferedImage = new BufferedImage(
                width, height, BufferedImage.TYPE_INT_RGB);
        // pixels is read row-major with a stride of width, so it needs at least width*height
        // entries; alpha bits are dropped by TYPE_INT_RGB.
        bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(bufferedImage, "jpg", out);
    }
}
