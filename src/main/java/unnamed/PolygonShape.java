package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Class representing a general polygon shape renderer. The vertex points are
 * joined into closed polygons, either in order or following an index array in
 * which -1 separates one polygon from the next.
 */

public final class PolygonShape extends EffectShape {

	private Color[] colors;
	private boolean hasColors;
	private FloatPoint[] points;
	private boolean hasPoints;
	private FloatPoint[] holePoints;
	private boolean hasHoles;
	private int[] colorIndices;
	private boolean solid;
	private boolean outlined;
	private int[] indices;
	private int[] subpathIndices;
	private int subpathCount;
	private boolean useColorArray;
	private boolean useColorIndexMap;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private float width;
	private float height;
	private GeneralPath[] paths;
	private int[] pathSizes;
	private Rectangle2D boundsRect = new Rectangle2D.Float();
	private Rectangle2D expandedBounds = new Rectangle2D.Float();
	private Rectangle hitRect = new Rectangle();

	/**
	 * Prepare an array of <code>GeneralPath</code> instances derived re-ordering
	 * vertex points into a series of closed shapes.
	 */

	private void prepareSource() {

		// initialise
		this.width = 0f;
		this.height = 0f;
		this.minX = 0f;
		this.maxX = 0f;
		this.minY = 0f;
		this.maxY = 0f;

		if (this.hasPoints == true) {

			// calculate shape dimensions
			if (this.subpathCount > 0) {
				this.minX = Float.POSITIVE_INFINITY;
				this.maxX = Float.NEGATIVE_INFINITY;
				this.minY = Float.POSITIVE_INFINITY;
				this.maxY = Float.NEGATIVE_INFINITY;
				for (int i = 0; i < this.points.length; i++) {
					float x = this.points[i].x;
					if (x < this.minX) {
						this.minX = x;
					}
					if (x > this.maxX) {
						this.maxX = x;
					}
					// Y is negated so bounds match the paths, which use the same flip. Example: y
					// values 2 and 5 give minY -5, maxY -2 and height 3.
					float y = -this.points[i].y;
					if (y < this.minY) {
						this.minY = y;
					}
					if (y > this.maxY) {
						this.maxY = y;
					}
				}
				this.width = (this.maxX - this.minX);
				this.height = (this.maxY - this.minY);
				this.boundsRect.setRect(this.minX, this.minY, this.width,
						this.height);
				// The pre-test box for hits moves its origin back by half of scale and grows its
				// size by the same amount. Example: minX 0, width 10 and scale 4 give a box from
				// -2 to 10.
				float margin = this.scale / 2f;
				this.expandedBounds.setRect(this.minX - margin, this.minY
						- margin, this.width + margin, this.height + margin);

				// initialise arrays
				this.paths = new GeneralPath[this.subpathCount];
				this.pathSizes = new int[this.subpathCount];

				int startIndex = 0;
				int pathIndex = 0;

				// prepare shapes
				for (int i = 0; i < this.indices.length; i++) {
					if (i == this.indices.length - 1 || this.indices[i] == -1) {
						int count = i - startIndex;
						// The last entry belongs to the run unless it is a trailing -1. Example:
						// for [0,1,2,-1,3,4,5] the counts are 3 - 0 at i 3 and 6 - 4 + 1 at i 6.
						if (i == this.indices.length - 1 && this.indices[i] != -1) {
							count += 1;
						}
						// Even-odd winding makes an area enclosed twice count as outside, both
						// when filling and when testing hits.
						GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, count);
						this.pathSizes[pathIndex] = count;
						int origin = startIndex;
						int step = 0;
						while (count > 0) {
							if (step == 0) {
								path.moveTo(this.points[this.indices[origin]].x,
										-this.points[this.indices[origin]].y);
							} else {
								path.lineTo(this.points[this.indices[origin]].x,
										-this.points[this.indices[origin]].y);
							}
							origin++;
							count--;
							step++;
						}
						path.closePath();
						this.paths[pathIndex] = path;
						// Step onto the first vertex of the next run so startIndex points at it;
						// the loop's own increment then moves on from there.
						if (this.indices[i] == -1) {
							i++;
						}
						startIndex = i;
						pathIndex++;
					}
				}
			}
		}
	}

	/**
	 * Return the height of the shape scaled by the given factor.
	 * 
	 * @param size
	 *            The scale factor to be applied to the data.
	 */

	public float computeX(final float size) {

		return this.height * size;
	}

	/**
	 * Return the horizontal offset required to centre transformed data.
	 * 
	 * @param size
	 *            The scale factor to be applied to the data.
	 */

	public float getOffsetX(final float size) {

		// set a horizontal offset
		return (this.minX + this.maxX) * size / 2F;
	}

	/**
	 * Return the vertical offset required to centre transformed data.
	 * 
	 * @param size
	 *            The scale factor to be applied to the data.
	 */

	public float getOffsetY(final float size) {

		// set a vertical offset
		return (this.maxY + this.minY) * size / 2F;
	}

	/**
	 * Return the width of the shape scaled by the given factor.
	 * 
	 * @param size
	 *            The scale factor to be applied to the data.
	 */

	public float computeY(final float size) {

		return this.width * size;
	}

	/**
	 * @see unnamed.EffectShape#isHit(int, int, java.awt.Graphics)
	 */

	public boolean isHit(int x, int y, Graphics g) {

		// initialise
		boolean hit = false;
		Graphics2D graphics = (Graphics2D) g;

		// re-position the graphics
		AffineTransform origin = graphics.getTransform();
		// Graphics2D.hit takes the rectangle in device space and the shape in user space, so the
		// layout transform goes on first and the original is put back afterwards.
		AffineTransform map = ((ShapeTransform) this.layout).getTransform(true);
		graphics.transform(map);

		// test for a potential hit
		this.hitRect.setRect(x, y, 1d, 1d);
		// The enlarged bounds are tested first because one rectangle is cheaper than every path;
		// onStroke false tests interiors rather than outlines.
		if (graphics.hit(this.hitRect, this.expandedBounds, false)) {

			// test each path for a hit
			for (int i = 0; i < this.subpathCount; i++) {
				hit = graphics.hit(this.hitRect, this.paths[i], false);
				if (hit == true) {
					break;
				}
			}
		}

		// switch back to the original graphics
		if (origin != null) {
			graphics.setTransform(origin);
		}

		return hit;
	}

	/**
	 * @see unnamed.EffectShape#draw(java.awt.Graphics)
	 */

	public void draw(final Graphics g) {

		// initialise
		Graphics2D graphics = (Graphics2D) g;
		Object antialiasHint = graphics
				.getRenderingHint(RenderingHints.KEY_ANTIALIASING); // enable
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON); // anti-aliasing
		Object renderHint = graphics
				.getRenderingHint(RenderingHints.KEY_RENDERING); // enable better
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY); // rendering quality
		graphics.setStroke(this.getStroke());
		AffineTransform origin = graphics.getTransform();
		AffineTransform map = ((ShapeTransform) this.layout).getTransform(true);
		boolean modified = false;
		// When a display image exists it paints each path, and the plain colour fill below is
		// skipped.
		BufferedImage img = this.getDisplayImage();

		if (this.solid != true) {

			// fill shapes
			for (int i = 0; i < this.subpathCount; i++) {
				// With hasAlpha the composite is fully opaque so the image's own alpha decides;
				// otherwise opacity 0.25 draws at alpha 0.75.
				graphics.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, this.hasAlpha ? 1.0f // use
																		// asset
																		// alpha
																		// if
																		// available
								: 1f - this.opacity)); // assign transparency
				// The layout transform is applied once and kept until a border restores the
				// original; the next path then applies it again.
				if (modified == false & (img != null || this.visible) == true) {
					graphics.transform(map);
					modified = true;
				}
				if (img != null) {
					graphics.setPaint(this.createPaint(img, this.boundsRect));
					graphics.fill(this.paths[i]);
				}
				// One colour per polygon, by position or through colorIndices; refresh enables
				// this only when the colours or indices cover every polygon.
				if (this.useColorArray == true) {
					if (this.useColorIndexMap == true) {
						graphics.setColor(this.colors[this.colorIndices[i]]);
					} else {
						graphics.setColor(this.colors[i]);
					}
				} else {
					graphics.setColor(this.fillColor);
				}
				if (img == null && this.visible == true) {
					graphics.fill(this.paths[i]);
				}

				// draw border
				graphics.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 1f - this.opacity)); // make
																			// border
																			// transparent
																			// as
																			// well
				if (this.scale > 0f & (this.visible == false | this.hasDefaults == true) == true) {
					// Borders are stroked under the original transform with the path mapped
					// instead, so the stroke width stays in device pixels and is not scaled by the
					// layout.
					if (modified == true & origin != null) {

						// switch back to original graphics
						graphics.setTransform(origin);
						modified = false;
					}
					// Otherwise the border keeps the colour just chosen for the fill.
					if (this.hasDefaults == true
							& (this.useColorArray == false | this.visible == true) == true) {
						graphics.setColor(this.altColor);
					}
					graphics.draw(this.paths[i].createTransformedShape(map));
				}
			}
		} else {

			// fill shapes
			int segment = 0;
			for (int i = 0; i < this.subpathCount; i++) {
				graphics.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, this.hasAlpha ? 1.0f // use
																		// asset
																		// alpha
																		// if
																		// available
								: 1f - this.opacity)); // assign transparency
				if (modified == false & (img != null || this.visible) == true) {
					graphics.transform(map);
					modified = true;
				}
				if (img != null) {
					graphics.setPaint(this.createPaint(img, this.boundsRect));
					graphics.fill(this.paths[i]);
				}
				// segment is the position in indices of this polygon's first vertex, so the colour
				// comes from that vertex or from the colorIndices entry at the same position.
				if (this.useColorArray == true) {

					// colour by index map or by the path's first vertex position
					if (this.useColorIndexMap == true) {
						graphics.setColor(this.colors[this.colorIndices[segment]]);
					} else {
						graphics.setColor(this.colors[this.indices[segment]]);
					}
					// Skip the run and its -1 separator. Example: path sizes 3 and 4 give start
					// positions 0 and 4.
					segment += this.pathSizes[i] + 1;
				} else {
					graphics.setColor(this.fillColor);
				}
				if (img == null && this.visible == true) {
					graphics.fill(this.paths[i]);
				}

				// draw border
				graphics.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 1f - this.opacity)); // make
																			// border
																			// transparent
																			// as
																			// well
				if (this.scale > 0f & (this.visible == false | this.hasDefaults == true) == true) {
					if (modified == true & origin != null) {

						// switch back to original graphics
						graphics.setTransform(origin);
						modified = false;
					}
					if (this.hasDefaults == true
							& (this.useColorArray == false | this.visible == true) == true) {
						graphics.setColor(this.altColor);
					}
					graphics.draw(this.paths[i].createTransformedShape(map));
				}
			}
		}

		// finalise
		if (modified == true & origin != null) {

			// switch back to original graphics
			graphics.setTransform(origin);
			modified = false;
		}
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint); // switch
																						// back
																						// to
																						// standard
																						// rendering
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				antialiasHint); // switch back to standard rendering
	}

	/**
	 * @see unnamed.EffectShape#refresh(boolean)
	 */

	public void refresh(boolean reset) {

		// initialise
		super.refresh(reset);
		// Without a group the shape is deactivated and the previously loaded arrays stay as they
		// were.
		ToolbarGroup group = (ToolbarGroup) this.parent.bodyItem.getShape();
		if (group == null) {
			this.setActive(false);
			return;
		}
		this.hasColors = group.leftAnchor.getShape() != null;
		if (this.hasColors == true) {
			this.colors = group.leftAnchor.getShape().tool.getColors();
		}
		this.hasPoints = group.midAnchor.getShape() != null;
		if (this.hasPoints == true) {
			this.points = group.midAnchor.getShape().actionLayer.getPoints();
		} else {
			// An empty array keeps the length checks below valid when no points are supplied.
			this.points = new FloatPoint[0];
		}
		this.hasHoles = group.rightAnchor.getShape() != null;
		if (this.hasHoles == true) {
			this.holePoints = group.rightAnchor.getShape().innerNode.getPoints();
		}
		this.colorIndices = group.topHandle.getIds();
		this.solid = group.topLabel.getValue();
		this.outlined = group.bottomLabel.getValue();
		this.indices = group.upperCursor.getIds();
		this.subpathIndices = group.lowerCursor.getIds();

		// determine whether array indices can be safely used
		boolean failed = false;
		this.subpathCount = 0;
		// With no index array the points form one polygon in order; fewer than three points and no
		// indices leave subpathCount at 0, so nothing is built.
		if (this.indices.length == 0 && this.points.length >= 3) {
			this.subpathCount = 1;
			this.indices = new int[this.points.length];
			for (int i = 0; i < this.indices.length; i++) {
				this.indices[i] = i;
			}
		} else {

			// determine whether specified indices can be used
			int count = 0;
			// Each run between -1 separators must hold at least three indices into points, so a
			// leading, doubled or short run fails. Example: [0,1,2,-1,2,3,4] gives two polygons.
			for (int i = 0; i < this.indices.length & failed == false; i++) {
				if (this.indices[i] != -1) {
					if (this.indices[i] <= this.points.length - 1
							& this.indices[i] >= -1) {
						count++;
						if (i == this.indices.length - 1) {
							if (count >= 3) {
								this.subpathCount++;
							} else {
								failed = true;
							}
						}
					} else {
						failed = true;
					}
				} else {
					if (count >= 3) {
						this.subpathCount++;
						count = 0;
					} else {
						failed = true;
					}
				}
			}
		}

		// handle invalid index array - simply treat all as one polygon
		if (failed == true) {
			// The fallback joins every point into one polygon, even when there are fewer than
			// three.
			this.subpathCount = this.points.length > 0 ? 1 : 0;
			this.indices = new int[this.points.length];
			for (int i = 0; i < this.indices.length; i++) {
				this.indices[i] = i;
			}
		}

		this.useColorArray = false;
		this.useColorIndexMap = false;

		// When solid is false, colours belong to polygons: either one colour per polygon, or
		// colorIndices with an entry per polygon and every entry inside colors.
		if (this.solid != true) {
			if (this.hasColors == true) {
				if (this.colorIndices.length == 0) {
					if (this.subpathCount <= this.colors.length) {
						this.useColorArray = true;
					}
				} else {
					if (this.subpathCount <= this.colorIndices.length) {

						// attempt to use index array
						this.useColorArray = true;
						this.useColorIndexMap = true;
						for (int i = 0; i < this.colorIndices.length; i++) {
							if (this.colorIndices[i] > this.colors.length - 1
									|| this.colorIndices[i] < 0) {
								this.useColorArray = false;
								this.useColorIndexMap = false;
								break;
							}
						}
					}
				}
			}
		} else {
			// When solid is set, colours belong to vertices. Without colorIndices the highest
			// vertex index must be the last colour: indices up to 4 need exactly 5 colours.
			if (this.hasColors == true) {
				if (this.colorIndices.length == 0) {

					// attempt to match with vertex array
					int highest = 0;
					for (int i = 0; i < this.indices.length; i++) {
						if (this.indices[i] > highest) {
							highest = this.indices[i];
						}
					}
					if (highest + 1 == this.colors.length) {
						this.useColorArray = true;
					}
				} else {
					// With colorIndices, entries run parallel to indices, separators must line up,
					// and the highest entry must be the last colour.
					if (this.indices.length <= this.colorIndices.length) {

						// attempt to use index array
						this.useColorArray = true;
						this.useColorIndexMap = true;
						for (int i = 0; i < this.indices.length - 1; i++) {
							if ((this.colorIndices[i] == -1 & this.indices[i] != -1) == true
									| (this.colorIndices[i] != -1 & this.indices[i] == -1) == true
									| this.colorIndices[i] > this.colors.length - 1
									| this.colorIndices[i] < -1) {
								this.useColorArray = false;
								this.useColorIndexMap = false;
								break;
							}
						}
						if (this.useColorArray == true) {

							// the highest colour index must match the colour count
							int highest = 0;
							for (int i = 0; i < this.colorIndices.length; i++) {
								if (this.colorIndices[i] > highest) {
									highest = this.colorIndices[i];
								}
							}
							if (highest + 1 != this.colors.length) {
								this.useColorArray = false;
								this.useColorIndexMap = false;
							}
						}
					}
				}
			}
		}

		// prepare shape
		this.prepareSource();
	}
}
