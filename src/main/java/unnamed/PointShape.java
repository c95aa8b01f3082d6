/*
 * Draws a set of points as one-pixel squares, each in its own color when refresh found at least as
 * many colors as points, otherwise all in the fill color. refresh reads colors and points from a
 * pair group. prepareSource then negates each y, records the extent and keeps flipped copies for
 * drawing. isHit tests the mouse first against the whole extent, then against each point's pixel.
 * draw and isHit map the points through the layout's ShapeTransform.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.AlphaComposite;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Renders point objects, using one color per point if enough colors are given.
 * 
 */
public final class PointShape extends EffectShape {
	private Color[] colors;
	private boolean hasColors;
	private FloatPoint[] points;
	private boolean hasPoints;
	private boolean perPointColor;

	private float minX, maxX;
	private float minY, maxY;
	private float width, height;

	/**
	 * Copies of points with y negated, in the same order, so index i still matches colors[i].
	 */
	private Point2D[] screenPoints;

	private Point2D scratchPoint = new Point2D.Float();
	private Rectangle2D scratchRect = new Rectangle2D.Float();
	private Rectangle2D bounds;
	private Rectangle hitRect = new Rectangle();

	/** Computes the bounds of the points, with the y axis flipped. */
	private void prepareSource() {
		// Without points every extent stays zero, so computeX, computeY and both offsets return
		// zero.
		this.width = 0.0F;
		this.height = 0.0F;
		this.minX = 0.0F;
		this.maxX = 0.0F;
		this.minY = 0.0F;
		this.maxY = 0.0F;
		if (this.hasPoints) {
			this.minX = Float.POSITIVE_INFINITY;
			this.maxX = Float.NEGATIVE_INFINITY;
			this.minY = Float.POSITIVE_INFINITY;
			this.maxY = Float.NEGATIVE_INFINITY;
			for (int i = 0; i < this.points.length; i++) {
				float pointX = this.points[i].x;
				if (pointX < this.minX)
					this.minX = pointX;
				if (pointX > this.maxX)
					this.maxX = pointX;
				// Example: the point (3, 5) is measured as (3, -5).
				float pointY = -this.points[i].y;
				if (pointY < this.minY)
					this.minY = pointY;
				if (pointY > this.maxY)
					this.maxY = pointY;
			}
			this.width = this.maxX - this.minX;
			this.height = this.maxY - this.minY;
			// For a single point the extent is zero, and the bounds become a 1 by 1 square at that
			// point.
			this.bounds = new Rectangle2D.Float(this.minX, this.minY,
					this.width + 1.0F, this.height + 1.0F);

			this.screenPoints = new Point2D.Float[this.points.length];
			for (int i = 0; i < this.points.length; i++)
				this.screenPoints[i] = new Point2D.Float(this.points[i].x,
						-this.points[i].y);
		}
	}

	public float computeX(float factor) {
		return factor * this.height;
	}

	/**
	 * Midpoint of the x extent: minX -2 and maxX 6 give 2 times the factor.
	 */
	public float getOffsetX(float factor) {
		return factor * (this.maxX + this.minX) / 2.0F;
	}

	public float getOffsetY(float factor) {
		return factor * (this.maxY + this.minY) / 2.0F;
	}

	public float computeY(float factor) {
		return factor * this.width;
	}

	public boolean isHit(int x, int y, Graphics graphics) {
		boolean hit = false;

		if (this.hasPoints) {
			// Transform the mouse position into local coordinates.
			Graphics2D g2 = (Graphics2D) graphics;
			AffineTransform oldTransform = g2.getTransform();
			AffineTransform newTransform = ((ShapeTransform) this.layout).getTransform(true);
			g2.transform(newTransform);

			// Get the mouse hotspot in terms of pixels.
			this.hitRect.setRect(x, y, 1.0D, 1.0D);

			// Test whether mouse is in the shape's vicinity.
			hit = g2.hit(this.hitRect, this.bounds, false);

			// Restore the Graphics context's original state.
			if (oldTransform != null)
				g2.setTransform(oldTransform);

			// If mouse hit, test whether hit an individual point.
			if (hit) {
				// Each point is mapped with the layout transform alone and compared as a 1 by 1
				// rectangle with the mouse pixel. The first match returns true; if no point
				// matches, the result is false.
				for (int i = 0; i < this.points.length; i++) {
					this.scratchPoint = newTransform.transform(
							this.screenPoints[i], this.scratchPoint);
					this.scratchRect.setRect(this.scratchPoint.getX(),
							this.scratchPoint.getY(), 1.0D, 1.0D);

					hit = this.scratchRect.contains(x, y);
					if (hit)
						return hit;
				}
			}
		}

		return hit;
	}

	/** Draw each point. */
	public void draw(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setComposite(AlphaComposite.getInstance(3, 1.0F - this.opacity));
		Object savedHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// Antialiasing is turned off so each 1 by 1 square fills exactly one pixel.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		AffineTransform transform = ((ShapeTransform) this.layout).getTransform(true);

		g2.setColor(this.fillColor);
		// The hasPoints guard skips the loop when refresh found no points, whatever screenPoints
		// still holds.
		for (int i = 0; this.hasPoints && i < this.points.length; i++) {
			if (this.perPointColor)
				g2.setColor(this.colors[i]);

			// The points are transformed rather than the context, so each square stays one pixel
			// whatever the layout scale.
			this.scratchPoint = transform.transform(this.screenPoints[i],
					this.scratchPoint);
			this.scratchRect.setRect(this.scratchPoint.getX(),
					this.scratchPoint.getY(), 1.0D, 1.0D);

			g2.fill(this.scratchRect);
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedHint);
	}

	public void refresh(boolean deep) {
		super.refresh(deep);

		PairGroup pointGrp = (PairGroup) this.parent.bodyItem.getShape();
		// Without a pair group the shape is deactivated and its previous data is kept.
		if (pointGrp == null) {
			setActive(false);
			return;
		}

		this.hasColors = pointGrp.leftChild.getShape() != null;
		if (this.hasColors)
			this.colors = pointGrp.leftChild.getShape().tool.getColors();
		this.hasPoints = pointGrp.rightChild.getShape() != null;
		if (this.hasPoints)
			this.points = pointGrp.rightChild.getShape().actionLayer.getPoints();

		this.perPointColor = false;
		// Example: 3 colors and 5 points leave perPointColor false, so every point uses fillColor.
		if ((this.hasColors) && (this.hasPoints) && (this.colors.length >= this.points.length))
			this.perPointColor = true;

		prepareSource();
	}
}
