package unnamed;

/**
 * A decoder of one elementary stream as its media object drives it.
 */
public interface Updatable {

	void stop();

	void update(Coordinate2d timeline, int clockId);
}
