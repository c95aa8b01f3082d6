package unnamed;

/**
 * A media object as the scene sees it: the scene starts, pauses and resumes it,
 * its decoder configures it (apply), binds itself to it (setListener) and tells
 * it when the first data has been decoded (close).
 */
public abstract class ExtendedSource {

	protected Updatable listener;

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void apply(Object config, Object processor);

	public void setListener(Updatable listener) {
		this.listener = listener;
	}

	public void close() {
	}
}
