package unnamed;

/** A source that offers an estimate progress */
public interface TimedSource {

	public boolean isReady();
	
	/**
	 * An estimate only; this interface fixes neither its range nor its unit.
	 */
	public float getProgress();
	
}
