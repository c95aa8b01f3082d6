/*
 * Turns AWT's asynchronous image loading into a blocking call. decode starts loading and then
 * polls until every bit has arrived. Meanwhile imageUpdate, the ImageObserver callback, records
 * the width and height as AWT reports them, and decode relies on those fields to judge a timeout.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;

/** Helper class to decode images in a synchronous way using Toolkit. */
public abstract
class ToolkitImageDecoder extends ImageDecoder implements ImageObserver {

  private int width = -1;
  private int height = -1;
  /**
   * Shared by all instances and set by the first constructor call.
   */
  private static Toolkit toolkit;

  public ToolkitImageDecoder() {
    if ( toolkit == null )
      toolkit = Toolkit.getDefaultToolkit();
  }

  public Image decode(byte[] bytes,int offset,int length) throws IOException {
    Image image = toolkit.createImage(bytes, offset, length);
    toolkit.prepareImage(image,-1,-1,this);
    try {
      // Polls every 49 ms until 10000 units of TimeSource.now() have passed. After that, a missing
      // width or height throws IOException; otherwise one more check runs and the image is
      // returned, possibly incomplete.
      long timeout = TimeSource.now() + 10000;
      boolean done = false;
      while ((toolkit.checkImage(image,-1,-1,this) & ALLBITS) == 0) {
        if (done)
          break;
        Thread.sleep(49);
        if (TimeSource.now() > timeout) {
          done = true;
          if (width == -1 || height == -1) {
            throw new IOException();
          }
        }
      }

    } catch (InterruptedException e) {}
    // An interrupt ends the wait early, and the image is still returned.
    return image;
  }

  public void setObserver(BytesAtom input) {
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public boolean imageUpdate(Image img, int infoflags,
                             int x, int y, int width, int height) {
    // Size is taken only while still -1, so an instance keeps the dimensions of the first image it
    // saw.
    if (this.width == -1 && (infoflags & WIDTH) == WIDTH) {
      this.width = width;
    }
    if (this.height == -1 && (infoflags & HEIGHT) == HEIGHT) {
      this.height = height;
    }
    // Returning false tells AWT that no further updates are needed for this image.
    if ((infoflags & ALLBITS) == ALLBITS) {
      return false;
    }
    return true;
  }


}
