/*
 * Plays a media stream inside a panel through a state machine of Closed (0), Stopped (1), Playing
 * (2) and Paused (3). openSource builds the source, bitstream and monitor thread and moves to
 * Stopped. start wires a frame timer, stream controller and packet factory and moves to Playing;
 * pause and resume switch between 2 and 3; stop tears the pipeline down to 1; close releases the
 * source back to 0. A PlaybackMonitor thread pushes time, frame-rate and clock changes to
 * listeners, while an optional playback thread watches for end of media to stop or loop. Most
 * methods synchronize on the panel, so listener callbacks run while holding its lock.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import player.PlayerControl;
import player.PlayerListener;
import player.PlayerScreenCapture;
import player.PlayerStreamMonitoring;

public class StreamPlayer extends JPanel implements PlayerControl, RegisteredPlayer, ValueListener, PacketVisitor, Runnable, ComponentListener {
	
	static {
			// Each setup step has its own try so one failure does not skip the rest; if the Swing
			// lookup fails, swingComponentClass stays null and initComponents treats the panel as
			// non-Swing.
			try {
				MediaEngineFactory.initialize();
			} catch (Throwable t) {}
			try {
				MediaHandlerFactory.initialize();
			} catch (Throwable t) {}
			try {
				NodeTables.install(NodeTables.decode());	
			} catch (Throwable t) {}
			try {
				swingComponentClass = Class.forName("javax.swing.JComponent");
			} catch (Throwable t) {}
	}
	
	private static Class swingComponentClass;
	
	/**
	 * A nonzero value overrides the clock in getTime; start and close reset it to 0.
	 */
	private long savedTime;		// time held after stop
	/**
	 * When positive, openSource passes it to source.setMaxBandwidth and ignores an IOException
	 * from that call.
	 */
	private long seekStart;
	private boolean metrics = true;
	private boolean autoSize = true;
	private volatile boolean stopRequested;
	/**
	 * 0 Closed, 1 Stopped, 2 Playing, 3 Paused, as getStateName names them; only setState writes
	 * it.
	 */
	private int state;
	private int preferredWidth;
	private int preferredHeight;
	/**
	 * -1 in either dimension means no video size is known yet, which makes hasPreferredSceneSize
	 * false.
	 */
	private int videoWidth = -1;
	private int videoHeight = -1;
	/**
	 * Percentage from 0 to 100 that scales the frame timer timeout in start.
	 */
	private int bufferingLevel = 100;
	/**
	 * 0 does nothing at end of media, 1 stops and 2 stops then starts again; volatile because the
	 * playback thread reads it.
	 */
	private volatile int playerEndAction = 0;
	
	/**
	 * True only while stop runs; onChange, onEnabled and tickPlayback do nothing while it is set.
	 */
	private volatile boolean closing;
	
	private String url = "";
	private Thread playbackThread;
	private Bitstream bitstream;
	private ChannelSession source;
	private StreamController audioSink;
	private FrameRateTracker renderer;
	private PacketFactory scheduler;
	private PlayerClock clock;
	private PlaybackMonitor monitor;
	private ChannelManager frameTimer;
	private SourceFactory sourceLoader;
	/**
	 * The notify methods walk this with an Enumeration under the panel lock; addListener keeps out
	 * nulls and duplicates.
	 */
	public final Vector listeners = new Vector();

public StreamPlayer() {
	// Building the clock and renderer here lets getScaling, getSpeed and similar accessors work
	// before any URL is opened.
	initComponents(new MediaUrlResolver());
}

/**
 * These static helpers let the inner threads reach the private notify methods, each of which takes
 * the panel lock.
 */
public static void fireTime(StreamPlayer player, long time) {
	player.notifyTime(time);
}

public static void fireFps(StreamPlayer player, float fps) {
	player.notifyFps(fps);
}

public static void fireServerTime(StreamPlayer player, long time) {
	player.notifyServerTime(time);
}

public static void fireAnchor(StreamPlayer player, String url) {
	player.notifyAnchor(url);
}

private synchronized void notifyFps(float fps) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).actualFPS(fps);
}

public synchronized void addListener(PlayerListener pl) {
	if (pl != null && !listeners.contains(pl))
		listeners.addElement(pl);
}

