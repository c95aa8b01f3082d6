/*
 * Builds and draws open polylines from a vertex array, joined in order or following an index array
 * in which -1 ends one line and starts the next. refresh reads the points, indices, colours and
 * mode flags from the parent's group, checks the indices and colour mapping, then calls
 * prepareSource. prepareSource computes y-flipped bounds and caches either one GeneralPath per
 * line or, when segmented and coloured, one two-point path per segment. draw and isHit apply the
 * layout transform to those cached paths, so refresh must run first. In segmented mode
 * prepareSource, isHit and draw each walk the indices the same way, and segmentIndex only lines up
 * if those walks match.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Class representing a general polyline shape renderer. The vertex points are
 * joined into lines, either in order or following an index array in which -1
 * separates one line from the next; in segmented mode each segment may be
 * drawn with its own colour gradient.
 */

public final class PolylineShape extends EffectShape {

	/**
	 * Palette kept from the last refresh that found one; it is only read while colored is true,
	 * which requires hasColors.
	 */
	private Color[] colors;
	private boolean hasColors;
	private FloatPoint[] points;
	private boolean hasPoints;
	/**
	 * Vertex positions into points, with -1 between lines; after refresh every non-separator entry
	 * is in range and each line has at least two entries.
	 */
	private int[] indices;
	private boolean segmented;
	/**
	 * Per-line colour slots in line mode, or per-index colour slots aligned with indices
	 * (including matching -1 separators) in segmented mode.
	 */
	private int[] colorIndices;
	private int subpathCount;
	/**
	 * True only when refresh found a colour mapping that fits the current indices; otherwise every
	 * line is drawn in altColor.
	 */
	private boolean colored;
	private boolean useColorIndexMap;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private float width;
	private float height;
	private GeneralPath[] polygons;
	private GeneralPath[] segments;
	/**
	 * Copies of points with y negated, used as gradient end points so they match the negated path
	 * coordinates.
	 */
	private Point2D[] vertices;
	/**
	 * Bounds in the same y-flipped space as the paths, widened by half the stroke scale, used as a
	 * cheap first hit test.
	 */
	private Rectangle2D boundsRect = new Rectangle2D.Float();
	/**
	 * Reused by every isHit call to avoid allocating; it is overwritten before each use.
	 */
	private Rectangle hitRect = new Rectangle();
	private Point2D probePoint = new Point2D.Float();

	/**
	 * Prepare the <code>GeneralPath</code> instances, either one per line or
	 * one per segment, from the vertex points.
	 */

