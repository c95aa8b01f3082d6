/*
 * Provides an ImageFrame whose image draws straight from its int pixel array in ARGB layout.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class IntPixelSurface extends ImageFrame
{
    public static int ARGB_MASKS[] = {
        0xff0000, 65280, 255, 0xff000000
    };
    
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        // DataBufferInt wraps the pixel array without copying, so writes to getPixels() appear in
        // the image and render has nothing to do.
        WritableRaster raster1  = Raster.createPackedRaster(new DataBufferInt(getPixels(), width * height), width, height, width, ARGB_MASKS, null);
        DirectColorModel model1 = new DirectColorModel(32, 0xff0000, 65280, 255, 0xff000000);
        setImage(new BufferedImage(model1, raster1, false, null));
    }
    
    public void render()
    {
    }
}
