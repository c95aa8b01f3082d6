/*
 * Builds and draws a curve from control points that refresh reads from the body item's control,
 * along with a density level and an optional list of segment type codes. refresh checks that the
 * type codes use up exactly the number of points, then buildPaths makes an open stroke path, a
 * closed fill path with y negated, and cached bounds. draw and isHit apply the layout transform
 * from the peer. When visible they work on the closed fill; otherwise they work on the stroked
 * open path. Both do nothing while validFlag is zero, and the paths stay null until refresh has
 * built them.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class CurveShape extends EffectShape {
	/**
	 * Control points in curve space; y is negated when the points go into the paths.
	 */
	private FloatPoint[] points;
	private boolean hasFillPath;
	private float sampleDensity;
	/**
	 * Segment codes used in smooth mode: 0 moveTo, 1 lineTo, 2 cubic using three points, 3 cubic
	 * using two points with a mirrored first control point.
	 */
	private int[] pointTypes;
	private boolean smooth;
	private int validFlag;
	/**
	 * Number of type-3 codes plus the points those codes need; it only sizes the GeneralPath
	 * buffers.
	 */
	private int segmentCount;
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float width;
	private float height;
	private GeneralPath strokePath;
	private GeneralPath fillPath;
	private Rectangle2D bounds;
	private Rectangle2D fillBounds = new Rectangle2D.Float();
	private Rectangle2D strokeBounds = new Rectangle2D.Float();
	private Rectangle hitRect = new Rectangle();
	private Point2D hitPoint = new Point2D.Float();
	
	/**
	 * Fields are zeroed first, so an invalid curve leaves zero bounds behind and keeps whatever
	 * paths were built last.
	 */
	private void buildPaths() {
		width = 0.0F;
		height = 0.0F;
		left = 0.0F;
		right = 0.0F;
		top = 0.0F;
		bottom = 0.0F;
		if (validFlag > 0) {
			if (this.smooth) {
				// Winding rule 0 is even-odd; the second argument is only an initial capacity.
				GeneralPath strokeBuilder = new GeneralPath(0, segmentCount * 2);
				GeneralPath fillBuilder = new GeneralPath(0, segmentCount * 2);
				// The first point is always a plain moveTo, which is why refresh starts its point
				// count at 1 and this loop starts index at 1.
				strokeBuilder.moveTo(points[0].x, -points[0].y);
				fillBuilder.moveTo(points[0].x, -points[0].y);
				int index = 1;
				for (int typeIndex = 0; typeIndex < pointTypes.length; typeIndex++) {
					switch (pointTypes[typeIndex]) {
						case 0:
							strokeBuilder.moveTo(points[index].x, -points[index].y);
							fillBuilder.moveTo(points[index].x, -points[index].y);
							index++;
							break;
						case 1:
							strokeBuilder.lineTo(points[index].x, -points[index].y);
							fillBuilder.lineTo(points[index].x, -points[index].y);
							index++;
							break;
						case 2:
							strokeBuilder.curveTo(points[index].x, -points[index].y, points[index + 1].x, -points[index + 1].y, points[index + 2].x, -points[index + 2].y);
							fillBuilder.curveTo(points[index].x, -points[index].y, points[index + 1].x, -points[index + 1].y, points[index + 2].x, -points[index + 2].y);
							index += 3;
							break;
						// Only reached after a type-2 code (refresh enforces this), so index-2 and
						// index-1 are the previous control point and end point. Example: previous
						// control (4,2) and end (6,3) give a mirrored control of (8,4).
						case 3:
							// first control point mirrors the previous one around the last end point
							float ctrlX = 2.0F * points[index - 1].x - points[index - 2].x;
							float ctrlY = 2.0F * points[index - 1].y - points[index - 2].y;
							strokeBuilder.curveTo(ctrlX, -ctrlY, points[index].x, -points[index].y, points[index + 1].x, -points[index + 1].y);
							fillBuilder.curveTo(ctrlX, -ctrlY, points[index].x, -points[index].y, points[index + 1].x, -points[index + 1].y);
							index += 2;
							break;
						default:
							break;
					}
				}
				// Only the fill path is closed; the stroke path stays open, so the outline has no
				// closing edge.
				fillBuilder.closePath();
				strokePath = strokeBuilder;
				fillPath = fillBuilder;
			} else {
				// Non-smooth mode treats every point as one control point of a single Bezier curve
				// of degree points.length-1 and samples it into line segments.
				float step = 0.01F;
				float max = Math.max(50.0F, 3.0F * points.length);
				// Example: density 0.5 with 4 points gives max 50, count 25 and step 0.04; count
				// then becomes 28, and the loop runs 26 times with t going from 0 to 1. If count
				// comes out as 0, count becomes 2, the loop never runs, and the curve is a
				// straight line from the first point to the last.
				int count = (int)(sampleDensity * max);
				if (count > 0) {
					step = 1.0F / count;
					count++;
				}
				count += 2;
				int index = 0;
				GeneralPath strokeBuilder = new GeneralPath(0, count);
				GeneralPath fillBuilder = new GeneralPath(0, count);
				strokeBuilder.moveTo(points[index].x, -points[index].y);
				fillBuilder.moveTo(points[index].x, -points[index].y);
				index++;
				int last = points.length - 1;
				float t = 0.0F;
				for (; index < count - 1; index++) {
					float x = 0.0F;
					float y = 0.0F;
					float u = 1.0F - t;
					// sample the Bezier curve at t using Bernstein polynomials
					for (int pi = 0; pi <= last; pi++) {
						// Together the loops build C(last,pi)·t^pi·(1−t)^(last−pi). The first two
						// give the binomial, last!/pi! divided by (last−pi)!. For last=3 and pi=1
						// the coefficient is 6/2=3, giving 3·t·u².
						float coef = 1.0F;
						for (int ci = last; ci > pi; ci--)
							coef *= (float)ci;
						for (int ci = last - pi; ci > 1; ci--)
							coef /= (float)ci;
						for (int ci = 1; ci <= pi; ci++)
							coef *= t;
						for (int ci = 1; ci <= last - pi; ci++)
							coef *= u;
						x += points[pi].x * coef;
						y += points[pi].y * coef;
					}
					strokeBuilder.lineTo(x, -y);
					fillBuilder.lineTo(x, -y);
					t += step;
				}
				// Ends exactly on the last control point, whatever rounding has built up in t.
				strokeBuilder.lineTo(points[last].x, -points[last].y);
				fillBuilder.lineTo(points[last].x, -points[last].y);
				fillBuilder.closePath();
				strokePath = strokeBuilder;
				fillPath = fillBuilder;
			}
			// Bounds come from the fill path, so their top is the negated highest y of the points.
			bounds = fillPath.getBounds2D();
			left = (float)bounds.getX();
			top = (float)bounds.getY();
			width = (float)bounds.getWidth();
			height = (float)bounds.getHeight();
			right = left + width;
			bottom = top + height;
			// Visible curves are hit-tested on plain bounds. Stroke-only curves get a margin of
			// half the stroke scale on the left and top.
			if (visible) {
				strokeBounds.setRect(left, top, width, height);
			} else {
				float half = this.scale / 2.0F;
				fillBounds.setRect(left - half, top - half, width + half, height + half);
			}
		}
	}
	
	/**
	 * Returns the cached path height; the argument is not used.
	 */
	public float computeX(float value) {
		return this.height;
	}
	
	/**
	 * Centre x multiplied by value; for example left 10, right 30 and value 2 give 40.
	 */
	public float getOffsetX(float value) {
		return (this.right + this.left) * value / 2.0F;
	}
	
	public float getOffsetY(float value) {
		return (this.bottom + this.top) * value / 2.0F;
	}
	
	/**
	 * Returns the cached path width; the argument is not used.
	 */
	public float computeY(float value) {
		return this.width;
	}
	
	/**
	 * Uses a cheap check against the cached rectangle first, then an exact check against the fill
	 * path or the stroke outline. The graphics transform is restored after each check.
	 */
	public boolean isHit(int x, int y, Graphics graphics) {
		boolean result = false;
		if (validFlag > 0) {
			Graphics2D g2d = (Graphics2D)graphics;
			AffineTransform affine = g2d.getTransform();
			AffineTransform newTransform = ((ShapeTransform)((RenderPeer)this).layout).getTransform(true);
			g2d.transform(newTransform);
			hitRect.setRect((double)x, (double)y, 1.0, 1.0);
			boolean hit = g2d.hit(hitRect, visible ? strokeBounds : fillBounds, false);
			if (null != affine)
				g2d.setTransform(affine);
			if (hit) {
				if (visible) {
					g2d.transform(newTransform);
					result = g2d.hit(hitRect, fillPath, false);
					if (null != affine)
						g2d.setTransform(affine);
				} else {
					hitPoint.setLocation((double)x, (double)y);
					// The layout transform is applied to the path rather than to the graphics, so
					// the point is tested in the caller's coordinates against the outline at the
					// current stroke width.
					result = getStroke().createStrokedShape(strokePath.createTransformedShape(newTransform)).contains(hitPoint);
				}
			}
		}
		return result;
	}
	
	/**
	 * Antialiasing and rendering-quality hints are saved and restored around the painting, so the
	 * caller's graphics keeps its hints.
	 */
	public void draw(Graphics graphics) {
		Graphics2D g2d = (Graphics2D)graphics;
		Object obj1 = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Object obj2 = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setStroke(getStroke());
		AffineTransform newTransform = ((ShapeTransform)((RenderPeer)this).layout).getTransform(true);
		if (validFlag > 0) {
			if (visible) {
				BufferedImage image = getDisplayImage();
				AffineTransform affine = g2d.getTransform();
				g2d.transform(newTransform);
				// With hasAlpha the image's own alpha is used unchanged; otherwise opacity fades
				// the fill.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, hasAlpha ? 1.0F : 1.0F - opacity));
				if (image != null) {
					g2d.setPaint(createPaint(image, bounds));
					g2d.fill(fillPath);
				} else {
					g2d.setColor(fillColor);
					g2d.fill(fillPath);
				}
				if (affine != null)
					g2d.setTransform(affine);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F - opacity));
				if (this.scale > 0.0F && hasDefaults) {
					g2d.setColor(altColor);
					g2d.setStroke(getStroke());
					// Stroking the already transformed shape keeps the line width from being
					// scaled by the layout transform.
					g2d.draw(fillPath.createTransformedShape(newTransform));
				}
			} else {
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F - opacity));
				if (this.scale > 0.0F) {
					g2d.setColor(altColor);
					g2d.setStroke(getStroke());
					g2d.draw(strokePath.createTransformedShape(newTransform));
				}
			}
		}
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, obj2);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, obj1);
	}
	
	/**
	 * With no control the shape is deactivated and the paths are not rebuilt.
	 */
	public void refresh(boolean reset) {
		super.refresh(reset);
		SlideControl control = (SlideControl)parent.bodyItem.getShape();
		if (control == null) {
			setActive(false);
		} else {
			hasFillPath = control.primary.getShape() != null;
			if (hasFillPath) {
				points = control.primary.getShape().actionLayer.getPoints();
				if (points.length == 0)
					hasFillPath = false;
			}
			sampleDensity = control.slider.getLevel();
			// Smooth mode needs a non-empty id list; an empty list falls back to sampling the
			// points as one Bezier curve.
			smooth = control.secondary.getIds() != null;
			if (smooth) {
				pointTypes = control.secondary.getIds();
				if (pointTypes.length == 0)
					smooth = false;
			}
			validFlag = hasFillPath ? 1 : 0;
			if (smooth && hasFillPath) {
				segmentCount = 0;
				int count = 1;
				int prevType = 0;
				// Example: types [1,2,3] need 1+1+3+2 = 7 points. A 0 first or straight after
				// another 0, a 3 not straight after a 2, or any other code marks the curve
				// invalid.
				for (int idx = 0; idx < pointTypes.length && hasFillPath; idx++) {
					switch (pointTypes[idx]) {
						case 0:
							if (prevType == 0) {
								hasFillPath = false;
								validFlag = 0;
							}
							count++;
							break;
						case 1:
							count++;
							break;
						case 2:
							count += 3;
							break;
						case 3:
							if (prevType != 2) {
								hasFillPath = false;
								validFlag = 0;
							}
							segmentCount++;
							count += 2;
							break;
						default:
							hasFillPath = false;
							validFlag = 0;
					}
					prevType = pointTypes[idx];
				}
				segmentCount += count;
				if (count != points.length) {
					hasFillPath = false;
					validFlag = 0;
				}
			} else if (!hasFillPath || points.length < 2) {
				hasFillPath = false;
				validFlag = 0;
			}
			buildPaths();
		}
	}
}