	private void prepareSource() {

		// initialise
		this.width = 0f;
		// Zero extents are kept when there are no points, so the size and offset getters return 0.
		this.height = 0f;
		this.minX = 0f;
		this.maxX = 0f;
		this.minY = 0f;
		this.maxY = 0f;

		// calculate shape dimensions
		if (this.hasPoints) {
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
				// Y is negated so data with y pointing up is laid out in screen space where y
				// points down.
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
			// For example, scale 4 moves the origin by 2 on each axis and grows width and height
			// by 2.
			float margin = this.scale / 2f;
			this.boundsRect.setRect(this.minX - margin, this.minY - margin,
					this.width + margin, this.height + margin);

			// initialise structures
			if (this.segmented == true && this.colored == true) {
				int count = 0;
				// Counts segments by the same walk used below: each step takes (i, i+1), and when
				// the next entry is -1 the walk jumps past it to the next line's start. For
				// [0,1,2,-1,3,4] it yields (0,1), (1,2), (3,4), so count is 3.
				for (int i = 0; i < this.indices.length - 1;) {
					count++;
					i++;
					if (i < this.indices.length - 1) {
						if (this.indices[i + 1] == -1) {
							i += 2;
						}
					}
				}
				this.segments = new GeneralPath[count];
				int segmentIndex = 0;
				for (int i = 0; i < this.indices.length - 1;) {
					GeneralPath path = new GeneralPath(
							GeneralPath.WIND_EVEN_ODD, 2);
					path.moveTo(this.points[this.indices[i]].x,
							-this.points[this.indices[i]].y);
					path.lineTo(this.points[this.indices[i + 1]].x,
							-this.points[this.indices[i + 1]].y);
					this.segments[segmentIndex] = path;
					segmentIndex++;
					i++;
					if (i < this.indices.length - 1) {
						if (this.indices[i + 1] == -1) {
							i += 2;
						}
					}
				}
				this.vertices = new Point2D[this.points.length];
				for (int i = 0; i < this.points.length; i++) {
					this.vertices[i] = new Point2D.Float(this.points[i].x,
							-this.points[i].y);
				}
			} else {
				// Each line starts with moveTo and continues with lineTo until a -1 is consumed;
				// the path is not closed, unlike a polygon.
				this.polygons = new GeneralPath[this.subpathCount];
				int pos = 0;
				for (int i = 0; i < this.subpathCount; i++) {
					GeneralPath path = new GeneralPath(
							GeneralPath.WIND_EVEN_ODD, this.indices.length);
					int origin = this.indices[pos++];
					path.moveTo(this.points[origin].x,
							-this.points[origin].y);
					while (pos < this.indices.length) {
						int vertex = this.indices[pos++];
						path.lineTo(this.points[vertex].x,
								-this.points[vertex].y);
						if (pos < this.indices.length) {
							if (this.indices[pos] == -1) {
								pos++;
								break;
							}
						}
					}
					this.polygons[i] = path;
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
		if (this.hasPoints == true) {
			Graphics2D graphics = (Graphics2D) g;
			// The bounds test runs with the layout transform applied to the graphics, and the
			// original transform is put back right after so later code sees the caller's state.
			AffineTransform origin = graphics.getTransform();
			AffineTransform map = ((ShapeTransform) this.layout)
					.getTransform(true);
			graphics.transform(map);
			this.hitRect.setRect(x, y, 1d, 1d);
			boolean boundsHit = graphics.hit(this.hitRect, this.boundsRect, false);
			if (origin != null) {
				graphics.setTransform(origin);
			}
			if (boundsHit == true) {

				// test each stroked path for a hit
				this.probePoint.setLocation(x, y);
				// Paths are transformed by map before stroking, so the stroke width is applied in
				// the transformed space, as in draw.
				Stroke stroke = this.getStroke();
				if (this.segmented == true && this.colored == true) {
					int segmentIndex = 0;
					// This walk must mirror prepareSource so that segmentIndex names the segment
					// starting at indices[i].
					for (int i = 0; i < this.indices.length - 1;) {
						Shape outline = stroke
								.createStrokedShape(this.segments[segmentIndex]
										.createTransformedShape(map));
						if (outline.contains(this.probePoint)) {
							hit = true;
							break;
						}
						segmentIndex++;
						i++;
						if (i < this.indices.length - 1) {
							if (this.indices[i + 1] == -1) {
								i += 2;
							}
						}
					}
				} else {
					for (int i = 0; i < this.subpathCount; i++) {
						Shape outline = stroke
								.createStrokedShape(this.polygons[i]
										.createTransformedShape(map));
						if (outline.contains(this.probePoint)) {
							hit = true;
							break;
						}
					}
				}
			}
		}
		return hit;
	}

	/**
	 * @see unnamed.EffectShape#draw(java.awt.Graphics)
	 */

	public void draw(final Graphics g) {

		// Nothing is drawn when the stroke scale is zero or negative.
		if (this.scale > 0f) {

			// initialise
			Graphics2D graphics = (Graphics2D) g;
			Object antialiasHint = graphics
					.getRenderingHint(RenderingHints.KEY_ANTIALIASING); // enable
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON); // anti-aliasing
			graphics.setStroke(this.getStroke());
			graphics.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1f - this.opacity)); // assign
																		// transparency
			AffineTransform origin = graphics.getTransform();
			// The graphics transform is left unchanged; map is applied to each shape instead,
			// which keeps the stroke width from being scaled by the layout.
			AffineTransform map = ((ShapeTransform) this.layout)
					.getTransform(true);
			if (this.segmented == true && this.colored == true) {
				graphics.setColor(this.altColor);
				int segmentIndex = 0;
				for (int i = 0; i < this.indices.length - 1;) {
					int start = this.indices[i];
					int end = this.indices[i + 1];
					if (this.colored == true) {
						Color origColor;
						Color endColor;

						// With the index map, colours come from colorIndices at the same positions
						// as the two vertices; without it, each vertex index picks its own colour,
						// which refresh checked covers all vertices.
						if (this.useColorIndexMap == true) {
							origColor = this.colors[this.colorIndices[i]];
							endColor = this.colors[this.colorIndices[i + 1]];
						} else {
							origColor = this.colors[this.indices[i]];
							endColor = this.colors[this.indices[i + 1]];
						}

						// Equal end colours need no gradient; otherwise the gradient runs between
						// the transformed end vertices so it lines up with the transformed
						// segment.
						if (origColor.equals(endColor)) {
							graphics.setColor(origColor);
						} else {
							Point2D origPoint = map.transform(this.vertices[start],
									null);
							Point2D endPoint = map.transform(this.vertices[end],
									null);
							graphics.setPaint(new GradientPaint(origPoint,
									origColor, endPoint, endColor));
						}
					}

					graphics.draw(this.segments[segmentIndex]
							.createTransformedShape(map));
					segmentIndex++;
					i++;
					if (i < this.indices.length - 1) {
						if (this.indices[i + 1] == -1) {
							i += 2;
						}
					}
				}
			} else {
				// altColor stays in effect for every line unless a colour mapping was accepted.
				graphics.setColor(this.altColor);
				for (int i = 0; i < this.subpathCount; i++) {
					if (this.colored == true) {
						if (this.useColorIndexMap == true) {
							graphics.setColor(this.colors[this.colorIndices[i]]);
						} else {
							graphics.setColor(this.colors[i]);
						}
					}
					graphics.draw(this.polygons[i].createTransformedShape(map));
				}
			}
			if (origin != null) {
				graphics.setTransform(origin);
			}
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					antialiasHint);
		}
	}

	/**
	 * @see unnamed.EffectShape#refresh(boolean)
	 */

	public void refresh(boolean reset) {

		// initialise
		super.refresh(reset);
		// With no group the shape is deactivated and the earlier cached arrays and paths stay as
		// they were.
		MenuGroup group = (MenuGroup) this.parent.bodyItem.getShape();
		if (group == null) {
			this.setActive(false);
			return;
		}
		this.hasColors = group.leftAnchor.getShape() != null;
		if (this.hasColors == true) {
			this.colors = group.leftAnchor.getShape().tool.getColors();
		}
		this.hasPoints = group.rightAnchor.getShape() != null;
		if (this.hasPoints == true) {
			this.points = group.rightAnchor.getShape().actionLayer.getPoints();
		} else {
			this.points = new FloatPoint[0];
		}
		this.indices = group.itemThree.getIds();
		this.segmented = group.itemTwo.getValue();
		this.colorIndices = group.itemOne.getIds();

		// determine whether array indices can be safely used
		boolean failed = false;
		this.subpathCount = 0;
		// With no index array, two or more points form a single line through them in order.
		if (this.indices.length == 0 && this.points.length >= 2) {
			this.subpathCount = 1;
			this.indices = new int[this.points.length];
			for (int i = 0; i < this.indices.length; i++) {
				this.indices[i] = i;
			}
		} else {

			// determine whether specified indices can be used
			int count = 0;
			// Each run of entries between -1 separators needs at least two vertices to count as a
			// line; any out-of-range entry or short run marks the array as unusable.
			for (int i = 0; i < this.indices.length & failed == false; i++) {
				if (this.indices[i] != -1) {
					if (this.indices[i] <= this.points.length - 1
							& this.indices[i] >= -1) {
						count++;
						if (i == this.indices.length - 1) {
							if (count >= 2) {
								this.subpathCount++;
							} else {
								failed = true;
							}
						}
					} else {
						failed = true;
					}
				} else {
					if (count >= 2) {
						this.subpathCount++;
						count = 0;
					} else {
						failed = true;
					}
				}
			}
		}

		// handle invalid index array - simply treat all as one line
		if (failed == true) {
			// A rejected index array falls back to one line through every point in order, or none
			// when there are no points.
			this.subpathCount = this.points.length > 0 ? 1 : 0;
			this.indices = new int[this.points.length];
			for (int i = 0; i < this.indices.length; i++) {
				this.indices[i] = i;
			}
		}

		this.colored = false;
		this.useColorIndexMap = false;
		if (this.segmented != true) {
			if (this.hasColors == true) {
				// Line mode: either one palette colour per line, or a colour-index slot for each
				// line with every slot inside the palette.
				if (this.colorIndices.length == 0) {
					if (this.subpathCount <= this.colors.length) {
						this.colored = true;
					}
				} else {
					if (this.subpathCount <= this.colorIndices.length) {

						// attempt to use index array
						this.colored = true;
						this.useColorIndexMap = true;
						for (int i = 0; i < this.colorIndices.length; i++) {
							if (this.colorIndices[i] > this.colors.length - 1
									|| this.colorIndices[i] < 0) {
								this.colored = false;
								this.useColorIndexMap = false;
								break;
							}
						}
					}
				}
			}
		} else {
			if (this.hasColors == true) {
				if (this.colorIndices.length == 0) {

					// attempt to match with vertex array
					int highest = 0;
					// Segmented without an index map: colours are read by vertex index, so the
					// palette must hold exactly one colour per vertex up to the highest index
					// used.
					for (int i = 0; i < this.indices.length; i++) {
						if (this.indices[i] > highest) {
							highest = this.indices[i];
						}
					}
					if (highest + 1 == this.colors.length) {
						this.colored = true;
					}
				} else {
					if (this.indices.length <= this.colorIndices.length) {

						// attempt to use index array
						this.colored = true;
						this.useColorIndexMap = true;
						for (int i = 0; i < this.indices.length; i++) {
							// The -1 separators must sit at the same positions in both arrays, and
							// every other entry must name a palette colour.
							if ((this.colorIndices[i] == -1 & this.indices[i] != -1) == true
									| (this.colorIndices[i] != -1 & this.indices[i] == -1) == true
									| this.colorIndices[i] > this.colors.length - 1
									| this.colorIndices[i] < -1) {
								this.colored = false;
								this.useColorIndexMap = false;
								break;
							}
						}
						if (this.colored == true) {

							// the highest colour index must match the colour count
							int highest = 0;
							for (int i = 0; i < this.colorIndices.length; i++) {
								if (this.colorIndices[i] > highest) {
									highest = this.colorIndices[i];
								}
							}
							// For example, colour indices reaching 4 need exactly five palette
							// colours; any other palette size drops the colour mapping.
							if (highest + 1 != this.colors.length) {
								this.colored = false;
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
