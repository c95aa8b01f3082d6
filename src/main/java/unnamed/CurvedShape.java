/*
 * Draws a single closed Bezier curve whose control points come from the primary anchor of the
 * SlideControl attached to the parent; a higher slider level samples it more densely. refresh
 * reads the points, level and index list, and sets segmentCount to one only for an unindexed curve
 * with at least two control points. computeGeometry samples the curve and caches its bounding box,
 * and isHit and draw map the samples to pixels.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Polygon;

public final class CurvedShape extends ImageNode {

	public CurvedShape() {
	}

	private boolean curved;

	private boolean indexed;

	private float resolution;

	private FloatPoint[] points;

	private int[] segmentEnds;

	private int segmentCount;

	private FloatPoint[] displayPoints;

	private float[][] xPoints;

	private float[][] yPoints;

	private int[][] iXPoints;

	private int[][] iYPoints;

	private int[] segmentSizes;

	private float maxX;

	private float maxY;

	private float minX;

	private float minY;

	private float width;

	private float height;

	/**
	 * A non-empty id list from the secondary slot turns the shape off: curved becomes false and
	 * segmentCount zero.
	 */
	public void refresh(boolean sure) {
		super.refresh(sure);
		sizeCacheValid = false;
		SlideControl slide = (SlideControl) parent.bodyItem.getShape();
		if (slide == null) {
			setActive(false);
			return;
		}
		curved = slide.primary.getShape() != null;
		if (curved) {
			points = slide.primary.getShape().actionLayer.getPoints();
			if (points.length == 0)
				curved = false;
		}
		resolution = slide.slider.getLevel();
		indexed = slide.secondary.getIds() != null;
		if (indexed) {
			segmentEnds = slide.secondary.getIds();
			if (segmentEnds.length == 0)
				indexed = false;
		}
		segmentCount = 1;
		if (indexed) {
			curved = false;
			segmentCount = 0;
		} else if (!curved || points.length < 2) {
			curved = false;
			segmentCount = 0;
		}
	}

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

	/**
	 * Runs once per invalidation; later calls ignore a changed scale.
	 */
	private void computeGeometry(float scale) {
		if (sizeCacheValid)
			return;
		width = 0;
		height = 0;
		minX = 0;
		minY = 0;
		maxX = 0;
		maxY = 0;
		if (!curved) {
			sizeCacheValid = true;
			return;
		}
		// At scale 1 the control point array itself is used instead of a scaled copy.
		if (scale != 1) {
			displayPoints = new FloatPoint[points.length];
			for (int i = 0; i < points.length; i++)
				displayPoints[i] = new FloatPoint(points[i].x * scale,
						points[i].y * scale);
		} else
			displayPoints = points;
		xPoints = new float[segmentCount][];
		yPoints = new float[segmentCount][];
		iXPoints = new int[segmentCount][];
		iYPoints = new int[segmentCount][];
		segmentSizes = new int[segmentCount];
		int i = 0, j = 0;
		if (!indexed) {
			// n is at least 50, or three per control point, and is multiplied by the slider level.
			// Example: four points at level 0.5 give N = 25 and step d = 0.04, then 26 samples
			// from t = 0 to 1 plus the two end points, 28 in all. At level 0 only the two end
			// points remain.
			float d = .01f;
			float n = Math.max(50f, 3f * points.length);
			int N = (int) (resolution * n);
			if (N > 0) {
				d = 1 / (float) N;
				N++;
			}
			N += 2;
			xPoints[j] = new float[N];
			yPoints[j] = new float[N];
			iXPoints[j] = new int[N];
			iYPoints[j] = new int[N];
			segmentSizes[j] = N;
			i = 0;
			xPoints[j][i] = displayPoints[0].x;
			yPoints[j][i++] = displayPoints[0].y;
			int M = points.length - 1;
			float t = 0;
			float I;
			// sample the Bezier curve through the control points
			while (i < N - 1) {
				float x = 0, y = 0;
				float z = 0;
				// z is the Bernstein weight: the first two loops build M!/k! divided by (M-k)!,
				// the binomial C(M,k), and the last two multiply by t to the k and (1-t) to the
				// M-k.
				I = 1 - t;
				for (int k = 0; k <= M; k++) {
					z = 1;
					for (int l = M; l > k; l--)
						z *= l;
					for (int l = M - k; l > 1; l--)
						z /= l;
					for (int l = 1; l <= k; l++)
						z *= t;
					for (int l = 1; l <= M - k; l++)
						z *= I;
					x += z * displayPoints[k].x;
					y += z * displayPoints[k].y;
				}
				xPoints[j][i] = x;
				yPoints[j][i] = y;
				i++;
				t += d;
			}
			xPoints[j][i] = displayPoints[M].x;
			yPoints[j][i++] = displayPoints[M].y;
		}
		// The box spans the sampled points with y negated; the samples are already scaled, so
		// width and height are not multiplied by scale again.
		minX = xPoints[0][0];
		maxX = minX;
		minY = yPoints[0][0];
		minY *= -1;
		maxY = minY;
		for (j = 0; j < segmentCount; j++) {
			for (i = 0; i < segmentSizes[j]; i++) {
				float val = xPoints[j][i];
				if (val < minX)
					minX = val;
				if (val > maxX)
					maxX = val;
				val = yPoints[j][i];
				val *= -1;
				if (val < minY)
					minY = val;
				if (val > maxY)
					maxY = val;
			}
		}
		width = maxX - minX;
		height = maxY - minY;
		sizeCacheValid = true;
	}

	public float computeX(float scale) {
		computeGeometry(scale);
		return height;
	}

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

	public void onLayout() {
		sizeCacheValid = false;
	}

	/**
	 * Visible curves are filled, then outlined in altColor at positive scale when hasDefaults is
	 * set. Hidden curves are drawn as an open polyline in altColor, so the last sample is not
	 * joined back to the first.
	 */
	public void draw(Graphics g) {
		if (opacity >= .5)
			return;
		for (int j = 0; j < segmentCount; j++) {
			g.setColor(fillColor);
			for (int i = 0; i < segmentSizes[j]; i++) {
				iXPoints[j][i] = (int) (posX + sizeW * xPoints[j][i]);
				iYPoints[j][i] = (int) (posY - sizeH * yPoints[j][i]);
			}
			if (visible) {
				g.fillPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				if (scale > 0 && hasDefaults) {
					g.setColor(altColor);
					g.drawPolygon(iXPoints[j], iYPoints[j], segmentSizes[j]);
				}
			}
			if (!visible) {
				g.setColor(altColor);
				if (scale > 0)
					for (int k = 0; k < segmentSizes[j] - 1; k++)
						g.drawLine(iXPoints[j][k], iYPoints[j][k],
								iXPoints[j][k + 1], iYPoints[j][k + 1]);
			}
		}
	}
}
