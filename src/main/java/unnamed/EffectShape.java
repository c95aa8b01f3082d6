/*
 * Base class for shapes painted with an image-derived fill and a styled outline. refresh is driven
 * by the header toolbar. It copies the node's image into sourceImage, then builds a tinted
 * filteredImage or a shadowImage, re-running the filters only when their inputs change.
 * getDisplayImage returns the source when repeat is set and the tinted image otherwise, and
 * createPaint turns that image into a solid colour, a gradient or a texture over bounds adjusted
 * by computeBounds. getStroke builds a BasicStroke from scale, getAlpha and the spacing style, and
 * rebuilds it only when updateCache sees that one of these has changed.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public abstract class EffectShape extends ImageNode {
	public boolean shadowEnabled;
	private boolean shadowFlag;
	/**
	 * Shadow settings last applied, compared in refresh to decide whether applyShadow must run
	 * again.
	 */
	private final float[] shadowColor = new float[3];
	private float shadowRadius;
	private float shadowOffsetX;
	private float shadowOffsetY;
	/**
	 * dashes components used for the last tint, so refresh can tell when the tint is stale.
	 */
	private final float[] cachedColor = new float[3];
	
	public final static RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	private float[] solidDash = {1.0F};
	private float[] dashPattern1 = new float[2];
	private float[] dashPattern2 = new float[2];
	private float[] dashPattern3 = new float[4];
	private float[] dashPattern4 = new float[6];
	private float[] dashPattern5 = new float[6];
	private float[] dashArray = null;
	private BasicStroke stroke = null;
	private float cachedWidth;
	private int cachedStyle = -1;
	private float cachedScale;
	private boolean strokeDirty;
	private BufferedImage sourceImage = null;
	private BufferedImage filteredImage = null;
	private BufferedImage shadowImage = null;
	
	/**
	 * A BufferedImage is used directly; a null or mirrored image gives no source. Any other image
	 * is copied into a reusable ARGB buffer, which is reallocated when imageWidth or imageHeight
	 * changes.
	 */
	private final void prepareSource() {
		if (image instanceof BufferedImage)
			sourceImage = (BufferedImage)this.image;
		else if (image == null || this.mirrored) {
			sourceImage = null;
		} else {
			if ((sourceImage == null) || (sourceImage != null && (sourceImage.getWidth() != imageWidth || sourceImage.getHeight() != imageHeight)))
				sourceImage = new BufferedImage((int)imageWidth, (int)imageHeight, BufferedImage.TYPE_INT_ARGB);
			if (sourceImage != null) {
				Graphics2D graphics = sourceImage.createGraphics();
				if (graphics != null) {
					try {
						// SRC replaces the pixels left over from the previous copy instead of
						// blending with them.
						graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0F));
						graphics.drawImage(image, 0, 0, null);
					} finally {
						graphics.dispose();
					}
				}
			}
		}
	}
	
	private final void applyTint() {
		// No tint is kept for repeated images, without a source, or while the shadow is enabled.
		if (repeat || sourceImage == null || shadowEnabled) {
			filteredImage = null;
		} else {
			if (filteredImage == null || filteredImage.getWidth() != imageWidth || filteredImage.getHeight() != imageHeight)
				filteredImage = new BufferedImage((int)imageWidth, (int)imageHeight, hasAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			filteredImage = new TintFilter(dashes).filter(sourceImage, filteredImage);
			cachedColor[0] = dashes[0];
			cachedColor[1] = dashes[1];
			cachedColor[2] = dashes[2];
		}
	}
	
	private final void applyShadow() {
		if (shadowEnabled && sourceImage != null) {
			ChromaKeyFilter keyFilter = new ChromaKeyFilter(shadowFlag, shadowColor, shadowRadius, shadowOffsetX, shadowOffsetY);
			// Reuses the existing shadow buffer when its size still matches; otherwise a new ARGB
			// buffer is made before filtering.
			if (shadowImage != null && getShadowImage().getWidth() == imageWidth && getShadowImage().getHeight() == imageHeight) {
				shadowImage = keyFilter.filter(sourceImage, getShadowImage());
			} else {
				shadowImage = new BufferedImage((int)imageWidth, (int)imageHeight, BufferedImage.TYPE_INT_ARGB);
				shadowImage = keyFilter.filter(sourceImage, getShadowImage());
			}
		}
	}
	
	public final BufferedImage getDisplayImage() {
		return repeat ? sourceImage : filteredImage;
	}
	
	public final BufferedImage getShadowImage() {
		return shadowImage;
	}
	
	/**
	 * The width is scale×getAlpha. A solid line gets butt caps; dashed styles get round caps, so
	 * zero-length dashes show as dots.
	 */
	public final Stroke getStroke() {
		updateCache();
		if (strokeDirty) {
			if (dashArray == null)
				stroke = new BasicStroke(this.scale * getAlpha(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F);
			else 
				stroke = new BasicStroke(this.scale * getAlpha(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0F, dashArray, 0.0F);
			strokeDirty = false;
		}
		return stroke;
	}
	
	/**
	 * A null image gives the plain fill colour. With an identity matrix, images of one or two
	 * pixels become a solid colour or a two-stop gradient. Anything else becomes a texture.
	 */
	public Paint createPaint(BufferedImage image, Rectangle2D bounds) {
		Paint paint;
		if (image == null) {
			paint = fillColor;
		} else {
			Rectangle2D rect = scaleBounds(bounds);
			int width = image.getWidth();
			int height = image.getHeight();
			if (isIdentityMatrix() && width * height <= 2) {
				if (width == 1 && height == 1) {
					paint = new Color(image.getRGB(0, 0), hasAlpha);
				} else {
					// rect's y was moved down by its height in computeBounds, so subtracting it
					// gives back the original top. Bounds (0,−10,20,10) give rect (0,0,20,10) and
					// a start point of (0,−10).
					Point2D start = new Point2D.Double(rect.getX(), rect.getY() - rect.getHeight());
					Color startColor = new Color(image.getRGB(0, 0), hasAlpha);
					Point2D.Double end;
					Color endColor;
					// A 1×2 image gives a vertical gradient and a 2×1 image gives a horizontal
					// one.
					if (width == 1) {
						end = new Point2D.Double(start.getX(), start.getY() + rect.getHeight());
						endColor = new Color(image.getRGB(0, 1), hasAlpha);
					} else {
						end = new Point2D.Double(start.getX() + rect.getWidth(), start.getY());
						endColor = new Color(image.getRGB(1, 0), hasAlpha);
					}
					paint = new GradientPaint(start, startColor, end, endColor);
				}
			} else {
				// Small images are enlarged by whole-number factors before texturing; the area is
				// kept near 8192 pixels. Example: a 4×4 image over a 100×100 rect gives sx=sy=25
				// and area 10000. The factor is √(10000/8192)≈1.105, so the scale becomes 22 and
				// the texture is 88×88. A rect no larger than 2×2 is first treated as 512 times
				// bigger.
				if (width <= 32 && height <= 32) {
					double scale = rect.getWidth() <= 2.0 && rect.getHeight() <= 2.0 ? 512.0 : 1.0;
					float sx = (float)((scale * rect.getWidth()) / image.getWidth());
					float sy = (float)((scale * rect.getHeight()) / image.getHeight());
					float factor = (float)Math.sqrt(((sx * width) * (sy * height)) / 8192.0F);
					if (factor > 1.0) {
						sx /= factor;
						sy /= factor;
					}
					int ix = (int)sx;
					int iy = (int)sy;
					if (ix == 0)
						ix = 1;
					if (iy == 0)
						iy = 1;
					if (ix > 1 || iy > 1)
						image = new AffineTransformOp(AffineTransform.getScaleInstance(ix, iy), renderHints).filter(image, null);
				}
				paint = new TexturePaint(image, rect);
			}
		}
		return paint;
	}
	
	/**
	 * With an identity matrix the rectangle only moves down by its height. Otherwise the width and
	 * height are divided by the scaling components, and the origin is shifted by skew and
	 * translation terms.
	 */
	public Rectangle2D computeBounds(float x, float y, float width, float height) {
		if (isIdentityMatrix())
			return new Rectangle2D.Float(x, y + height, width, height);
		float scaleX = scaling[0];
		float scaleY = scaling[1];
		float skewX = skew[0];
		float skewY = skew[1];
		float transX = translation[0];
		float transY = translation[1];
		float scaledWidth = width / scaleX;
		float scaledHeight = height / scaleY;
		return new Rectangle2D.Float(x + (0.0F - skewX * scaledWidth - (transX + skewX) * (1.0F - 1.0F / scaleX) * width), y + (height + skewY * scaledHeight + (transY + skewY) * (1.0F - 1.0F / scaleY) * height), scaledWidth, scaledHeight);
	}
	
	public Rectangle2D scaleBounds(Rectangle2D bounds) {
		return computeBounds((float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight());
	}
	
	/**
	 * The order matters: tint and shadow both read the sourceImage that prepareSource has just
	 * rebuilt.
	 */
	public void onChange() {
		prepareSource();
		applyTint();
		applyShadow();
	}
	
	public void setNode(Dialog node) {
		super.setNode(node);
	}
	
	public void refresh(boolean reset) {
		super.refresh(reset);
		// Cleared on every refresh and set again only from an active filter, so a missing filter
		// turns the shadow off.
		shadowEnabled = false;
		Toolbar toolbar = parent.headerItem.getShape();
		Filter filter = null;
		if (toolbar != null) {
			Frame element2 = toolbar.itemB.getShape();
			if (element2 != null) {
				prepareSource();
				if (!repeat) {
					// This runs while shadowEnabled is still false from the reset above, so a tint
					// is built even if the filter later enables the shadow.
					if (reset || filteredImage == null || cachedColor[0] != dashes[0] || cachedColor[1] != dashes[1] || cachedColor[2] != dashes[2])
						applyTint();
				} else {
					filteredImage = null;
				}
				BaseLayer baseLayer = toolbar.itemA.getShape();
				if (baseLayer != null && baseLayer instanceof Filter)
					filter = (Filter)baseLayer;
				if (filter != null && image != null) {
					shadowEnabled = filter.firstFilter.getValue();
					boolean enabled = filter.secondFilter.getValue();
					float[] color = filter.thirdFilter.getComponents();
					float radius = filter.fourthFilter.getLevel();
					float offsetX = filter.fifthFilter.getLevel();
					float offsetY = filter.sixthFilter.getLevel();
					// applyShadow runs only when the shadow is enabled and a setting differs from
					// the cache, or no shadow image exists yet.
					if (shadowEnabled && (shadowFlag != enabled ||
							shadowColor[0] != color[0] ||
							shadowColor[1] != color[1] ||
							shadowColor[2] != color[2] ||
							shadowRadius != radius ||
							shadowOffsetX != offsetX ||
							shadowOffsetY != offsetY ||
							shadowImage == null)) {
						shadowFlag = enabled;
						shadowColor[0] = color[0];
						shadowColor[1] = color[1];
						shadowColor[2] = color[2];
						shadowRadius = radius;
						shadowOffsetX = offsetX;
						shadowOffsetY = offsetY;
						applyShadow();
					}
				}
			} else {
				// Without the toolbar item there is nothing to paint from, so both cached images
				// are dropped; shadowImage is kept.
				sourceImage = null;
				filteredImage = null;
			}
		} else {
			sourceImage = null;
			filteredImage = null;
		}
	}
	
	private final void updateCache() {
		// Returns early unless spacing, scale or alpha has changed, so getStroke does not rebuild
		// the BasicStroke on every call.
		if (cachedStyle == this.spacing && cachedWidth == this.scale && cachedScale == getAlpha())
			return;
		cachedStyle = this.spacing;
		cachedWidth = this.scale;
		cachedScale = getAlpha();
		strokeDirty = true;
		// Dashes are three stroke widths long and gaps are two. Example: scale 2 with alpha 1
		// gives style 3 the pattern [6,4,0,4].
		float dash = this.scale * 3.0F * getAlpha();
		float gap = this.scale * 2.0F * getAlpha();
		switch (cachedStyle) {
			case 1:
				dashPattern1[0] = dash;
				dashPattern1[1] = gap;
				dashArray = dashPattern1;
				break;
			case 2:
				dashPattern2[0] = 0;
				dashPattern2[1] = gap;
				dashArray = dashPattern2;
				break;
			case 3:
				dashPattern3[0] = dash;
				dashPattern3[1] = gap;
				dashPattern3[2] = 0;
				dashPattern3[3] = gap;
				dashArray = dashPattern3;
				break;
			case 4:
				dashPattern4[0] = dash;
				dashPattern4[1] = gap;
				dashPattern4[2] = dash;
				dashPattern4[3] = gap;
				dashPattern4[4] = 0;
				dashPattern4[5] = gap;
				dashArray = dashPattern4;
				break;
			case 5:
				dashPattern5[0] = dash;
				dashPattern5[1] = gap;
				dashPattern5[2] = 0;
				dashPattern5[3] = gap;
				dashPattern5[4] = 0;
				dashPattern5[5] = gap;
				dashArray = dashPattern5;
				break;
			default:
				dashArray = null;
				break;
		}
	}
}
