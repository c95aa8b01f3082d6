package unnamed;

import java.awt.Image;
import java.io.IOException;

/** Base of the still picture decoders (JPEG, PNG) that the image streams load. */
public abstract class ImageDecoder extends ResourceBase {

  public abstract Image decode(byte[] data, int offset, int length) throws IOException;

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract boolean hasAlpha();

  public abstract boolean isOpaque();

  /** Whether the decoder can work on this platform. */
  public abstract boolean isAvailable();

  public abstract void setObserver(BytesAtom config);
}
