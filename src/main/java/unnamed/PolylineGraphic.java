package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A location based multi-segment entity.
 */
public final class PolylineGraphic extends ImageNode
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
   * The line segment list.
   */
  private int[] segments;

  /**
   * True if the shape is closed.
   */
  private boolean closed;

  /**
   * The color indices.
   */
  private int[] colorIndices;

  /**
   * The number of line segments to draw.
   */
  private int segmentCount;

  /**
   * True if we should use the specified colors.
   */
  private boolean useColors;

  /**
   * True if we use color indices to specify indirection.
   */
  private boolean useColorIndices;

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
    return (scale * (maxX + minX) / 2);
  }

  /**
   * Returns the vertical center of the points for the given scale.
   */
  public float getOffsetY(float scale)
  {
    computeBounds(scale);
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
   * Draws the line segments on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    // Drawn only with a positive scale and opacity below 0.5.
    if (!((scale > 0.0F) && (opacity < 0.5F)))
      return;

    int i;
    int segment;
    int p1;
    int p2;

    // Open shapes take one color per polyline; closed shapes color each vertex and may split a
    // line between two colors.
    if (!closed)
    {
      g.setColor(altColor);

      // Draw a multi-segment shape

      segment = 0;

      // Each pass draws one polyline through consecutive indices until a -1 separator;
      // {0,1,2,-1,3,4} draws 0-1, 1-2, then 3-4.
      for (i = 0; i < segmentCount; ++i)
      {
        if (useColors)
        {
          // With indices the i-th polyline uses colors[colorIndices[i]], otherwise colors[i].
          if (useColorIndices)
            g.setColor(colors[colorIndices[i]]);
          else
            g.setColor(colors[i]);
        }

        while (segment < (segments.length - 1))
        {
          p1 = segments[segment];
          p2 = segments[++segment];

          g.drawLine
          (
            (int) (posX + scaledPoints[p1].x * sizeW),
            (int) (posY - scaledPoints[p1].y * sizeH),
            (int) (posX + scaledPoints[p2].x * sizeW),
            (int) (posY - scaledPoints[p2].y * sizeH)
          );

          // On a separator, skip past it to the first index of the next polyline and end this
          // pass.
          if ((segment < (segments.length - 1)) && (segments[segment + 1] == -1))
          {
            segment += 2;
            break;
          }
        }
      }
    }
    else
    {
      g.setColor(altColor);

      // Draw the graphic

      segment = 0;

      // Closed mode walks the same index list but colors each vertex on its own.
      while (segment < (segments.length - 1))
      {
        p1 = segments[segment];
        p2 = segments[segment + 1];

        int x1 = (int) (posX + scaledPoints[p1].x * sizeW);
        int y1 = (int) (posY - scaledPoints[p1].y * sizeH);

        int x2 = (int) (posX + scaledPoints[p2].x * sizeW);
        int y2 = (int) (posY - scaledPoints[p2].y * sizeH);

        if (useColors)
        {
          Color cl1;
          Color cl2;

          if (useColorIndices)
          {
            // Here color indices run parallel to segments, one per vertex entry, not one per
            // polyline.
            cl1 = colors[colorIndices[segment]];
            cl2 = colors[colorIndices[segment + 1]];
          }
          else
          {
            // Without indices, a vertex's point index also selects its color.
            cl1 = colors[segments[segment]];
            cl2 = colors[segments[segment + 1]];
          }

          g.setColor(cl1);

          // Equal end colors give one line; otherwise the line is split at its midpoint, each half
          // in its end's color.
          if (cl1.equals(cl2))
            g.drawLine(x1, y1, x2, y2);
          else
          {
            // Midpoint of the two scaled points; scaled x values 10 and 30 give 20 before posX and
            // sizeW apply.
            int x3 = (int) (posX + sizeW*(scaledPoints[p2].x + scaledPoints[p1].x)/2.0f);
            int y3 = (int) (posY - sizeH*(scaledPoints[p2].y + scaledPoints[p1].y)/2.0f);

            g.drawLine(x1, y1, x3, y3);
            g.setColor(cl2);
            g.drawLine(x3, y3, x2, y2);
          }
        }
        else
          // Shading not specified, draw normal line
          g.drawLine(x1, y1, x2, y2);

        // Advance one vertex so the next line starts where this one ended.
        ++segment;

        // Bump segment if we have a separator
        if ((segment < (segments.length - 1)) && (segments[segment + 1] == -1))
          segment += 2;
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
    boundsValid = false;

    MenuGroup newsList = (MenuGroup) parent.bodyItem.getShape();

    if (newsList == null)
      setActive(false);
    else
    {
      hasLeftAnchor = newsList.leftAnchor.getShape() != null;
      if (hasLeftAnchor)
        colors = newsList.leftAnchor.getShape().tool.getColors();

      hasRightAnchor = newsList.rightAnchor.getShape() != null;
      if (hasRightAnchor)
        points = newsList.rightAnchor.getShape().actionLayer.getPoints();
      else
        points = new FloatPoint[0];

      // Point indices, with -1 separating polylines.
      segments = newsList.itemThree.getIds();
      closed = newsList.itemTwo.getValue();

      colorIndices = newsList.itemOne.getIds();

      // Figure out how many segments to use

      boolean bad = false;
      segmentCount = 0;

      // An empty list with two or more points means one polyline through all points in order.
      if ((segments.length == 0) && (points.length >= 2))
      {     // Use points to compute segments
        segmentCount = 1;
        segments = new int[points.length];
        for (int i = 0; i < segments.length; ++i)
          segments[i] = i;
      }
      else
      {
        int pointCount = 0;

        // Every index must lie in 0 to points.length-1 and each polyline needs at least two
        // indices; any failure sets bad.
        for (int i = 0; (i < segments.length) && !bad; ++i)
        {
          if (segments[i] != -1)
          {
            if ((segments[i] > points.length - 1) || (segments[i] < -1))
              bad = true;
            else
            {
              ++pointCount;

              // The last polyline has no trailing separator, so it is counted here.
              if (i == segments.length - 1)
              {
                if (pointCount >= 2)
                  ++segmentCount;
                else
                  bad = true;
              }
            }
          }
          else if (pointCount < 2)  // Empty segment
            bad = true;
          else
          {
            ++segmentCount;
            pointCount = 0;
          }
        }
      }

      // An invalid list falls back to one polyline through all points; with fewer than two points
      // nothing is drawn.
      if (bad)
      {     // Use points to compute segments
        segmentCount = 1;
        segments = new int[points.length];
        for (int i = 0; i < segments.length; ++i)
          segments[i] = i;
      }

      // Figure out whether to use explicit colors or implied colors

      useColors = false;
      useColorIndices = false;

      // Open shapes need a color per polyline, either directly or through indices that all fall
      // within colors.
      if (!closed)
      {
        if (hasLeftAnchor)
        {
          if (colorIndices.length == 0)
          {
            // With 3 polylines, at least 3 colors are required.
            if (segmentCount <= colors.length)
              useColors = true;
          }
          else if (segmentCount <= colorIndices.length)
          {
            useColors = true;
            useColorIndices = true;
            for (int i = 0; i < colorIndices.length; ++i)
            {
              if ((colorIndices[i] > colors.length - 1) || (colorIndices[i] < 0))
              {
                useColors = false;
                useColorIndices = false;
                break;
              }
            }
          }
        }
      }
      else
      {
        if (hasLeftAnchor)
        {
          if (colorIndices.length == 0)
          {
            // Without indices colors follow point indices, so the color count must be exactly the
            // largest index plus one; indices up to 4 need 5 colors.
            int maxIndex = 0;
            for (int i = 0; i < segments.length; ++i)
              if (segments[i] > maxIndex)
                maxIndex = segments[i];

            if (maxIndex + 1 == colors.length)
              useColors = true;
          }
          else if (segments.length <= colorIndices.length)
          {
            // Indices must line up with segments: -1 exactly where segments has -1, otherwise
            // within the colors array.
            useColors = true;
            useColorIndices = true;
            for (int i = 0; i < segments.length; ++i)
            {
              if
              (
                (
                  (colorIndices[i] == -1) &&
                  (segments[i] != -1)
                ) ||
                (
                  (colorIndices[i] != -1) &&
                  ((segments[i] == -1))
                ) ||
                (colorIndices[i] > colors.length - 1) ||
                (colorIndices[i] < -1)
              )
              {
                useColors = false;
                useColorIndices = false;
                break;
              }
            }

            if (useColors)
            {
              // The largest color index plus one must equal the number of colors exactly.
              int maxIndex = 0;
              for (int i = 0; i < colorIndices.length; ++i)
                if (colorIndices[i] > maxIndex)
                  maxIndex = colorIndices[i];

              if (maxIndex + 1 != colors.length)
              {
                useColors = false;
                useColorIndices = false;
              }
            }
          }
        }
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
   * Computes the bounding box for the drawn line points.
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
