/*
 * Draws an origin-centred rectangle whose size refresh reads from a checkbox group, filled with a
 * display image or a solid color, optionally outlined, and hit-tests the mouse against it. refresh
 * must run before draw or isHit, since it sets the size, bounds, fill area and outline that they
 * use. Both map the rectangle through the layout's ShapeTransform and restore the Graphics
 * transform afterwards.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Renders shapes using an image, and/or a solid color, any of which may be
 * partly transparent.
 * 
 */
public final class PathShape extends EffectShape {
	/**
	 * Pair taken from the checkbox value: index 0 becomes the width and index 1 the height of
	 * bounds.
	 */
	private float[] size;
	private Rectangle2D bounds = new Rectangle2D.Float();
	private GeneralPath outline;
	private Rectangle2D fillBounds;
	private Rectangle hitRect = new Rectangle();

	/**
	 * Scales the rectangle's height, size[1], by the factor.
	 */
	public float computeX(float factor) {
		return factor * this.size[1];
	}

	public float computeY(float factor) {
		return factor * this.size[0];
	}

	/**
	 * Tests whether the given pixel hits the rectangle centered at origin.
	 */
	public boolean isHit(int x, int y, Graphics graphics) {
		boolean hit = false;

		// Transform the mouse position into local coordinates.
		Graphics2D g2 = (Graphics2D) graphics;
		AffineTransform oldTransform = g2.getTransform();
		// Graphics2D.hit compares a device-space rectangle with a shape in user space, so the
		// layout transform must be applied to the context before testing.
		g2.transform(((ShapeTransform) this.layout).getTransform(true));

		// Get the mouse hotspot in terms of pixels.
		this.hitRect.setRect(x, y, 1.0D, 1.0D);

		// Test whether mouse is in the shape's vicinity.
		hit = g2.hit(this.hitRect, this.bounds, false);

		// Restore the Graphics context's original state.
		if (oldTransform != null)
			g2.setTransform(oldTransform);

		return hit;
	}

	public void draw(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		Object savedAntialiasingHint = g2
				.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Object savedRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		// Rule 3 is AlphaComposite.SRC_OVER; with hasAlpha the composite adds no extra
		// transparency, otherwise an opacity of 0.3 gives alpha 0.7.
		g2.setComposite(AlphaComposite.getInstance(
				3,
				this.hasAlpha ? 1.0F : 1.0F - this.opacity));

		AffineTransform transform = g2.getTransform();
		AffineTransform layoutTransform = ((ShapeTransform) this.layout).getTransform(true);
		g2.transform(layoutTransform);
		BufferedImage displayImage = getDisplayImage();

		if (displayImage != null) {
			g2.setPaint(createPaint(displayImage, this.fillBounds));
			g2.fill(this.bounds);
		} else if (this.visible) {
			g2.setColor(this.fillColor);
			g2.fill(this.bounds);
		}

		if (transform != null)
			g2.setTransform(transform);

		// The outline is stroked under the restored transform, with the shape transformed instead,
		// so the stroke width is not scaled by the layout.
		g2.setComposite(AlphaComposite.getInstance(3, 1.0F - this.opacity));

		// This uses the same visibility and defaults test that refresh uses to build the outline,
		// so the outline exists whenever this branch runs.
		if ((this.scale > 0.0F) && ((!this.visible) || (this.hasDefaults))) {
			g2.setColor(this.altColor);
			g2.setStroke(getStroke());
			g2.draw(this.outline.createTransformedShape(layoutTransform));
		}

		g2.setRenderingHint(RenderingHints.KEY_RENDERING, savedRenderingHint);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				savedAntialiasingHint);
	}

	public void refresh(boolean deep) {
		super.refresh(deep);

		CheckboxGroup checkboxGrp = (CheckboxGroup) this.parent.bodyItem.getShape();
		// Without a checkbox group the shape is deactivated and keeps its previous size and
		// bounds.
		if (checkboxGrp == null) {
			setActive(false);
			return;
		}

		this.size = checkboxGrp.checkbox.getValue();
		// Example: a size of {4, 2} gives bounds (-2, -1, 4, 2), centred on the origin.
		this.bounds.setRect(-this.size[0] / 2.0F, -this.size[1] / 2.0F,
				this.size[0], this.size[1]);

		if ((!this.visible) || (this.hasDefaults))
			this.outline = new GeneralPath(this.bounds);

		this.fillBounds = this.bounds;
	}
}
