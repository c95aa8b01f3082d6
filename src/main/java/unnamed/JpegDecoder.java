/*
 * Decodes JPEG bytes with the com.sun.image.codec.jpeg codec into a BufferedImage and records its
 * size and whether it counts as opaque. Availability is left to Platform.hasJpeg().
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public
class JpegDecoder extends ImageDecoder {

  private int width = -1;
  private int height = -1;
  private boolean opaque;
  private BufferedImage image;

  public Image decode(byte[]jpg,int offset,int length) throws IOException {

    JPEGImageDecoder decoder=JPEGCodec.createJPEGDecoder(new ByteArrayInputStream(jpg,offset,length));

    image=decoder.decodeAsBufferedImage();
    width=image.getWidth();
    height=image.getHeight();

    // Gray and binary image types are reported as not opaque; every other type is reported as
    // opaque.
    switch (image.getType()) {
    case BufferedImage.TYPE_BYTE_GRAY:
    case BufferedImage.TYPE_USHORT_GRAY:
    case BufferedImage.TYPE_BYTE_BINARY:
      opaque=false;
      break;
    default:
      opaque=true;
    }

    return image;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Always false, whatever type was decoded.
   */
  public boolean hasAlpha() {
    return false;
  }

  public boolean isOpaque() {
    return opaque;
  }

  public boolean isAvailable() {
    return Platform.hasJpeg();
  }

  public void setObserver(BytesAtom input) {}

}
