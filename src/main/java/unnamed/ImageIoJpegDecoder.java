/*
 * Decodes JPEG bytes with the first ImageIO reader registered for "jpeg". It reads into an RGB
 * BufferedImage first and, if that read throws, into a grayscale one. decode stores the image, its
 * size and an opaque flag in fields for the getters, so those report -1, -1 and false until a
 * decode succeeds.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;

public
class ImageIoJpegDecoder extends ImageDecoder {
  private int width = -1;
  private int height = -1;
  private boolean opaque;
  private BufferedImage image;

  public boolean isAvailable() {
    ImageReader reader = null;
    try {
      // next() throws NoSuchElementException when no reader is registered; reader then stays null
      // and the result is false.
      reader = (ImageReader) ImageIO.getImageReadersByFormatName("jpeg" ).next();
    } catch ( NoSuchElementException e ) {}
    return reader != null;
  }

  public void setObserver(BytesAtom input) {}

  public Image decode(byte[] jpg,int offset,int length) throws IOException {
    try {

      ImageReader reader=(ImageReader)ImageIO.getImageReadersByFormatName("jpeg" ).next();
      reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(jpg,offset,length)));
      int w=reader.getWidth(0);
      int h=reader.getHeight(0);
      BufferedImage buf=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
      ImageReadParam prm=reader.getDefaultReadParam();
      prm.setDestination(buf);
      // The first read targets a TYPE_INT_RGB destination; any exception from it triggers a
      // grayscale retry with the same reader, and that retry reports opaque as false.
      try {
        image=reader.read(0,prm);
        opaque=true;
      } catch (Exception e) {
        prm.setDestination(new BufferedImage(w,h,BufferedImage.TYPE_BYTE_GRAY));
        image=reader.read(0,prm);
        opaque=false;
      }
      width=image.getWidth();
      height=image.getHeight();
    } catch (Throwable t) {
      // Every failure, including errors and exceptions from the retry, leaves as an IOException
      // whose message carries the cause's text.
      throw new IOException("JPEG ImageIO error "+t);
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
    return false;
  }

  public boolean isOpaque() {
    return opaque;
  }

}