public void accept(ItemElement elem) {
	ContentInfo info = elem.getItem();
	if (!info.resolved) {
		boolean internal = false;
		String url = info.url;
		if (url != null) {
			String lowerCaseUrl = url.toLowerCase();
			if (lowerCaseUrl.startsWith("http://") || lowerCaseUrl.startsWith("https://")) {
				if (lowerCaseUrl.endsWith(".htm") || lowerCaseUrl.endsWith(".html") ||
				lowerCaseUrl.endsWith(".asp") || lowerCaseUrl.endsWith(".jsp") ||
				lowerCaseUrl.lastIndexOf(".") <= url.lastIndexOf("/"))
				internal = true;
			}
			// The navigator thread runs the action, so accept returns at once.
			new AnchorNavigator(info.url, internal);
		}
	}
}

public synchronized boolean canPause() {
	return source == null ? false : source.isActive();
}

public synchronized boolean canSeek() {
	return source == null ? false : source.isReady();
}

public synchronized boolean canSetVolume() {
	return AudioControl.isVolumeSupported();
}

private synchronized void notifyState(int currentState) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).changedState(currentState);
}

public synchronized void close() throws IOException {
	// Closing an already closed player is a no-op.
	if (state == 0)
		return;

	// Playing || Paused
	if (state == 2 || state == 3)
		stop();
	
	//destroy
	bitstream = null;
	source.close();
	source = null;
	PlayerRegistry.setPlayer(null);

	// Only signals the monitor loop to end; it sends its final zero time and frame rate after
	// leaving the loop.
	if (monitor != null) monitor.stopMonitor();
	renderer.shutdown();
	clock.reset();
	
	try {
		// Waits at most 119 ms for the monitor thread before dropping the reference.
		monitor.join(119L);
	} catch (InterruptedException e) {
	}
	monitor = null;
	
	savedTime = 0L;

	// Sizes go back to unknown so the next stream reports its own size.
	videoWidth = -1;
	videoHeight = -1;
	setState(0);
	System.gc();
}

public synchronized void componentHidden(ComponentEvent e) {
}

public synchronized void componentMoved(ComponentEvent e) {
}

public synchronized void componentResized(ComponentEvent e) {
	// Forwards the current panel size to every listener's playerSize.
	Dimension dimension = getSize();
	notifyPlayerSize(dimension.width, dimension.height);
}

public synchronized void componentShown(ComponentEvent e) {
}

private synchronized void notifyActualFps(float fps) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).fpsChanged(fps);
}

public synchronized float getActualFPS() {
	return renderer.getActualFps();
}

public synchronized boolean getAutoSize() {
	return autoSize;
}

public synchronized int getBufferingLevel() {
	return bufferingLevel;
}

public synchronized long getDuration() {
	// Reports the source's buffered time, or 0 when nothing is open.
	return source == null ? 0L : source.getBufferedTime();
}

public synchronized float getFPS() {
	// Returns 0 while closed without asking the renderer.
	return state == 0 ? 0 : renderer.getFps();
}

public boolean getMetrics() {
	return metrics;
}

public synchronized boolean getMute() {
	return AudioControl.isMuted();
}

public synchronized long getClockTime() {
	return clock.getLength();
}

public synchronized int getPlayerEndAction() {
	return playerEndAction;
}

public synchronized Dimension getPreferredSceneSize() {
	// Returns (-1, -1) until a video size has been reported.
	return new Dimension(videoWidth, videoHeight);
}

public Dimension getPreferredSize() {
	// preferredWidth becomes nonzero once setSize or auto-sizing stores a size; until then the
	// layout default is used.
	return preferredWidth != 0 ?
		new Dimension(preferredWidth, preferredHeight) :
		super.getPreferredSize();
}

public synchronized int getRTSPMode() {
	// This getter and the one below read static ChannelSession values, so they are shared by all
	// players rather than per instance.
	return ChannelSession.getDefaultBufferSize();
}

public synchronized long getRTSPPacketOutOfOrderDelay() {
	return ChannelSession.getDefaultBandwidth();
}

public Component getRendererComponent() {
	return this;
}

public synchronized boolean getScaling() {
	return renderer.isScaling();
}

