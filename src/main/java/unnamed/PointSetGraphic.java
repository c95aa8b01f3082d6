package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A location based set of single-pixel points.
 */
public final class PointSetGraphic extends ImageNode
{
  /**
   * The colors used in this graphic.
   */
  private Color[] colors;

  /**
   * True if this object uses the left anchor.
   */
  private boolean hasLeftAnchor;

  /**
   * The points designating the shape.
   */
  private FloatPoint[] points;

  /**
   * True if this object uses the right anchor.
   */
  private boolean hasRightAnchor;

  /**
   * True if we should use the specified colors.
   */
  private boolean useColors;

  /**
   * True if the bounding box is valid.
   */
  private boolean boundsValid;

  /**
   * The minimum X in points.
   */
  private float minX;

  /**
   * The maximum X in points.
   */
  private float maxX;

  /**
   * The minimum Y in points.
   */
  private float minY;

  /**
   * The maximum Y in points.
   */
  private float maxY;

  /**
   * The scaled points to show.
   */
  private FloatPoint[] scaledPoints;

  /**
   * The computed width.
   */
  private float width;

  /**
   * The computed height.
   */
  private float height;

  /**
   * Returns the computed height for the given scale.
   */
  public float computeX(float scale)
  {
    // Height of the point bounds at this scale, cached until refresh or onLayout clears
    // boundsValid.
    computeBounds(scale);
    return height;
  }

  /**
   * Returns the horizontal center of the points for the given scale.
   */
  public float getOffsetX(float scale)
  {
    computeBounds(scale);
    // Scaled center of the X range; points spanning 2 to 6 at scale 3 give 12.
    return (scale * (maxX + minX) / 2);
  }

  /**
   * Returns the vertical center of the points for the given scale.
   */
  public float getOffsetY(float scale)
  {
    computeBounds(scale);
    // minY and maxY hold negated Y values, so this center uses the downward screen direction.
    return (scale * (maxY + minY) / 2);
  }

  /**
   * Returns the computed width for the given scale.
   */
  public float computeY(float scale)
  {
    computeBounds(scale);
    return width;
  }

  /**
   * Draws the points on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    // Nothing is drawn when opacity is 0.5 or more.
    if (!(opacity < 0.5f))
      return;

    g.setColor(fillColor);

    // Without a right anchor the loop draws nothing; scaledPoints must already be built by
    // computeBounds.
    for (int i = 0; hasRightAnchor && i < points.length; ++i)
    {
      if (useColors)
        g.setColor(colors[i]);

      // Y is subtracted because point Y grows upward while screen Y grows downward.
      g.fillRect
      (
        (int) (posX + scaledPoints[i].x * sizeW),
        (int) (posY - scaledPoints[i].y * sizeH),
        1,
        1
      );
    }
  }

  /**
   * Refreshes the shape display attributes from its data.
   * @param trackChanges passed on to the base class.
   */
  public void refresh(boolean trackChanges)
  {
    super.refresh(trackChanges);
    boundsValid = false;

    PairGroup newsList = (PairGroup) parent.bodyItem.getShape();

    if (newsList == null)
      setActive(false);
    else
    {
      hasLeftAnchor = newsList.leftChild.getShape() != null;
      if (hasLeftAnchor)
        colors = newsList.leftChild.getShape().tool.getColors();

      hasRightAnchor = newsList.rightChild.getShape() != null;
      if (hasRightAnchor)
        points = newsList.rightChild.getShape().actionLayer.getPoints();

      // Use explicit colors only if there is one for every point

      useColors = false;

      if (hasLeftAnchor && hasRightAnchor)
      {
        // Per-point colors are used only when there are at least as many colors as points; extra
        // colors are ignored.
        if (colors.length >= points.length)
          useColors = true;
      }
    }
  }

  /**
   * Invalidates the computed bounding box.
   */
  public void onLayout()
  {
    boundsValid = false;
  }

  /**
   * Computes the bounding box for the drawn points.
   * @param scale the scale to use in computing the bounding box.
   */
  private void computeBounds(float scale)
  {
    // Bounds use the scale of the first call after invalidation; later calls with another scale
    // get the cached values.
    if (boundsValid)
      return;

    width = 0;
    height = 0;
    minX = 0;
    maxX = 0;
    minY = 0;
    maxY = 0;

    if (hasRightAnchor && points.length > 0)
    {
      minX = points[0].x;
      maxX = minX;
      // Y is negated to match the downward screen direction used when drawing.
      minY = -points[0].y;
      maxY = minY;

      for (int i = 1; i < points.length; ++i)
      {
        float value = points[i].x;
        if (value < minX)
          minX = value;
        if (value > maxX)
          maxX = value;

        value = -points[i].y;
        if (value < minY)
          minY = value;
        if (value > maxY)
          maxY = value;
      }

      // Scaled points are rebuilt only when points exist; otherwise the previous array stays.
      scaledPoints = new FloatPoint[points.length];

      for (int i = 0; i < points.length; ++i)
        scaledPoints[i] = new FloatPoint(points[i].x*scale, points[i].y*scale);
    }

    // With no points all extents stay zero, so width and height are zero.
    width = (maxX - minX) * scale;
    height = (maxY - minY) * scale;

    boundsValid = true;
  }
}
