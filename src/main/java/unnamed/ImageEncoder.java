package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes packed RGB pixels (0xRRGGBB, row by row) as an image file.
 */
public interface ImageEncoder
{
    void encode(int[] pixels, int width, int height, OutputStream out)
            throws IOException;
}
