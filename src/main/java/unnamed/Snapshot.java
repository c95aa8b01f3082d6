package unnamed;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * A copy of the display buffer's pixels (ARGB, row by row).
 */
public final class Snapshot
{
    private final int[] pixels;
    private final int width;
    private final int height;

    public Snapshot(Image image, int width, int height) throws InterruptedException
    {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels();
    }

    public int[] getPixels()
    {
        return pixels;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
