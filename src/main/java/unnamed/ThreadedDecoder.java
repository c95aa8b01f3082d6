/*
 * Runs a decoding loop on its own thread. It polls the input's segment count, sleeps while none
 * are ready and stops on a stop request or a count of -1. Otherwise it decodes one sample. When
 * shouldDeliver allows, it closes the source, waits on the channel manager for the sample's start
 * time, and then starts the source again. stop closes the input, sets the flag and re-registers
 * the key while joining the thread.
 */
package unnamed;

public abstract class ThreadedDecoder extends BaseDecoder implements Runnable {
	public long sleepInterval = 49;
	private boolean firstRun = true;
	private final RingBufferStream input2;
	private final ChannelManager output2;
	private final ExtendedSource controller2;
	private final int id2;
	public volatile boolean stopRequested;
	private int late;
	private int onTime;
	private Thread thread;
	
	public ThreadedDecoder(RingBufferStream input, ChannelManager output, ExtendedSource controller) {
		super(input, output, controller);
		this.input2 = input;
		this.output2 = output;
		this.controller2 = controller;
		id2 = input.streamId();
	}
	
	public abstract void decode(SampleBuffer input) throws BaseCodecException;
	
	/**
	 * Subclasses can return false to skip the timed wait; the sample is still decoded.
	 */
	public boolean shouldDeliver() {
		return true;
	}
	
	public void run() {
		int segments = 1;
		try {
			long lastTime = 0;
			while (true) {
				segments = input2.segmentCount();
				if (segments == 0 && !stopRequested) {
					Thread.sleep(sleepInterval);
				} else {
				// thread has received stop command
					if (stopRequested) {
						break;
					}
				// end of stream
					if (segments == -1) {
						break;
					}
					SampleBuffer sample = input2.takeSegment();
					// Checked again after takeSegment, so a sample fetched while stopping is not
					// decoded.
					if (stopRequested) {
						break;
					}
					try {
						decode(sample);
						if (shouldDeliver()) {
							// The source stays closed for the whole wait and is started again only
							// if no stop request arrived meanwhile.
							controller2.close();
							output2.awaitKey(sample.startTime, id2);
							if (!stopRequested) {
								controller2.start();	
							} else {
							// thread has received stop command
								break;
							}
						}
						if (firstRun) {
							firstRun = false;
						}
					} catch (BaseCodecException ex) {
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				input2.close();
			} catch (Exception e) { }
			thread = null;
		}
		if (late > 0) { }
		if (false) {
			System.out.println(hashCode() + " AUStreamDecoder: Late AUs now " + late + ", AUs on time " + onTime + " (" + (onTime*100)/(late + onTime) + "%)");
		}
	}
		
	public final void setSleepInterval(long millis) {
		sleepInterval = millis;
	}
	
	public final void start(String name) {
		// Clears the stop flag first, so the new thread does not exit at its first check.
		stopRequested = false;
		thread = new Thread(this);
		thread.start();
	}
	
	public void stop() {
		try {
			input2.close();
		} catch (Exception e) { }
		Thread current = thread;
		stopRequested = true;
		if (current != null) {
			while (current.isAlive()) {
				output2.registerKey(id2);
				try {
					current.join(49);
				} catch (InterruptedException ex) { }
			}
			// Unregistration happens only when a thread reference was still held at the time of
			// the call.
			output2.unregisterKey(id2);
		}
	}
}
