/*
 * Decodes PNG bytes with the first ImageIO reader registered for "png" and records size, opacity
 * and alpha for the getters. The colour-type byte picks one of two paths. Types 2 and 6 (RGB and
 * RGBA in the PNG standard) read straight into a TYPE_INT_RGB or TYPE_INT_ARGB destination. All
 * other values are read in the reader's own format and then copied onto a new RGB or ARGB image
 * chosen from the colour model's transparency. Any failure becomes an IOException.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;

public
class PngDecoder extends ImageDecoder {
  private int width=-1;
  private int height=-1;
  private boolean opaque;
  private boolean alpha;
  private BufferedImage image;

  public boolean isAvailable() {
    ImageReader reader = null;
    try {
      reader=(ImageReader)ImageIO.getImageReadersByFormatName("png").next();
    } catch (NoSuchElementException e) {}
    return reader!=null;
  }

  public void setObserver(BytesAtom input) {}

  public Image decode(byte[] png,int offset,int length) throws IOException {
    try {

      ImageReader reader=(ImageReader)ImageIO.getImageReadersByFormatName("png").next();
      reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(png,offset,length)));
      int w=reader.getWidth(0);
      int h=reader.getHeight(0);

      int imageType=0;
      //byte 25 is the colour type field of the IHDR chunk
      opaque=true;
      alpha=true;
      // Indexes png directly at 25; values not listed keep imageType 0 and the defaults of opaque
      // and alpha true, and so take the copy path.
      switch (png[25]) {
       // Types 0 and 4 set opaque false; on the copy path, alpha set here is recomputed below.
       case 0: imageType=0;opaque=false;alpha=false; break;
       case 2: imageType=BufferedImage.TYPE_INT_RGB;alpha=false; break;
       case 3: imageType=0; break;
       case 4: imageType=0;opaque=false; break;
       case 6: imageType=BufferedImage.TYPE_INT_ARGB;  break;
      }

      if (imageType!=0) {
        //create targets
        BufferedImage buf=new BufferedImage(w,h,imageType);
        //apply the default reading parameters
        ImageReadParam prm=reader.getDefaultReadParam();
        //apply the destination
        prm.setDestination(buf);
        //read and store the resulting bufferedImage
        image=reader.read(0,prm);
      } else {
        //read the image
        BufferedImage pngImage=reader.read(0);
        //and compose over a new image
        int transparency=pngImage.getColorModel().getTransparency();
        // BITMASK or TRANSLUCENT selects ARGB and sets alpha true; OPAQUE selects RGB. opaque
        // keeps whatever the switch set.
        if (transparency==Transparency.BITMASK || transparency==Transparency.TRANSLUCENT) {
          imageType=BufferedImage.TYPE_INT_ARGB;
          alpha=true;
        } else {
          imageType=BufferedImage.TYPE_INT_RGB;
          alpha=false;
        }
        //create the target image
        image=new BufferedImage(w,h,imageType);
        Graphics2D g=image.createGraphics();
        if (g!=null) {
          try {
            // The SRC rule with alpha 1 copies source pixels, alpha included, instead of blending
            // them over the blank target.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,(float)1));
            g.drawImage(pngImage,null,0,0);
          } finally {
            g.dispose();
          }
        } else {
          // Without a Graphics2D the reader's image is kept as it was decoded.
          image=pngImage;
        }
      }
      width=image.getWidth();
      height=image.getHeight();

    } catch (Throwable t) {
      // Covers any Throwable, such as an array shorter than 26 bytes failing at png[25].
      throw new IOException("PNG ImageIO error "+t);
    }

    return image;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public boolean hasAlpha() {
    return alpha;
  }

  public boolean isOpaque() {
    return opaque;
  }

}
