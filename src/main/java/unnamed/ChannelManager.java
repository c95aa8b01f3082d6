/*
 * Keeps a table of PlaybackClock objects keyed by integer channel keys, all driven by one
 * PlayerClock that gets this manager as its context at construction. openClock creates or reuses
 * clocks and registers new ones as listeners of the player clock; most per-key calls look the
 * clock up and forward to it, some only after the clock confirms it matches the key. One key is
 * active: its clock supplies getTime, and the first awaitKey on it fixes the start offset that
 * getElapsed subtracts.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ChannelManager implements ChannelClock {

	private PlayerClock playback;
	private long timeout = 1000L;
	/**
	 * -1 means no active key yet; openClock makes the first opened target active.
	 */
	private Integer activeKey = new Integer(-1);
	private PlaybackClock activeClock;
	/**
	 * Maps Integer keys to clocks; an absolute clock can be stored under several keys as one
	 * shared instance.
	 */
	private Hashtable clocks = new Hashtable();
	private long startOffset;
	private boolean started;

	public ChannelManager(PlayerClock coordinator) {
		playback = coordinator;
		playback.setContext(this);
	}

	public void registerKey(int key) {
		final PlaybackClock profile = clockFor(key);
		if (profile != null) {
			profile.registerKey(key);
		}
	}

	// opens the clock and adds to playback list
	public synchronized void openClock(int target, int clockId, boolean reverse, boolean absolute, int priority) {
		PlaybackClock clock = null;
		// An absolute clock lives under its priority and the target key is aliased to it; a new
		// one is made only the first time that priority is seen, and is then also stored under the
		// target below.
		if (absolute) {
			// absolute clocks are shared under the priority key
			if (hasClock(priority)) {
				putClock(target, clockFor(priority));
			}
			else {
				clock = new PlaybackClock(this, -1, priority, true);
				putClock(priority, clock);
			}
		}
		else {
			if (hasClock(target)) {
				// An existing relative clock is reconfigured in place, so clock stays null and it
				// is not added as a player listener again.
				clockFor(target).configure(clockId, reverse);
			}
			else {
				clock = new PlaybackClock(this, clockId, target, reverse);
			}
		}
		// Only newly created clocks are registered with the player clock, so each clock listens
		// once.
		if (clock != null) {
			playback.addListener(clock);
			putClock(target, clock);
		}
		if (activeKey.intValue() == -1) {
			setActiveKey(target);
		}
	}

	private final void putClock(int keystone, PlaybackClock clock) {
		clocks.put(new Integer(keystone), clock);
	}

	public void correctDrift(int key, long clock, long drift) {
		final PlaybackClock playbackClock = clockFor(key);
		// Throws NullPointerException when no clock is stored for the key; isReversed and
		// startFrom share this precondition.
		if (playbackClock.matchesKey(key)) {
			playbackClock.correctDrift(clock, drift);
		}
	}

	private final PlaybackClock removeClock(int key) {
		return (PlaybackClock) clocks.remove(new Integer(key));
	}

	private final boolean hasClock(int keystone) {
		return clocks.containsKey(new Integer(keystone));
	}

	public long getPosition() {
		return playback.getPosition();
	}

	public long getTarget() {
		if (activeClock != null) {
			return activeClock.getTarget();
		}
		return 0L;
	}

	// returns the position of the clock registered under the active key
	public long getTime() {
		// The active clock is looked up lazily because setActiveKey may run before that key's
		// clock is opened; 0 is returned while none exists.
		if (activeClock == null) {
			activeClock = lookup(activeKey);
		}
		if (activeClock != null) {
			return activeClock.getPosition();
		}
		return 0L;
	}

	// returns the time elapsed since the active key was first awaited
	public long getElapsed() {
		// Example: if the active key was first awaited with offset 2000 and getTime now returns
		// 3500, this returns 1500; before that first await it returns 0.
		if (started) {
			return getTime() - startOffset;
		}
		return 0L;
	}

	public final long getTimeout() {
		return timeout;
	}

	public long timeUntil(int keystone, long clock) {
		long offset = 0L;
		final PlaybackClock playbackClock = clockFor(keystone);
		if (playbackClock != null) {
			offset = playbackClock.timeUntil(clock);
		}
		return offset;
	}

	public double getSpeed() {
		return playback.getSpeed();
	}

	private final PlaybackClock clockFor(int keystone) {
		return lookup(new Integer(keystone));
	}

	private final PlaybackClock lookup(Integer keystone) {
		return (PlaybackClock) clocks.get(keystone);
	}

	public void setActiveKey(int key) {
		activeKey = new Integer(key);
		activeClock = lookup(activeKey);
	}

	public boolean isReversed(int keystone) {
		final PlaybackClock clock = clockFor(keystone);
		return clock.matchesKey(keystone) && clock.isReverse();
	}

	public long computeWait(long offset, int keystone) {
		final PlaybackClock clock = clockFor(keystone);
		return clock != null ? clock.computeWait(offset) : 0L;
	}

	public boolean waitForKey(long offset, int keystone) {
		// Moves the offset earlier by the timeout: offset 5000 with the default 1000 awaits 4000.
		return awaitKey(offset - getTimeout(), keystone);
	}

	public void setTarget(int keystone, long clock) {
		PlaybackClock playbackClock = clockFor(keystone);
		if (playbackClock != null && playbackClock.matchesKey(keystone)) {
			playbackClock.setTarget(clock);
		}
	}

	public void addListener(DoubleTest test, int keystone) {
		final PlaybackClock clock = clockFor(keystone);
		if (clock != null) {
			clock.addListener(test, keystone);
		}
	}

	public void unregisterKey(int key) {
		// Clearing the cached clock makes getTime look it up again, which gives 0 until a clock is
		// stored under that key again.
		if (key == activeKey.intValue()) {
			activeClock = null;
		}
		final PlaybackClock playbackClock = clockFor(key);
		if (playbackClock != null) {
			playbackClock.unregisterKey(key);
			removeClock(key);
		}
	}

	public final void setTimeout(long ms) {
		timeout = ms;
	}

	public long syncTo(long offset, boolean reverse) {
		return playback.syncTo(offset, reverse);
	}

	public void startFrom(int key, long clock) {
		final PlaybackClock playbackClock = clockFor(key);
		if (playbackClock.matchesKey(key)) {
			playbackClock.startFrom(clock);
		}
	}

	// synchronizes every clock with the given priority
	public void syncTo(Coordinate2d coord, int task) {
		// Visits each table entry, so a shared absolute clock stored under several keys with the
		// matching priority is synced once per key.
		for (Enumeration e = clocks.elements(); e.hasMoreElements();) {
			final PlaybackClock clock = (PlaybackClock) e.nextElement();
			if (clock.getPriority() == task) {
				clock.syncTo(coord);
			}
		}
	}

	public boolean awaitKey(long offset, int keyId) {
		boolean result = false;
		final PlaybackClock clock = clockFor(keyId);
		if (clock != null) {
			result = clock.awaitKey(offset, keyId);
			// Only the first await on the active key records startOffset; later awaits and other
			// keys leave it unchanged.
			if (!started && keyId == activeKey.intValue()) {
				started = true;
				startOffset = offset;
			}
		}
		return result;
	}

}