public PlayerScreenCapture getScreenCapture() {
	ScreenCaptureWriter swr = null;
	Snapshot ss = renderer.getSnapshot();
	// Returns null when the renderer has no snapshot to write.
	if (ss != null)
		swr = new ScreenCaptureWriter(ss);
	return swr;
}

public String[] getScreenCaptureFormats() {
	return ScreenCaptureWriter.getFormats();
}

public synchronized Dimension getSize() {
	return super.getSize();
}

public synchronized double getSpeed() {
	return clock.getRequestedRate();
}

public synchronized boolean getSpeedScaling() {
	return renderer.isSpeedScaling();
}

public synchronized int getState() {
	return state;
}

public synchronized String getStateName() {
	switch(state) {
	case 1: return "Stopped";
	case 2: return "Playing";
	case 3: return "Paused";
	}
	return "Closed";
}

public synchronized long getTime() {
	// After stop, time stays fixed at the stop position until start or close resets savedTime; a
	// stop exactly at 0 falls back to the clock.
	return savedTime != 0L ? savedTime : clock.getTotal();
}

public synchronized double getVolume() {
	return AudioControl.getVolume();
}

public synchronized void openAndPlay(String url) {
	// Unlike playUrl, this opens with mode 1 and drops any IOException without reporting failure.
	try {
		stopUrl();
		openSource(url, 1);
		start();
	} catch (IOException ioe) {
	}
}

// applies the end action once the play time has passed the duration
private final synchronized boolean checkEndOfMedia() {
	// There is 100 of slack past the duration: with a duration of 60000 this fires once getTime
	// reaches 60100. playbackThread is cleared before stop because this runs on that thread, and
	// stopPlaybackThread would otherwise wait for its own thread to die. For action 2, start sees
	// a null thread and launches a new one, and the current loop exits because it no longer
	// matches playbackThread. It returns true whenever the end is reached, even when the action is
	// 0.
	if (!stopRequested && hasDuration() && getState() != 0 && getState() != 1 && getTime() >= getDuration() + 100L) {
		if (playerEndAction != 0) {
			playbackThread = null;
			savedTime = getDuration();
			stop();
			if (playerEndAction == 2) {
				try {
					start();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}
	return false;
}

private final void applyVideoSize(int width, int height) {
	// Listeners always get the new size through preferSize; only nonnegative sizes with autoSize
	// on resize the panel.
	videoWidth = width;
	videoHeight = height;
	notifyPreferSize(width, height);
	if (autoSize && width >= 0 && height >= 0) {
		preferredWidth = width;
		preferredHeight = height;
		Container parent = getParent();
		// A window parent is hidden, packed twice and shown so it takes on the new preferred size;
		// other parents are revalidated, with setSize only for positive sizes.
		if (parent instanceof Window) {
			Window window = (Window) parent;
			window.hide();
			window.pack();
			window.pack();
			window.show();
		} else if (parent != null) {
			if (preferredWidth > 0 && preferredHeight > 0)
				setSize(preferredWidth, preferredHeight);
			parent.validate();
			validate();
		}
	}
}

private final synchronized void applyMetrics(boolean enabled) {
	metrics = enabled;
	notifyMetrics(enabled);
}

private synchronized void notifyAnchor(String url) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).handleAnchor(url);
}

public synchronized boolean hasDuration() {
	return source == null ? false : source.isConnected();
}

public synchronized boolean hasPreferredSceneSize() {
	return source == null ? false : videoWidth >= 0 && videoHeight >= 0;
}

private synchronized void initComponents(DataSourceFactory resolver) {
	addComponentListener(this);
	setBackground(Color.black);
	sourceLoader = new SourceFactory(resolver);
	clock = new PlayerClock();
	// The clock stays halted until start resets it.
	clock.halt();
	// true when this panel is a Swing component
	boolean swing = swingComponentClass != null && swingComponentClass.isInstance(this);
	// The renderer's component fills the panel centre, and the renderer reports back to this
	// player as its listener.
	renderer = new PlaybackLoop(clock, swing);
	renderer.setListener(this);
	setLayout(new BorderLayout());
	add("Center", renderer.getComponent());
	setState(0);
}

public synchronized boolean isListener(PlayerListener pl) {
	return listeners.contains(pl);
}

private synchronized void notifyMute(boolean currentMute) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).muteChanged(currentMute);
}

