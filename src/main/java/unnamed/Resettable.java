package unnamed;

/**
 * A pointer sensor as the canvas drives it.
 */
public interface Resettable {
	/** The button went down over the sensor's shapes. */
	void activate();

	/** The button went up. */
	void deactivate();

	boolean isEnabled();

	/** The pointer entered the sensor's shapes. */
	void press();

	/** The pointer left them. */
	void release();

	/** The pointer moved: (x, y) in the sensor's local coordinates, then in the canvas. */
	void onDrag(float x, float y, float canvasX, float canvasY);
}
