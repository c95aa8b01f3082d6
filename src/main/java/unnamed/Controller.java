package unnamed;

/**
 * The media objects of a scene by object descriptor id.
 */
public interface Controller {

	void put(int id, ExtendedSource source);

	ExtendedSource getSource(int id);

	StreamController createEntry(int id);

	void remove(int id);

	boolean isReady();

	void reset();
}
