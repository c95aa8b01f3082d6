/*
 * Drives frame rendering on its own thread, pacing calls into a Defaults engine and a
 * ComponentPainter to a set frame rate or, with no rate set, a 33 ms period. start creates the
 * thread if there is none and clears the pause flags. run then loops: it renders whenever the
 * engine's frame time changes, waits for the painter, commits changes under the painter
 * container's lock and sleeps out the rest of the frame. pause waits until the loop reports
 * finished, and shutdown requests a stop and joins the thread, coordinating through the volatile
 * flags.
 */
package unnamed;

import java.awt.Component;

public class PlaybackLoop implements FrameRateTracker, Runnable {
	/**
	 * Set to -1 whenever no positive rate is set; frameDuration is then 33 ms.
	 */
	private float rate = -1F;
	private long frameDuration = 33;
	private long nominalFrameDuration = 33;
	private Thread thread;
	private PlayerClock source;
	private volatile boolean stopRequested;
	private volatile boolean paused;
	/**
	 * Set by run in its paused branch, so pause can tell the loop has gone idle.
	 */
	private volatile boolean finished;
	private ComponentPainter clock;
	private Defaults engine;
	private ValueListener listener;
	private volatile boolean suspended;
	/**
	 * The engine receives this loop, the painter and the clock, and only then is the painter given
	 * the engine, so the two refer to each other.
	 */
	public PlaybackLoop(PlayerClock source,boolean paint) {
		this.source = source;
		clock = new ComponentPainter(paint);
		engine = new Defaults(this,true,clock,source);
		clock.setDefaults(engine);
	}
	public void shutdown() {
		if(thread != null) {
			stopRequested = true;
			// Joins in 49 ms slices, ignoring interrupts, until the thread has ended, so shutdown
			// blocks until run returns.
			while(thread.isAlive()) {
				try {
					thread.join(49);
				} catch (InterruptedException e) {
				}
			}
			thread = null;
		}
	}
	public float getActualFps() {
		return clock.getSpeed();
	}
	public float getFps() {
		return rate;
	}
	public Component getComponent() {
		return clock.getComponent();
	}
	public StreamSink getRenderer() {
		return engine;
	}
	public boolean isScaling() {
		return clock.isActive();
	}
	public Snapshot getSnapshot() {
		return clock.getState();
	}
	public boolean isSpeedScaling() {
		return clock.isReady();
	}
	public void suspend() {
		suspended = true;
	}
	private void syncState() {
		// Holding the painter's container lock makes reading pending changes, updating the painter
		// and committing one step.
		synchronized (clock.getContainer()) {
			boolean b = engine.hasPendingChanges();
			clock.update(b);
			engine.commitChanges();
		}
	}
	public void resume() {
		suspended = false;
	}
	public void run() {
		long prevTime = 0;
		clock.flushRenderer();
		while(stopRequested == false) {
			if(paused) {
				clock.flushRenderer();
				try {
					Thread.sleep(9);
				} catch (InterruptedException e) {
				}
				if(clock.isPaused()) {
					syncState();
				}
				finished = true;
				prevTime = 0;
				continue;
			} else {
				long start = TimeSource.now();
				long ftime = engine.getFrameTime();
				// Renders only when the engine reports a new frame time; an unchanged time skips
				// rendering on this pass.
				if(ftime != prevTime) {
					prevTime = ftime;

					clock.resumeRenderer();

					engine.updateTime(ftime);
					engine.advance();
					engine.advanceTo((double) ftime);
					engine.updateTime(ftime);
					engine.renderFrame(ftime);
					// Polls every 5 ms until the painter reports busy, or until a stop or pause is
					// requested, before committing.
					while(clock.isBusy() == false && stopRequested == false && paused == false) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
						}
					}
					syncState(); 
				} else {
					if(suspended) {
						clock.flushRenderer();
					}
					if(clock.isPaused()) {
						syncState();
					}
				}
				try {
					// Idle case: nothing animating, a single child and no rate set, so the loop
					// simply polls every 5 ms.
					if(engine.isAnimating() == false && clock.hasSingleChild() && rate <= 0.0F) {
						Thread.sleep(5);
					} else {
						long t = TimeSource.now() - start;
						if(rate > 0.0F) {
							if(t < frameDuration) {
								do {
									long delay = frameDuration - t;
									// Sleeps at most 99 ms at a time so long waits still re-check
									// pause; for a 1000 ms frame with 10 ms already spent, it
									// sleeps in 99 ms steps while t is measured again. A short
									// remaining delay is slept once, and t is set to frameDuration
									// to end the loop.
									Thread.sleep(delay > 100L ? 99L : TimeSource.avoidMultipleOfTen(delay));	
									if(delay > 100L) {
										if(clock.isPaused()) {
											syncState();
										}
									}
									if(paused) {
										break;
									}
									if(delay > 100L) {
										t = TimeSource.now() - start;
									} else {
										t = frameDuration;
									}
								} while(t < frameDuration && stopRequested == false);
							} else {
								Thread.sleep(5);
							}
						} else {
							if(t < frameDuration) {
								Thread.sleep(TimeSource.avoidMultipleOfTen(frameDuration - t));
							} else if(t > frameDuration) {
								Thread.sleep(5);
							}
						}
					}
				} catch (InterruptedException e) {
				}
				finished = false;
			}
		}
		// Once a stop is requested, the engine is disposed and one last sync runs before the
		// thread ends.
		engine.dispose();
		syncState();
		try {
			Thread.sleep(25);
		} catch (InterruptedException e) {
		}
	}
	public void setListener(ValueListener listener) {
		this.listener = listener;
	}
	public void notifyResize(int x, int y) {
		if(listener != null) {
			listener.onChange(x, y);
		}
	}
	public void setRate(float rate) {
		if(rate > 0.0F) {
			this.rate = rate;
			// Frame period in ms, truncated: rate 30 gives 1000 / 30 = 33.33, stored as 33; a rate
			// of 0 or less restores -1 and 33 ms.
			frameDuration = (long) (1000D / rate);
		} else {
			this.rate = -1F;
			frameDuration = nominalFrameDuration = 33L;
		}
	}
	public void notifyPlayState(boolean playing) {
		if(listener != null) {
			listener.onEnabled(playing);
		}
	}
	public void setScaling(boolean loop) {
		clock.setScaleEnabled(loop);
	}
	public void setSpeedScaling(boolean b) {
		clock.setFixedScale(b);
	}
	public void start() {
		engine.onStart();
		suspended = false;
		paused = false;
		if(thread == null) {
			stopRequested = false;
			thread = new Thread(this);
			thread.start();
		}
	}
	public void pause() {
		suspended = false;
		paused = true;
		if(thread != null) {
			// Blocks the caller, polling every 49 ms, until run has passed through its paused
			// branch or the thread has died; a dead thread is dropped so start can create a new
			// one.
			while(finished == false && thread.isAlive()) {
				try {
					Thread.sleep(49);
				} catch (InterruptedException e) {
				}
			}
			if(thread.isAlive() == false) {
				thread = null;
			}
		}
		engine.onPause();
	}
}
