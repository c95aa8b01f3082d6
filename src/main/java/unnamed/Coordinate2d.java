package unnamed;

/**
 * A two-dimensional coordinate, passed on to the clock by decode streams.
 */

public interface Coordinate2d {

	/**
	 * Instances reach the clock through DecodeStream.update.
	 */
	double getX();

	double getY();

	double interpolate(double t);

	void setY(double y);

	void setPosition(double x, double y);

	public abstract void setSize(double d, double fmaxrendered);


}
