/*
 * Callbacks for pushing raw encoded bytes in and flushing queued results out.
 */
package unnamed;

public interface StreamListener {
	void flushPending();
	void feed(byte[] data);
}