public void open(String url) throws IOException, IllegalStateException {
	openSource(url, 0);
}

private synchronized void openSource(String url, int newState) throws IOException, IllegalStateException {
	// Requires a non-null URL and the Closed state; otherwise it throws before touching any field.
	if (url == null) throw new NullPointerException();
	if (state != 0) throw new IllegalStateException();

	videoWidth = -1;
	videoHeight = -1;

	source = sourceLoader.openDataSource(url, newState);
	renderer.start();
	
	// A bad initial descriptor shuts the renderer down and surfaces as an IOException, leaving the
	// state at Closed.
	try {
		byte iod[] = source.getIod();
		bitstream = new Bitstream(iod, iod.length);
	} catch (InvalidDataException e) {
		renderer.shutdown();
		throw new IOException(e.toString());
	}

	if (seekStart > 0L) try {
		source.setMaxBandwidth(seekStart);
	} catch (IOException io) {
	}
		
	// The monitor thread starts from its own constructor, so time polling begins here, before
	// start.
	PlayerRegistry.setPlayer(this);
	monitor = new PlaybackMonitor();
	setState(1);
	// Compares references, so only the very same String instance skips the urlChanged
	// notification.
	if (url != this.url) {
		this.url = url;
		notifyUrl(this.url);
	}
}

public synchronized void pause() throws IOException, IllegalStateException {
	// Already paused is a no-op; any state other than Playing, or a source that cannot pause,
	// throws.
	if (state == 3)
		return;

	if (state != 2)
		throw new IllegalStateException();
	
	if (!canPause()) throw new IllegalStateException();
	renderer.suspend();
	source.connect();
	clock.stop();
	setState(3);
}

private synchronized void notifyPlayRequestWhenClosed() {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).playRequestWhenClosed();
}

public synchronized boolean playUrl(String url) {
	// Returns false only for an IOException; an IllegalStateException from open still propagates.
	try {
		stopUrl();
		open(url);
		start();
		return true;
	} catch (IOException e) {
		return false;
	}
}

private final boolean tickPlayback() {
	// Returns false during stop so run sleeps instead of checking the end of media mid-teardown.
	if (closing) return false;
	return checkEndOfMedia();
}

private synchronized void notifyPlayerSize(int width, int height) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).playerSize(width, height);
}

private synchronized void notifyTime(long time) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).playerTime(time);
}

private synchronized void notifyPreferSize(int width, int height) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).preferSize(width, height);
}

public void registerStreamMonitoring(PlayerStreamMonitoring psmi) {
	MediaEngineFactory.setStreamMonitor(psmi);
}

public synchronized void removeListener(PlayerListener pl) {
	listeners.removeElement(pl);
}

public synchronized void resume() throws IOException, IllegalStateException {
	if (state == 2)
		return;

	if (state != 3)
		throw new IllegalStateException();
	
	renderer.resume();
	source.disconnect();
	clock.resume();
	setState(2);
}

public void run() {
	// The loop ends when a stop is requested or another thread has replaced playbackThread; it
	// sleeps 49 ms only on ticks where no end was handled.
	while (!stopRequested && playbackThread == Thread.currentThread())
		if (!tickPlayback())
		try {
			Thread.sleep(49L);
		} catch (InterruptedException e) {
		}
}

private synchronized void notifyScaling(boolean sc) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).scalingChanged(sc);
}

public synchronized void seek(long pos) throws IOException, IllegalStateException {
	// Seeking needs an open source that reports ready; it then moves both the source and the clock
	// to pos.
	if (state == 0)
		throw new IllegalStateException();
	if (!canSeek())
		throw new IllegalStateException();
	source.setBufferDuration(pos);
	clock.seek(pos);
}

private synchronized void notifyServerTime(long time) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener) e.nextElement()).serverNTPTimeOrigin(time);
}

public synchronized void setAutoSize(boolean v) {
	autoSize = v;
}

public synchronized void setBufferingLevel(int l) {
	// Out-of-range values fall back to 100: 150 and -5 both become 100, while 40 stays 40.
	bufferingLevel = (l >= 0 && l <= 100) ? l: 100;
}

