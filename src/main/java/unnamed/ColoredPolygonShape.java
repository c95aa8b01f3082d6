/*
 * Fills one or more polygons whose corners come from a shared point list, each polygon optionally
 * in its own color. refresh pulls the colors, points, index lists and flags from the ToolbarGroup
 * attached to the parent, checks the vertex list and decides how colors are chosen.
 * computeGeometry then caches the bounding box and splits the vertex list into per-polygon
 * coordinate arrays, which isHit and draw map to screen pixels. refresh and onLayout drop that
 * cache, so a new point set is laid out only after one of them runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public final class ColoredPolygonShape extends ImageNode {

	private Color[] colors;

	private boolean hasColors;

	private FloatPoint[] points;

	private boolean hasPoints;

	private FloatPoint[] outlinePoints;

	private boolean hasOutline;

	/**
	 * Color indices read from the group; whether they index per polygon or line up with segmentEs
	 * depends on perPolygon.
	 */
	private int[] indexes;

	private boolean perPolygon;

	private boolean closeRing;

	/**
	 * Flat list of point indices for all polygons, with -1 between consecutive polygons; after
	 * refresh it holds either a list that passed the checks or the identity list 0 to
	 * points.length-1.
	 */
	private int[] segmentEs;

	private int[] pointEs;

	private int segmentCount;

	private boolean useColors;

	private boolean useIndexes;

	public ColoredPolygonShape() {
	}

	public void refresh(boolean sure) {
		super.refresh(sure);
		sizeCacheValid = false;
		ToolbarGroup group = (ToolbarGroup) parent.bodyItem.getShape();
		if (group == null) {
			setActive(false);
			return;
		}
		hasColors = group.leftAnchor.getShape() != null;
		if (hasColors)
			colors = group.leftAnchor.getShape().tool.getColors();
		hasPoints = group.midAnchor.getShape() != null;
		if (hasPoints)
			points = group.midAnchor.getShape().actionLayer.getPoints();
		else
			points = new FloatPoint[0];
		hasOutline = group.rightAnchor.getShape() != null;
		if (hasOutline)
			outlinePoints = group.rightAnchor.getShape().innerNode.getPoints();
		indexes = group.topHandle.getIds();
		perPolygon = group.topLabel.getValue();
		closeRing = group.bottomLabel.getValue();
		segmentEs = group.upperCursor.getIds();
		pointEs = group.lowerCursor.getIds();
		boolean fail = false;
		segmentCount = 0;
		// -1 separates the polygons in the index list
		if (segmentEs.length == 0 && points.length >= 3) {
			segmentCount = 1;
			segmentEs = new int[points.length];
			for (int i = 0; i < segmentEs.length; i++)
				segmentEs[i] = i;
		} else {
			// len counts the vertices of the polygon being read. A polygon is counted when a -1 or
			// the list end closes it with at least three vertices, and any shorter polygon or
			// out-of-range index sets fail. Example: {0,1,2,-1,2,3,4} with five points gives
			// segmentCount 2.
			int len = 0;
			for (int i = 0; i < segmentEs.length && !fail; i++) {
				if (segmentEs[i] != -1) {
					if (segmentEs[i] <= points.length - 1
							&& segmentEs[i] >= -1) {
						len++;
						if (i == segmentEs.length - 1)
							if (len >= 3)
								segmentCount++;
							else
								fail = true;
					} else
						fail = true;
				} else if (len < 3)
					fail = true;
				else {
					segmentCount++;
					len = 0;
				}
			}
		}
		// When the list fails the checks, the whole point set is drawn as one polygon in point
		// order, or nothing when there are no points.
		if (fail) {
			segmentCount = points.length > 0 ? 1 : 0;
			segmentEs = new int[points.length];
			for (int i = 0; i < segmentEs.length; i++)
				segmentEs[i] = i;
		}
		useColors = false;
		useIndexes = false;
		// One color per polygon: colors[j] needs at least segmentCount colors, and
		// colors[indexes[j]] needs an index per polygon with every index inside the color array.
		// Without colors, useColors stays false and draw falls back to fillColor.
		if (!perPolygon) {
			if (!hasColors)
				return;
			if (indexes.length == 0) {
				if (segmentCount <= colors.length)
					useColors = true;
			} else {
				if (segmentCount <= indexes.length) {
					useColors = true;
					useIndexes = true;
					for (int i = 0; i < indexes.length; i++)
						if (indexes[i] <= colors.length - 1 && indexes[i] >= 0)
							;// ok
						else {
							useColors = false;
							useIndexes = false;
							break;
						}
				}
			}
		} else {
			if (!hasColors)
				return;
			// Each polygon takes the color of its first vertex's point, so the color count must
			// equal the highest point index plus one; vertices up to point 4 need exactly five
			// colors.
			if (indexes.length == 0) {
				int zelle = 0;
				for (int i = 0; i < segmentEs.length; i++) {
					if (segmentEs[i] > zelle)
						zelle = segmentEs[i];
				}
				if (1 + zelle == colors.length)
					useColors = true;
			} else if (segmentEs.length <= indexes.length) {
				// With indexes, the list must line up with segmentEs, with -1 in the same places
				// and every other index inside the color array.
				useColors = true;
				useIndexes = true;
				for (int i = 0; i < segmentEs.length - 1; i++)
					if (((indexes[i] == -1) && (segmentEs[i] != -1))
							|| ((indexes[i] != -1) && (segmentEs[i] == -1))
							|| indexes[i] > colors.length - 1
							|| indexes[i] < -1) {
						useColors = false;
						useIndexes = false;
						break;
					}
				// The colors must also be used up exactly: the highest index plus one equals the
				// color count.
				if (useColors) {
					int zelle = 0;
					for (int i = 0; i < indexes.length; i++) {
						if (indexes[i] > zelle)
							zelle = indexes[i];
					}
					if (1 + zelle != colors.length) {
						useColors = false;
						useIndexes = false;
					}
				}
			}
		}
	}

	/**
	 * Converts each polygon to pixels the same way draw does, x to the right of posX and y upward
	 * from posY, and reports a hit on the first polygon that contains the point; it relies on the
	 * arrays built by computeGeometry.
	 */
	public boolean isHit(int x, int y, Graphics g) {
		boolean result = false;
		for (int j = 0; j < segmentCount; j++) {
			for (int i = 0; i < segmentSizes[j]; i++) {
				iXPoints[j][i] = (int) (posX + sizeW * xPoints[j][i]);
				iYPoints[j][i] = (int) (posY - sizeH * yPoints[j][i]);
			}
			result = new Polygon(iXPoints[j], iYPoints[j], segmentSizes[j])
					.contains(x, y);
			if (result)
				break;
		}
		return result;
	}

	private boolean sizeCacheValid;

	private float minX, maxX, maxY, minY, width, height;

	private FloatPoint[] displayPoints;

	private float[][] xPoints;

	private float[][] yPoints;

	private int[][] iXPoints;

	private int[][] iYPoints;

	private int[] segmentSizes;

	private boolean useImage;

	/**
	 * Runs once per invalidation; later calls with another scale return the cached result
	 * unchanged.
	 */
	private void computeGeometry(float scale) {
		if (sizeCacheValid)
			return;
		width = 0;
		height = 0;
		minX = 0;
		maxX = 0;
		minY = 0;
		maxY = 0;
		if (!hasPoints || segmentCount <= 0) {
			sizeCacheValid = true;
			return;
		}
		// The box covers every point, not only those referenced by segmentEs, and uses negated y.
		minX = points[0].x;
		maxX = minX;
		minY = -points[0].y;
		maxY = minY;
		for (int i = 1; i < points.length; i++) {
			float val = points[i].x;
			if (val < minX)
				minX = val;
			if (val > maxX)
				maxX = val;
			val = -points[i].y;
			if (val < minY)
				minY = val;
			if (val > maxY)
				maxY = val;
		}
		displayPoints = new FloatPoint[points.length];
		for (int i = 0; i < points.length; i++)
			displayPoints[i] = new FloatPoint(points[i].x * scale,
					points[i].y * scale);
		xPoints = new float[segmentCount][];
		yPoints = new float[segmentCount][];
		iXPoints = new int[segmentCount][];
		iYPoints = new int[segmentCount][];
		segmentSizes = new int[segmentCount];
		// Splits segmentEs at each -1: anfang marks where the current polygon starts and ecken
		// counts its vertices. For {0,1,2,-1,2,3,4} the -1 at position 3 gives three vertices from
		// 0 and i skips past it to 4; at the last entry 6 minus 4 plus one gives three more.
		int i = 0, j = 0, ecken = 0, anfang = 0;
		for (i = 0; i < segmentEs.length; i++)
			if (i == segmentEs.length - 1 || segmentEs[i] == -1) {
				ecken = i - anfang;
				if (i == segmentEs.length - 1 && segmentEs[i] != -1)
					ecken++;
				xPoints[j] = new float[ecken];
				yPoints[j] = new float[ecken];
				iXPoints[j] = new int[ecken];
				iYPoints[j] = new int[ecken];
				segmentSizes[j] = ecken;
				int weiter = anfang, y = 0;
				for (; ecken > 0; weiter++, ecken--, y++) {
					xPoints[j][y] = displayPoints[segmentEs[weiter]].x;
					yPoints[j][y] = displayPoints[segmentEs[weiter]].y;
				}
				if (segmentEs[i] == -1)
					i++;
				anfang = i;
				j++;
			}
		// a single axis-aligned rectangle may be drawn as an image
		if (segmentCount == 1) {
			// Four corners, or five with the first repeated at the end, qualify when edges
			// alternate between vertical and horizontal; q tries both starting orientations.
			if (xPoints[0].length == 4
					|| ((xPoints[0].length == 5)
							&& xPoints[0][0] == xPoints[0][4] && (yPoints[0][0] == yPoints[0][4]))) {
				for (int q = 0; q < 2; q++) {
					if (useImage)
						break;
					float[] a = q == 0 ? xPoints[0] : yPoints[0];
					float[] b = q == 0 ? yPoints[0] : xPoints[0];
					if ((a[0] == a[1]) && (b[1] == b[2]) && (a[2] == a[3])
							&& (b[3] == b[0]))
						useImage = true;
				}
			}
		}
		// Width and height are the unscaled box extents multiplied by scale.
		width = (maxX - minX) * scale;
		height = (maxY - minY) * scale;
		sizeCacheValid = true;
		return;
	}

	public float computeX(float scale) {
		computeGeometry(scale);
		return height;
	}

	/**
	 * Scaled center of the box in x; with points spanning x from -2 to 4 and scale 2 this gives 2.
	 */
	public float getOffsetX(float scale) {
		computeGeometry(scale);
		return scale * (maxX + minX) / 2;
	}

	public float getOffsetY(float scale) {
		computeGeometry(scale);
		return scale * (maxY + minY) / 2;
	}

	public float computeY(float scale) {
		computeGeometry(scale);
		return width;
	}

	/**
	 * Invalidates the geometry so the next size or offset query rebuilds it.
	 */
	public void onLayout() {
		sizeCacheValid = false;
	}

	public void draw(Graphics g) {
		// Nothing is drawn when opacity is at least 0.5, unless hasAlpha is set.
		if (opacity >= .5 && !hasAlpha)
			return;
		if (!perPolygon) {
			// Each polygon is filled in its chosen color, or replaced by the image in the cell
			// rectangle when it was recognised as a rectangle and an image exists.
			for (int j = 0; j < segmentCount; j++) {
				if (useColors)
					if (useIndexes)
						g.setColor(colors[indexes[j]]);
					else
						g.setColor(colors[j]);
				else
					g.setColor(fillColor);
				for (int i = 0; i < segmentSizes[j]; i++) {
					iXPoints[j][i] = (int) (posX + sizeW * xPoints[j][i]);
					iYPoints[j][i] = (int) (posY - sizeH * yPoints[j][i]);
				}
				if (useImage && image != null)
					g.drawImage(image, cellX, cellY, cellW, cellH, null);
				else {
					if (visible)
						g.fillPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				}
				// An outline is drawn at positive scale when the fill is hidden or hasDefaults is
				// set. It uses altColor when visible, or when hasDefaults applies without colors;
				// otherwise it keeps the polygon's own color.
				if (scale > 0 && (!visible || hasDefaults)) {
					if (hasDefaults && !useColors || visible)
						g.setColor(altColor);
					g.drawPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				}
			}
		} else {
			// ecken points at the first vertex entry of the current polygon; adding the size plus
			// one skips its vertices and the -1 separator.
			int ecken = 0;
			for (int j = 0; j < segmentCount; j++) {
				if (useColors) {
					if (useIndexes)
						g.setColor(colors[indexes[ecken]]);
					else
						g.setColor(colors[segmentEs[ecken]]);
					ecken += segmentSizes[j] + 1;
				} else
					g.setColor(fillColor);
				for (int i = 0; i < segmentSizes[j]; i++) {
					iXPoints[j][i] = (int) (posX + sizeW * xPoints[j][i]);
					iYPoints[j][i] = (int) (posY - sizeH * yPoints[j][i]);
				}
				if (useImage && image != null)
					g.drawImage(image, cellX, cellY, cellW, cellH, null);
				else {
					if (visible)
						g.fillPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				}
				if (scale > 0 && (!visible || hasDefaults)) {
					if (hasDefaults && !useColors || visible)
						g.setColor(altColor);
					g.drawPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				}
			}
		}
	}
}
