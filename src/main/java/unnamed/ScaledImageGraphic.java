package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Image graphic drawn with its own scale factors.
 */
public final class ScaledImageGraphic extends EffectShape
{
  /**
   * The scale specification.
   */
  private float[] sourceScale;

  /**
   * The image width.
   */
  private float imageWidth;

  /**
   * The image height.
   */
  private float imageHeight;

  /**
   * The x scale.
   */
  private float scaleX;

  /**
   * The y scale.
   */
  private float scaleY;

  /**
   * The bounding rectangle.
   */
  private Rectangle2D bounds = new Rectangle2D.Float();

  /**
   * The rectangle used for determining hit.
   */
  private Rectangle hitRect = new Rectangle();

  /**
   * Returns the scaled image height.
   */
  public float computeX(float scale)
  {
    // Image height times scaleY, times scale only when enabled; 40 high, scaleY 0.5, scale 2 gives
    // 40.
    return imageHeight * (enabled ? scale : 1) * scaleY;
  }

  /**
   * Returns the scaled image width.
   */
  public float computeY(float scale)
  {
    // Image width times scaleX, times scale only when enabled.
    return imageWidth * (enabled ? scale : 1) * scaleX;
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
    boolean value = false;

    // A zero scale or missing image is never hit, matching draw, which skips those cases.
    if ((scaleX != 0.0f) && (scaleY != 0.0f) && (image != null))
    {
      Graphics2D g2d = (Graphics2D) g;

      AffineTransform transform = g2d.getTransform();
      AffineTransform tr = ((ShapeTransform) layout).getTransform(false);
      g2d.translate(tr.getTranslateX(), tr.getTranslateY());
      g2d.scale(tr.getScaleX(), tr.getScaleY());
      hitRect.setRect(x, y, 1, 1);
      // Tested against bounds, centered on the origin, in the layout's translated and scaled
      // space.
      value = g2d.hit(hitRect, bounds, false);

      // Restores the caller's transform so the hit test leaves g unchanged.
      if (transform != null)
        g2d.setTransform(transform);

      // Check the pixel alpha under the location
      if (value && (shadowEnabled || hasAlpha))
      {
        // With shadow or alpha the box test alone is too coarse, so the pixel under the point must
        // be non-transparent.
        BufferedImage bitmap = getDisplayImage();

        if (shadowEnabled && (getShadowImage() != null))
          bitmap = getShadowImage();

        if (bitmap != null)
        {
          double width = imageWidth * tr.getScaleX() * scaleX;
          double height = imageHeight * tr.getScaleY() * scaleY;
          // Maps the screen point to image pixels: subtract the image's top-left corner, then
          // divide by the total scale.
          int xt = (int) ((x - (tr.getTranslateX() - width/2)) / (tr.getScaleX() * scaleX));
          int yt = (int) ((y - (tr.getTranslateY() - height/2)) / (tr.getScaleY() * scaleY));

          if ((xt < 0) || (xt >= imageWidth) || (yt < 0) || (yt >= imageHeight))
            value = false;
          else
          {
            try
            {
              // Any nonzero alpha counts as a hit.
              value = (bitmap.getRGB(xt, yt) & 0xff000000) != 0;
            }
            catch (Exception e)
            {
              // A failed pixel read counts as a miss.
              value = false;
            }
          }
        }
      }
    }

    return value;
  }

  /**
   * Draws the scaled image on a graphic context.
   * @param g the graphics context to draw on.
   */
  public void draw(Graphics g)
  {
    if ((scaleX == 0.0f) || (scaleY == 0.0f) || (image == null))
      return;

    Graphics2D g2d = (Graphics2D) g;

    Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
    // Speed while animated, quality otherwise; the previous hint is restored at the end.
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, isAnimated() ?
    RenderingHints.VALUE_RENDER_SPEED : RenderingHints.VALUE_RENDER_QUALITY);

    // Opacity acts as transparency: 0 is fully opaque, 1 invisible.
    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 - opacity));

    BufferedImage bitmap = getDisplayImage();

    if (shadowEnabled && (getShadowImage() != null))
      bitmap = getShadowImage();

    AffineTransform transform = g2d.getTransform();
    AffineTransform tr = ((ShapeTransform) layout).getTransform(false);
    // Order matters: move to the layout center, apply layout scale, then image scale, then shift
    // by half the image to center it.
    g2d.translate(tr.getTranslateX(), tr.getTranslateY());
    g2d.scale(tr.getScaleX(), tr.getScaleY());
    g2d.scale(scaleX, scaleY);
    g2d.translate(-imageWidth/2.0, -imageHeight/2.0);
    g2d.drawImage(bitmap, null, null);

    if (transform != null)
      g2d.setTransform(transform);

    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
  }

  /**
   * Returns true; this shape is composited.
   */
  public boolean isComposite()
  {
    return true;
  }

  /**
   * Refreshes the shape display attributes from its data.
   * @param trackChanges passed on to the base class.
   */
  public void refresh(boolean trackChanges)
  {
    super.refresh(trackChanges);

    ShadowLayer newsList = (ShadowLayer) parent.bodyItem.getShape();

    if (newsList == null)
      setActive(false);
    else
    {
      sourceScale = newsList.shadowShape.getValue();

      if (image != null)
      {
        imageWidth = super.imageWidth;
        imageHeight = super.imageHeight;
        // A value of -1 in the scale spec means 1.
        scaleX = sourceScale[0] != -1 ? sourceScale[0] : 1.0f;
        scaleY = sourceScale[1] != -1 ? sourceScale[1] : 1.0f;
        // Bounds are centered on the origin to match the centering translate in draw; without an
        // image sizes and scales keep previous values.
        bounds.setRect(-imageWidth * scaleX/2, -imageHeight * scaleY/2, imageWidth * scaleX, imageHeight * scaleY);
      }
    }
  }
}