public void onChange(int videoWidth, int videoHeight) {
	if (!closing)
		applyVideoSize(videoWidth, videoHeight);
}

public synchronized void setFPS(float fps) {
	renderer.setRate(fps);
	notifyActualFps(fps);
}

public void onEnabled(boolean enabled) {
	if (!closing)
		applyMetrics(enabled);
}

public synchronized void setMute(boolean v) {
	AudioControl.setMute(v);
	notifyMute(v);
}

public synchronized void setPlayerEndAction(int action) {
	// Action 0 stops the end-of-media thread; 1 and 2 try to start it, which startPlaybackThread
	// only does when playing or paused with a known positive duration.
	switch(action) {
		case 0:
			playerEndAction = action;
			stopPlaybackThread();
			break;

		case 1:
			playerEndAction = action;
			startPlaybackThread();
			break;
		
		case 2:
			playerEndAction = action;
			startPlaybackThread();
			break;
			
		default: throw new IllegalArgumentException();
	}
}

public synchronized boolean setRTSPMode(int mode) {
	// Modes 0 to 4 are only checked for support and not stored; any other mode throws.
	if (mode >= 0 && mode <= 4)
		return ChannelSession.isSupported(mode);
	
	throw new IllegalArgumentException("Invalid RTSP mode " + mode);
}

public synchronized void setRTSPPacketOutOfOrderDelay(long delay) {
	ChannelSession.setDefaultBandwidth(delay);
}

public synchronized void setScaling(boolean v) {
	renderer.setScaling(v);
	notifyScaling(v);
}

public synchronized void setSize(int w, int h) {
	// Non-positive sizes are ignored; accepted sizes also become the preferred size returned by
	// getPreferredSize.
	if (w > 0 && h > 0) {
		preferredWidth = w;
		preferredHeight = h;
		super.setSize(preferredWidth, preferredHeight);
	}
}

public synchronized void setSpeed(double rate) {
	clock.setRate(rate);
	notifySpeed(rate);
}

public synchronized void setSpeedScaling(boolean v) {
	renderer.setSpeedScaling(v);
	notifySpeedScaling(v);
}

private synchronized void setState(int newState) {
	// Every state change also reaches AudioControl before listeners are told.
	state = newState;
	AudioControl.setState(state);
	notifyState(newState);
}

public synchronized void setVolume(double newVolume) {
	AudioControl.setVolume((float) newVolume);
	notifyVolume(newVolume);
}

private synchronized void notifySpeed(double rate) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).speedChanged(rate);
}

private synchronized void notifySpeedScaling(boolean sc) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).speedScalingChanged(sc);
}

public synchronized void start() throws IOException, IllegalStateException {
	// A start while closed is reported to listeners through playRequestWhenClosed instead of
	// throwing.
	if (state == 0) {
		notifyPlayRequestWhenClosed();
		return;
	}
	
	if (state != 1)
		throw new IllegalStateException();
	
	System.gc();
	clock.reset();
	savedTime = 0L;
	renderer.start();
	frameTimer = new ChannelManager(clock);
	// The timeout is the source latency plus 250, scaled by bufferingLevel: a latency of 750 gives
	// (750 + 250) * 100 / 100 = 1000 at level 100, and 500 at level 50.
	frameTimer.setTimeout((source.getLatency() + 250L) * bufferingLevel / 100L);
	audioSink = new StreamController(renderer.getRenderer(), frameTimer, this);
	source.setEnabled(true);
	// The packet factory takes the bitstream, source, timer and controller, so all of them must
	// exist first.
	scheduler = new PacketFactory(bitstream, source, frameTimer, audioSink);
	source.pause();
	// The state is set to Playing first because startPlaybackThread returns early in states 0 and
	// 1.
	setState(2);
	startPlaybackThread();
}

private synchronized void startPlaybackThread() {
	if (getState() == 0 ||
			getState() == 1)
		return;
	// The playbackThread null check keeps at most one end-of-media thread running at a time.
	if (hasDuration() && getDuration() > 0 &&
			playerEndAction != 0 &&
			playbackThread == null) {
		stopRequested = false;
		playbackThread = new Thread(this);
		playbackThread.start();
	}
}

