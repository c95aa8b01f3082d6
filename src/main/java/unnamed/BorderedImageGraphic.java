package unnamed;

import java.awt.Graphics;

/**
 * Bordered rectangle image graphic.
 */
public final class BorderedImageGraphic extends ImageNode
{
  /**
   * The size specification.
   */
  private float[] size;

  /**
   * Returns the scaled height.
   */
  public float computeX(float scale)
  {
    // Index 1 of the size pair feeds this value; with size {4, 3} and scale 2 it returns 6. Size
    // is only set by refresh.
    return scale * size[1];
  }

  /**
   * Returns the scaled width.
   */
  public float computeY(float scale)
  {
    // Index 0 of the size pair feeds this value; with size {4, 3} and scale 2 it returns 8.
    return scale * size[0];
  }

  /**
   * Returns true if the location (x,y) is within the shape.
   * @param x the x coordinate to test.
   * @param y the y coordinate to test.
   * @param g the graphics context to use.
   * @return true if the location (x,y) is within the shape.
   */
  public boolean isHit(int x, int y, Graphics g)
  {
    return super.isHit(x, y, g);
  }

  /**
   * Draws the rectangle on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    if ((opacity < 0.5f) || hasAlpha)
    {
      // Draw the image, if available

      if (image != null)
        g.drawImage(image, cellX, cellY, cellW, cellH, null);
      else if (visible)
      {
        g.setColor(fillColor);
        g.fillRect(cellX, cellY, cellW, cellH);
      }

      // The outline is drawn only at a positive scale, over the image or fill, when the shape is
      // invisible or has defaults.
      if ((scale > 0.0f) && (!visible || hasDefaults))
      {
        g.setColor(altColor);
        g.drawRect(cellX, cellY, cellW, cellH);
      }
    }
  }

  /**
   * Refreshes the shape display attributes from its data.
   * @param trackChanges passed on to the base class.
   */
  public void refresh(boolean trackChanges)
  {
    super.refresh(trackChanges);

    CheckboxGroup newsList = (CheckboxGroup) parent.bodyItem.getShape();

    // Without a body shape the graphic is deactivated and size keeps its previous value.
    if (newsList == null)
      setActive(false);
    else
      size = newsList.checkbox.getValue();
  }
}
