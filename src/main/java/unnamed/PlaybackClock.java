package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The clock of one or more elementary streams. Its time is the player's
 * position (PlayerClock), held back by the buffering time (the manager's
 * timeout), on the time line the owner stream started on (startFrom),
 * corrected by the owner's drift reports when the owner drives it (reverse,
 * e.g. audio output), and mapped through a media control's
 * time line (syncTo). Decoders wait on it until their time stamps are due.
 */
public class PlaybackClock {

	private final ChannelManager manager;
	private int clockId;
	private final int key;
	private boolean reverse;
	private long base;
	private long drift;
	private long target;
	private Coordinate2d timeline;
	private final Hashtable released = new Hashtable();
	private final Vector listeners = new Vector();

	public PlaybackClock(ChannelManager manager, int clockId, int key, boolean reverse) {
		this.manager = manager;
		this.clockId = clockId;
		this.key = key;
		this.reverse = reverse;
	}

	// the stream's thread is to be let go: waits on key return at once
	public synchronized void registerKey(int key) {
		released.put(new Integer(key), Boolean.TRUE);
		notifyAll();
	}

	public synchronized void unregisterKey(int key) {
		released.put(new Integer(key), Boolean.TRUE);
		notifyAll();
	}

	public boolean matchesKey(int key) {
		return this.key == key;
	}

	public synchronized void configure(int clockId, boolean reverse) {
		this.clockId = clockId;
		this.reverse = reverse;
	}

	public int getPriority() {
		return clockId;
	}

	public boolean isReverse() {
		return reverse;
	}

	public synchronized long getPosition() {
		double position = manager.getPosition() - manager.getTimeout() + base + drift;
		if (timeline != null) {
			position = timeline.interpolate(position);
		}
		return (long)position;
	}

	// the owner stream reports the time it is playing now
	public synchronized void correctDrift(long time, long tolerance) {
		long error = time - getPosition();
		if (error > tolerance || error < -tolerance) {
			drift += error;
			notifyAll();
		}
	}

	// the owner stream starts at stream time 'time'
	public void startFrom(long time) {
		long start = manager.syncTo(time, false);
		synchronized (this) {
			base = start;
			drift = 0L;
			notifyAll();
		}
	}

	public synchronized void syncTo(Coordinate2d timeline) {
		this.timeline = timeline;
		notifyAll();
	}

	public long getTarget() {
		return target;
	}

	public void setTarget(long target) {
		this.target = target;
	}

	// stream time relative to the start of the time line
	public synchronized long timeUntil(long time) {
		return time - base;
	}

	// how long until stream time 'time' is due (negative: late)
	public long computeWait(long time) {
		return time - getPosition();
	}

	// waits until stream time 'time' is due; false if the stream was let go
	public synchronized boolean awaitKey(long time, int key) {
		Integer k = new Integer(key);
		released.remove(k);
		while (!released.containsKey(k)) {
			long wait = time - getPosition();
			if (wait <= 0L) {
				return true;
			}
			double speed = manager.getSpeed();
			if (speed > 0.0D) {
				wait = (long)(wait / speed);
			}
			try {
				wait(Math.max(1L, Math.min(wait, 100L)));
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public synchronized void addListener(DoubleTest test, int key) {
		listeners.addElement(test);
	}

	public void notifyRate(double rate) {
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			((DoubleTest)e.nextElement()).test(rate);
		}
	}
}
