package unnamed;

import java.awt.Graphics;

/**
 * Filled image container widget.
 */
public final class FilledImageGraphic extends ImageWidget
{
  /**
   * Draws the background and the image on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    // Fill the background when there is no image or the flag is set

    if ((image == null) || loaded)
    {
      g.setColor(background);
      // Here x and y are the fill and image extents from the origin.
      g.fillRect(0, 0, x, y);
    }

    // Draw the image, if available

    if (image != null)
      g.drawImage(image, 0, 0, x, y, null);
  }
}
