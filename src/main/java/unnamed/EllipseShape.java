/*
 * Circle centred on the origin whose radius comes from the body item's glow layer; it is filled
 * with the display image or the fill colour and stroked with the inherited outline. refresh sets
 * the radius, the ellipse and the bounds. It builds the outline only when the shape is not visible
 * or hasDefaults is set, which matches the test draw uses before stroking. isHit tests the filled
 * ellipse only, under the layout transform.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class EllipseShape extends EffectShape {
	private float radius;
	private Ellipse2D ellipse;
	private GeneralPath outline;
	private Rectangle2D bounds = new Rectangle2D.Float();
	private Rectangle hitBox = new Rectangle();
	
	/**
	 * Diameter multiplied by value; for example radius 5 and value 0.5 give 5.
	 */
	public float computeX(float value) {
		return 2.0F * this.radius * value;
	}
	
	public float computeY(float value) {
		return 2.0F * this.radius * value;
	}
	
	public boolean isHit(int x, int y, Graphics graphics) {
		int flag = 0;
		Graphics2D g2d = (Graphics2D)graphics;
		AffineTransform affine = g2d.getTransform();
		g2d.transform(((ShapeTransform)((RenderPeer)this).layout).getTransform(true));
		hitBox.setRect((double)x, (double)y, 1.0, 1.0);
		// Only the ellipse interior counts as a hit; the stroked outline is not tested.
		boolean hit = g2d.hit(hitBox, ellipse, false);
		if (null != affine)
			g2d.setTransform(affine);
		return hit;
	}
	
	public void draw(Graphics graphics) {
		Graphics2D g2d = (Graphics2D)graphics;
		Object obj1 = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Object obj2 = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, hasAlpha ? 1.0F : 1.0F - opacity));
		AffineTransform affine = g2d.getTransform();
		AffineTransform newTransform = ((ShapeTransform)((RenderPeer)this).layout).getTransform(true);
		g2d.transform(newTransform);
		BufferedImage image = getDisplayImage();
		// An image fill is drawn even when the shape is not visible; the plain fill colour is
		// drawn only when it is visible.
		if (image != null) {
			g2d.setPaint(createPaint(image, bounds));
			g2d.fill(ellipse);
		} else if (visible) {
			g2d.setColor(fillColor);
			g2d.fill(ellipse);
		}
		if (affine != null)
			g2d.setTransform(affine);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F - opacity));
		if (this.scale > 0.0F && (!visible || hasDefaults)) {
			g2d.setColor(altColor);
			g2d.setStroke(getStroke());
			// The outline is transformed before stroking, so the layout transform does not scale
			// the stroke width.
			g2d.draw(outline.createTransformedShape(newTransform));
		}
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, obj2);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, obj1);
	}
	
	public void refresh(boolean reset) {
		super.refresh(reset);
		GlowLayer glowLayer = (GlowLayer)parent.bodyItem.getShape();
		if (glowLayer == null) {
			setActive(false);
		} else {
			radius = glowLayer.glowShape.getLevel();
			ellipse = new Ellipse2D.Float(-radius, -radius, radius * 2.0F, radius * 2.0F);
			if (!visible || hasDefaults)
				outline = new GeneralPath(ellipse);
			// The bounds match the ellipse and give createPaint the area to cover with the image.
			bounds.setRect(-radius, -radius, radius * 2.0F, radius * 2.0F);
		}
	}
}
