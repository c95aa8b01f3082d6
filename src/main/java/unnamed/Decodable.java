/*
 * Reports a decoded frame's image, its size and its transparency flags.
 */
package unnamed;

import java.awt.Image;

public interface Decodable
{
  public abstract int getHeight();

  public abstract Image getImage();

  public abstract int getWidth();

  public abstract boolean hasAlpha();

  public abstract boolean isOpaque();
}
