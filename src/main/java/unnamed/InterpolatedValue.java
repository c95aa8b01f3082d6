/*
 * A piecewise linear map y -> (y - anchor) * scale + base. setPosition starts a new segment at y
 * that continues from the old value, so the result stays continuous. copyAt clones the map and
 * starts a segment whose slope is the ClipElement level times the current scale, or 0 when the
 * element is disabled.
 */
package unnamed;

public final class InterpolatedValue implements Cloneable, Coordinate2d
{
	private InterpolatedValue() {}

	public InterpolatedValue(double y)
	{
		this();
		base   = y;
		anchor = y;
	}

	public InterpolatedValue copyAt(double by, ClipElement active)
	{
		InterpolatedValue copy = (InterpolatedValue)clone();
		copy.setPosition(by, (active.enabled.getValue()? active.level.getLevel() : 0)*copy.scale);
		return copy;
	}
	public InterpolatedValue copyFromAnchor(ClipElement active)
	{
		return copyAt(anchor, active);
	}

	public Object   clone()
	{
		InterpolatedValue copy = new InterpolatedValue();
		copy.scale = scale;
		copy.anchor= anchor;
		copy.base  = base;
		return copy;
	}
	/**
	 * setFrom reads these back: getX as the scale and getY as the anchor.
	 */
	public double   getX()
	{
		return scale;
	}
	public double   getY()
	{
		return anchor;
	}
	public double   interpolate(double y)
	{
		// E.g. with anchor 2, base 5 and scale 3, interpolate(4) = (4 - 2) * 3 + 5 = 11.
		return (y-anchor)*scale + base;
	}

	// set value and reset scale to 1
	public void setY(double y)
	{
		base = y;
		anchor = y;
		scale = 1;
	}
	// keep the current value at y and continue from there with the new scale
	public void setPosition(double y, double scale)
	{
		// base must be computed with the old anchor and scale before they change. E.g. from anchor
		// 0, base 0, scale 1, setPosition(10, 2) gives base 10, so interpolate(12) = 14.
		base = interpolate(y);
		this.anchor = y;
		this.scale = scale;
	}

	public  void           setSize(double ly, double by)
	{
		// Unlike setY, this keeps the current scale, and base and anchor may differ.
		this.base   = by;
		this.anchor = ly;
	}

	private double scale = 1.0f;
	private double anchor;
	private double base;

	public void setFrom(Coordinate2d coord)
	{
		setPosition(coord.getY(), coord.getX());
	}
}