public synchronized void step(long frames) throws IOException, IllegalStateException {
	// Needs a source that can pause; it then calls clock.onPlay.
	if (!canPause()) throw new IllegalStateException();
	clock.onPlay();
}

public synchronized void stop() throws IllegalStateException {
	// Already stopped is a no-op; a closed player throws.
	if (state == 1)
		return;

	if (state == 0)
		throw new IllegalStateException();

	closing = true;
	
	try {
		// The position is captured before teardown so getTime keeps reporting it afterwards.
		savedTime = getTime();
		stopPlaybackThread();
		
		try {
			source.seekToStart();
		} catch (Exception ioe) {
		}
		
		scheduler.dispose();
		renderer.pause();
		clock.finish();
	} catch (Exception ignore) {
	}
	
	// Repeated outside the try so the renderer is paused even if an earlier teardown step threw.
	renderer.pause();
	scheduler = null;
	audioSink = null;
	frameTimer = null;
	clock.reset();
	setState(1);
	System.gc();
	closing = false;
}

private synchronized void stopPlaybackThread() {
	stopRequested = true;
	if (playbackThread != null) {
		// wait releases the panel lock, letting the playback thread finish its synchronized
		// end-of-media check and exit.
		while (playbackThread.isAlive()) try {
			wait(49L);
		} catch (InterruptedException ie) {
		}
		playbackThread = null;
	}
}

public synchronized boolean stopUrl() {
	// Brings any state down to Closed; returns false only when close throws an IOException.
	try {
		if (state == 3 ||
				state == 2)
			stop();
		if (state == 1)
			close();
		return true;
	} catch (IOException ioe) {
		return false;
	}
}

private synchronized void notifyUrl(String url) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).urlChanged(url);
}

private synchronized void notifyMetrics(boolean enabled) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).usingMetrics(enabled);
}

private synchronized void notifyVolume(double newVolume) {
	for (Enumeration e = listeners.elements(); e.hasMoreElements();)
		((PlayerListener)e.nextElement()).volumeChanged(newVolume);
}

/**
 * Created in openSource and started by its own constructor; it polls about every 99 ms and
 * notifies only on change.
 */
class PlaybackMonitor extends Thread {
	private final StreamPlayer player;
	public volatile boolean running;
	/**
	 * These remember the last values sent; because lastTime starts at 0, a time of 0 is not sent
	 * until another value has been.
	 */
	public long lastTime;
	public long lastServerTime;
	public float lastFps;

	public PlaybackMonitor() {
		player = StreamPlayer.this;
		startMonitor();
	}

	private void startMonitor() {
		running = true;
		start();
	}

	public void stopMonitor() {
		running = false;
	}

	public void run() {
		try {
			while (running) {
				long time = player.getTime();
				if (time != lastTime) {
					lastTime = time;
					StreamPlayer.fireTime(player, time);
				}
				float actualFPS = player.getActualFPS();
				if (actualFPS != lastFps) {
					lastFps = actualFPS;
					StreamPlayer.fireFps(player, actualFPS);
				}
				long serverTime = player.getClockTime();
				// A clock length of 0 is never sent to listeners.
				if (serverTime != 0L && serverTime != lastServerTime) {
					lastServerTime = serverTime;
					StreamPlayer.fireServerTime(player, serverTime);
				}
				Thread.sleep(99L);
			}
			// After stopMonitor, listeners get a final time of 0 and a frame rate of 0.
			StreamPlayer.fireTime(player, 0L);
			StreamPlayer.fireFps(player, 0.0F);
			return;
		} catch (InterruptedException e) {
		}
	}
}

/**
 * The thread, named "GotoAnchor", starts from its constructor so the listener call or the stop and
 * reopen in openAndPlay run off the caller's thread.
 */
class AnchorNavigator extends Thread {
	private final StreamPlayer player;
	private String url;
	private boolean internal;

	public AnchorNavigator(String url, boolean internal) {
		super("GotoAnchor");
		player = StreamPlayer.this;
		this.url = url;
		this.internal = internal;
		start();
	}

	public void run() {
		if (internal)
			StreamPlayer.fireAnchor(player, url);
		else
			player.openAndPlay(url);
	}
}

}
