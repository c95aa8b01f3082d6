/*
 * Provides an ImageFrame whose pixel array feeds an animated MemoryImageSource; each render call
 * pushes the current pixels to the image.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

public class MemoryImageSurface extends ImageFrame
    implements ImageObserver
{
    private MemoryImageSource imageSource;
    private boolean imageReady;
    
    public MemoryImageSurface()
    {
    }
    
    public boolean imageUpdate(Image image, int infoFlags, int arg2, int arg3, int arg4, int arg5)
    {
        // 0x20 is ImageObserver.ALLBITS, meaning the image is complete, and returning false stops
        // further updates; 0x10 is FRAMEBITS, meaning one frame is done, and updates continue.
        if((infoFlags & 0x20) == 32){
        	imageReady = true;
            return false;
        }
        if((infoFlags & 0x10) == 16) {
        	imageReady = true;
        }
        return true;
    }
    
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        // Reads the pixel array from offset 0 with a row stride of width.
        imageSource = new MemoryImageSource(width, height, getPixels(), 0, width);
        imageSource.setAnimated(true);
        // Animated mode with full-buffer updates makes each newPixels call resend the whole frame.
        imageSource.setFullBufferUpdates(true);
        setImage(Toolkit.getDefaultToolkit().createImage(imageSource));
    }
    
    public void render()
    {
        imageSource.newPixels();
    }

}
