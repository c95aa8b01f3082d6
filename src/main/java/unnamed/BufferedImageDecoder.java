/*
 * Decodes bytes through the superclass's Toolkit path, then draws the result onto a reusable ARGB
 * BufferedImage, so callers get pixel-addressable output.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

public
abstract class BufferedImageDecoder extends ToolkitImageDecoder {

  /**
   * Public and reused across calls: each decode draws over it, so an image returned earlier
   * changes on the next decode.
   */
  public BufferedImage image;

  public Image decode(byte[]bytes,int offset,int length) throws IOException {
    Image decoded=super.decode(bytes,offset,length);

    // Reallocates only when there is no image yet or when the size reported by
    // getWidth()/getHeight() differs from the cached image.
    if (image==null || image!=null && (image.getWidth()!=getWidth() || image.getHeight()!=getHeight())) {
      image=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_ARGB);
    }

    if (image!=null) {
      Graphics g=image.createGraphics();
      if (g!=null) {
        g.drawImage(decoded,0,0,null);
        g.dispose();
      }
    }
    return image!=null ? image : decoded;
  }

}
