/*
 * Drives a media stream through four states, closed (0), stopped (1), playing (2) and paused (3),
 * and shows its video inside an AWT panel. openSource builds a source and bitstream and moves from
 * closed to stopped; start wraps them in a new ChannelManager, StreamController and PacketFactory
 * and moves to playing; pause and resume switch between playing and paused; stop discards the
 * per-start objects and returns to stopped; close releases the source and returns to closed.
 * Nearly every method is synchronized on the player, and every notify method is as well, so each
 * PlayerListener callback runs while the player's lock is held. Two kinds of helper thread run
 * alongside: a PlaybackMonitor created on each open, which forwards changes in time, frame rate
 * and clock length, and an optional end-of-media thread (run) that stops or restarts playback once
 * time passes the duration. An AnchorThread carries out the result of accept for an unresolved
 * item.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import player.PlayerControl;
import player.PlayerListener;
import player.PlayerScreenCapture;
import player.PlayerStreamMonitoring;

/**
 * The player is its own renderer listener (onChange, onEnabled) and its own end-of-media Runnable;
 * the renderer's component sits inside this panel.
 */
public class MediaPlayer extends Panel implements PlayerControl, RegisteredPlayer, ValueListener, PacketVisitor, Runnable, ComponentListener
{
    /**
     * Registered PlayerListeners; addListener keeps out null and duplicates, and each notify
     * method walks this Vector while holding the player lock.
     */
    public final Vector listeners = new Vector();

    /**
     * Player state: 0 closed, 1 stopped, 2 playing, 3 paused, as getStateName names them; changed
     * only through setState.
     */
    private int state;

    /**
     * Last URL passed to notifyUrlChanged; starts empty.
     */
    private String currentUrl = "";

    private SourceFactory sourceFactory;

    private unnamed.FrameRateTracker renderer;

    private unnamed.PlayerClock clock;

    private unnamed.ChannelSession source;

    private unnamed.Bitstream buffer;

    private unnamed.ChannelManager timer;

    private unnamed.StreamController driver;

    private unnamed.PacketFactory pipeline;

    /**
     * -1 means no video size has been reported yet; openSource and close reset it, and
     * hasPreferredSceneSize tests for non-negative values.
     */
    private int videoWidth = -1;

    private int videoHeight = -1;

    private boolean autoSize = true;

    private boolean metricsEnabled = true;

    /**
     * Zero until setSize or applyVideoSize stores a size; while it is zero, getPreferredSize
     * defers to the Panel default.
     */
    private int preferredWidth;

    private int preferredHeight;

    // These members are used for timing the stream for end of media support

    private Thread playbackThread;

    /**
     * Set by stopThread and cleared by startThread; volatile because the end-of-media thread reads
     * it in its loop without the lock.
     */
    private volatile boolean stopRequested;

    /**
     * End-of-media behaviour: 0 none, 1 stop, 2 stop and restart; set only through
     * setPlayerEndAction.
     */
    private volatile int endAction = 0;

    /**
     * True while stop() tears down playback; onChange, onEnabled and pollEndOfMedia do nothing
     * while it is set, so callbacks that arrive during a stop neither resize, notify nor run the
     * end check.
     */
    private volatile boolean stopping;

    /**
     * Time captured by stop(); while it is non-zero getTime reports it instead of the clock, and
     * start() clears it.
     */
    private long lastTime;

    /**
     * Created in openSource and ended in close, so there is one per open stream.
     */
    private PlaybackMonitor monitor;

    private long seekOffset;

    /**
     * Holds javax.swing.JComponent when that class loads, else null; setUpPlayer uses it to tell
     * the renderer whether this panel is a Swing component.
     */
    private static Class swingComponentClass;

    /**
     * Each initializer sits in its own try block, so a failure in one is swallowed and the
     * following ones still run; swingComponentClass stays null if Swing cannot be loaded.
     */
    static
    {
        try
        {
            MediaEngineFactory.initialize();
        } catch (
                Throwable e)
        {
        }
        try
        {
            MediaHandlerFactory.initialize();
        } catch (
                Throwable e)
        {
        }
        try
        {
            NodeTables.install(NodeTables.decode());
        } catch (
                Throwable e)
        {
        }
        try
        {
            swingComponentClass = Class.forName("javax.swing.JComponent");
        } catch (
                Throwable e)
        {
        }
    }

    public MediaPlayer()
    {
        // MediaUrlResolver is the DataSourceFactory that setUpPlayer wraps in the SourceFactory
        // later used by openSource.
        setUpPlayer(new MediaUrlResolver());
    }

    /**
     * The static fire methods give PlaybackMonitor and AnchorThread a way into the private notify
     * methods; each call then takes this player's lock.
     */
    public static void fireTime(unnamed.MediaPlayer player, long l)
    {
        player.notifyTime(l);
    }

    public static void fireActualFps(unnamed.MediaPlayer player, float f)
    {
        player.notifyActualFps(f);
    }

    public static void fireServerTime(unnamed.MediaPlayer player, long l)
    {
        player.notifyServerTime(l);
    }

    public static void fireAnchor(unnamed.MediaPlayer player, String s)
    {
        player.notifyAnchor(s);
    }

    /**
     * Like the other notify methods this is synchronized, so a listener that blocks also holds up
     * every synchronized player call until it returns.
     */
    private synchronized void notifyActualFps(float f)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.actualFPS(f);
        }
        return;
    }

    public synchronized void addListener(PlayerListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.addElement(listener);
        }
    }

    /**
     * Only unresolved items with a non-null URL lead anywhere. The work goes to an AnchorThread,
     * which starts itself, so this method returns without waiting for it.
     */
    public void accept(ItemElement item)
    {
        ContentInfo item1 = item.getItem();
        if (!item1.resolved)
        {
            boolean flag = false;
            String s = item1.url;
            if (s != null)
            {
                String s1 = s.toLowerCase();
                // A URL counts as direct when it is http or https and either ends in a page
                // extension or has no dot after its last slash, such as a path ending in a bare
                // segment; a direct URL reaches listeners as an anchor, while any other, such as
                // one ending in a media file name, replaces the current stream.
                if ((s1.startsWith("http://") || s1.startsWith("https://")) && (s1.endsWith(".htm") || s1.endsWith(".html") || s1.endsWith(".asp") || s1.endsWith(".jsp")
                                                                                   || s1.lastIndexOf(".") <= s.lastIndexOf("/")))
                {
                    flag = true;
                }
                new AnchorThread(item1.url, flag);
            }
        }
    }

    /**
     * @return true if pause is supported
     */
    public synchronized boolean canPause()
    {
        // False with no source open; otherwise the source's isActive result, which also gates
        // pause and step.
        return source == null ? false : source.isActive();
    }

    /**
     * @return true if seek is supported
     */
    public synchronized boolean canSeek()
    {
        // seek throws unless this is true.
        return source == null ? false : source.isReady();
    }

    public synchronized boolean canSetVolume()
    {
        return AudioControl.isVolumeSupported();
    }

    private synchronized void notifyStateChanged(int i)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.changedState(i);
        }
        return;
    }

    /**
     * Close stream and free all allocated resources
     */
    public synchronized void close() throws IOException
    {
        // Closing an already closed player does nothing; a playing or paused stream is stopped
        // first, so the pipeline and end-of-media thread are released before the source.
        if (this.state == 0)
        {
            return;
        }
        if (this.state == 2 || this.state == 3)
        {
            stop();
        }

        buffer = null;
        source.close();
        source = null;

        // Removes this player from the registry that openSource placed it in.
        PlayerRegistry.setPlayer(null);

        // stopMonitoring only clears the monitor's flag; the thread leaves its loop after its
        // current sleep.
        if (monitor != null)
        {
            monitor.stopMonitoring();
        }
        renderer.shutdown();

        clock.reset();

        try
        {
            // The wait is bounded because the monitor's final time and fps notifications need this
            // player's lock, which close still holds; those notifications therefore arrive after
            // close returns.
            monitor.join(119);
        } catch (InterruptedException e)
        {
            // Nothing to do if the join is interrupted.
        }
        monitor = null;
        // Clears the stop time and video size so the next open starts from the closed defaults.
        lastTime = 0;
        videoWidth = -1;
        videoHeight = -1;

        setState(0);
        System.gc();
    }

    public synchronized void componentHidden(ComponentEvent event)
    {
    }

    public synchronized void componentMoved(ComponentEvent event)
    {
    }

    public synchronized void componentResized(ComponentEvent event)
    {
        // Reports the panel's new size to listeners through playerSize; the hidden, moved and
        // shown callbacks do nothing.
        Dimension dimension = getSize();
        notifyPlayerSize(dimension.width, dimension.height);
    }

    public synchronized void componentShown(ComponentEvent event)
    {
    }

    private synchronized void notifyFpsChanged(float f)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.fpsChanged(f);
        }
        return;
    }

    /**
     * @return actual playback frame rate
     */
    public synchronized float getActualFPS()
    {
        return renderer.getActualFps();
    }

    /**
     * @return true if autosize of renderer is enabled
     */
    public synchronized boolean getAutoSize()
    {
        return autoSize;
    }

    private int bufferingLevel = 100;

    /**
     * @return buffering level
     */
    public synchronized int getBufferingLevel()
    {
        return bufferingLevel;
    }

    /**
     * get streams duration
     *
     * @return duration, 0 if no stream is open
     */
    public synchronized long getDuration()
    {
        return source == null ? 0 : source.getBufferedTime();
    }

    /**
     * @return playback frame rate, 0 when closed
     */
    public synchronized float getFPS()
    {
        // Returns 0 while closed without asking the renderer.
        return state == 0 ? 0.0F : renderer.getFps();
    }

    /**
     * @return true if metrics are enabled
     */
    public boolean getMetrics()
    {
        return metricsEnabled;
    }

    /**
     * @return true if player is muted
     */
    public synchronized boolean getMute()
    {
        return AudioControl.isMuted();
    }

    /**
     * @return the playback clock's time value
     */
    public synchronized long getClockTime()
    {
        return clock.getLength();
    }

    /**
     * get player end action
     *
     * @return 0 (no end monitoring), 1 (stop at end) or 2 (restart at end)
     */
    public synchronized int getPlayerEndAction()
    {
        return endAction;
    }

    /**
     * @return video scene preferred size
     */
    public synchronized Dimension getPreferredSceneSize()
    {
        // Gives -1 by -1 until the renderer reports a size; see hasPreferredSceneSize.
        return new Dimension(videoWidth, videoHeight);
    }

    /**
     * @return player prefered dimension
     */
    public Dimension getPreferredSize()
    {
        // Once a size is stored, for example 320 by 240 from applyVideoSize, pack and layout
        // managers receive that instead of the Panel's own layout size.
        if (preferredWidth != 0)
        {
            return new Dimension(preferredWidth, preferredHeight);
        }
        return super.getPreferredSize();
    }

    /**
     * get media RTSP mode
     */
    public synchronized int getRTSPMode()
    {
        return ChannelSession.getDefaultBufferSize();
    }

    /**
     * get RTSP packet out of order delay
     */
    public synchronized long getRTSPPacketOutOfOrderDelay()
    {
        return ChannelSession.getDefaultBandwidth();
    }

    /**
     * get the component on which the visual content of this player is presented
     *
     * @return video renderer component
     */
    public Component getRendererComponent()
    {
        // The renderer's component is added inside this panel, so the panel itself is what callers
        // embed.
        return this;
    }

    /**
     * check if scaling is enabled during playback
     *
     * @return true if scaling is enabled
     */
    public synchronized boolean getScaling()
    {
        return renderer.isScaling();
    }

    /**
     * get playback scene capture
     *
     * @return scene capture, or null if no snapshot is available
     */
    public PlayerScreenCapture getScreenCapture()
    {
        // The renderer's snapshot is wrapped in a ScreenCaptureWriter; null when the renderer has
        // none.
        Snapshot snapshot = renderer.getSnapshot();
        if (snapshot != null)
        {
            return new ScreenCaptureWriter(snapshot);
        }
        return null;
    }

    /**
     * @return supported snapshot formats
     */
    public String[] getScreenCaptureFormats()
    {
        return ScreenCaptureWriter.getFormats();
    }

    /**
     * @return return player size
     */
    public synchronized java.awt.Dimension getSize()
    {
        return super.getSize();
    }

    /**
     * @return playback clock speed ratio
     */
    public synchronized double getSpeed()
    {
        return clock.getRequestedRate();
    }

    /**
     * check if player can scale video frame if speed is changed
     *
     * @return true if speed scaling is enabled
     */
    public synchronized boolean getSpeedScaling()
    {
        return renderer.isSpeedScaling();
    }

    /**
     * @return current player state
     */
    public synchronized int getState()
    {
        return state;
    }

    /**
     * @return name of the current state
     */
    public synchronized java.lang.String getStateName()
    {
        switch (state)
        {
            case 1:
                return "Stopped";
            case 2:
                return "Playing";
            case 3:
                return "Paused";
            default:
                return "Closed";
        }
    }

    /**
     * get stream time; after stop, the time at which playback stopped
     *
     * @return time
     */
    public synchronized long getTime()
    {
        // A stop at time 0 leaves lastTime at 0, so the clock total is reported then as well.
        if (lastTime != 0)
        {
            return lastTime;
        }
        return clock.getTotal();
    }

    /**
     * get player volume
     *
     * @return volume
     */
    public synchronized double getVolume()
    {
        return AudioControl.getVolume();
    }

    /**
     * replace stream url
     */
    public synchronized void replaceUrl(String s)
    {
        // Unlike playUrl, this opens the new source in mode 1 instead of 0 and returns nothing; an
        // IOException from opening or starting is swallowed, leaving the player in whatever state
        // it had reached.
        try
        {
            stopUrl();
            openSource(s, 1);
            start();
            return;
        } catch (java.io.IOException exception)
        {
            return;
        }
    }

    /**
     * Runs on the end-of-media thread at every poll. It does nothing before the source reports a
     * duration, or while closed or stopped. The end counts as reached once time is 100 past the
     * duration: with a duration of 5000 the check first passes at 5100.
     */
    private final synchronized boolean checkEndReached()
    {
        if (stopRequested || !hasDuration())
        {
            return false;
        }
        if (getState() == 0 || getState() == 1)
        {
            return false;
        }
        if (getTime() >= getDuration() + 100L)
        {
            if (endAction != 0)
            {
                // Clearing playbackThread first lets stop(), through stopThread, return at once
                // instead of waiting for this very thread to end; the loop in run then ends
                // because playbackThread no longer matches the current thread.
                playbackThread = null;
                // Pins the reported time to the duration; stop() reads it back through getTime and
                // keeps it as lastTime.
                lastTime = getDuration();
                stop();
                // For a restart, start() finds state 1 and, since playbackThread is null, spawns a
                // fresh end-of-media thread; any exception from start is dropped.
                if (endAction == 2)
                {
                    try
                    {
                        start();
                    } catch (java.lang.Exception exception)
                    {
                    }
                }
            }
            // Returning true tells run to skip its sleep and test its loop condition again at
            // once.
            return true;
        }
        return false;
    }

    /**
     * store the video size, notify listeners and, with autosize on, resize to it
     */
    private final void applyVideoSize(int i, int i1)
    {
        // Listeners always see the reported size, including -1; resizing is skipped when autosize
        // is off or either dimension is negative.
        videoWidth = i;
        videoHeight = i1;

        notifyPreferSize(i, i1);

        if (!autoSize || i < 0 || i1 < 0)
        {
            return;
        }

        // Stored before repacking so that getPreferredSize hands the video size to the pack calls
        // below. A size of 0 by 0 passes the check but leaves getPreferredSize on the Panel
        // default.
        preferredWidth = i;
        preferredHeight = i1;

        Container container = getParent();
        // A top-level window is hidden, packed to the new preferred size and shown again; inside
        // any other container the panel is resized directly and the layout revalidated. Without a
        // parent only the preferred size changes.
        if (container instanceof Window)
        {
            Window window = (Window) container;
            window.hide();
            window.pack();
            window.pack();
            window.show();
        } else if (container != null)
        {
            // setSize would ignore non-positive sizes anyway; validate still runs so the container
            // lays out again with the new preferred size.
            if (preferredWidth > 0 && preferredHeight > 0)
            {
                setSize(preferredWidth, preferredHeight);
            }

            container.validate();
            validate();
        }
    }

    /**
     * store the metrics flag and notify listeners
     */
    private final synchronized void applyMetrics(boolean b)
    {
        // Reached from onEnabled with the renderer's flag; getMetrics reads this field without the
        // lock.
        metricsEnabled = b;

        notifyMetricsUsed(b);
    }

    private synchronized void notifyAnchor(String s)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.handleAnchor(s);
        }
        return;
    }

    /**
     * check if stream has duration
     *
     * @return true has duration
     */
    public synchronized boolean hasDuration()
    {
        // Also gates startThread and checkEndReached, so no end monitoring runs until the source
        // reports isConnected.
        return source == null ? false : source.isConnected();
    }

    /**
     * check if media has video and preferred size is known
     */
    public synchronized boolean hasPreferredSceneSize()
    {
        // Needs an open source as well as a reported size, so it is false once the source is gone,
        // whatever the stored size.
        return source == null ? false : videoWidth >= 0 && videoHeight >= 0;
    }

    /**
     * set up player fields
     */
    private synchronized void setUpPlayer(DataSourceFactory factory)
    {
        // Called once from the constructor; registering as a ComponentListener is what makes
        // componentResized report sizes.
        addComponentListener(this);
        setBackground(Color.black);

        sourceFactory = new SourceFactory(factory);

        // The clock starts halted; start() resets it and hands it to a new ChannelManager.
        clock = new PlayerClock();
        clock.halt();

        // Both conditions must hold: JComponent must have loaded in the static block, and this
        // object must be an instance of it.
        boolean isSwing = swingComponentClass != null && swingComponentClass.isInstance(this);
        renderer = new PlaybackLoop(clock, isSwing);

        // The renderer calls back onChange with video sizes and onEnabled with the metrics flag.
        renderer.setListener(this);

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, renderer.getComponent());

        // No listener can be registered yet, so this only sets the field and informs AudioControl.
        setState(0);
    }

    /**
     * @param listener
     * @return true if the listener is registered with this player
     */
    public synchronized boolean isListener(PlayerListener listener)
    {
        return listeners.contains(listener);
    }

    private synchronized void notifyMuteChanged(boolean flag)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.muteChanged(flag);
        }
        return;
    }

    /**
     * open a stream for playback
     *
     * @exception java.io.IOException
     * @exception java.lang.IllegalStateException
     */
    public void open(String s) throws IOException, IllegalStateException
    {
        // Mode 0 is passed to openSource; replaceUrl takes the same path with mode 1.
        openSource(s, 0);
    }

    private synchronized void openSource(String s, int i) throws IOException, IllegalStateException
    {
        // Requires a non-null URL and the closed state; the video size is reset before the source
        // opens so dimensions from a previous stream are not reported.
        if (s == null)
        {
            throw new NullPointerException();
        }
        if (state != 0)
        {
            throw new IllegalStateException();
        }
        videoWidth = -1;
        videoHeight = -1;

        // The mode i goes unchanged to the SourceFactory. The renderer is started before the
        // initial data is read and is shut down again if that data is rejected, with the error
        // rethrown as an IOException.
        source = sourceFactory.openDataSource(s, i);
        renderer.start();

        try
        {
            // The bitstream built here is kept in buffer and fed to every PacketFactory that
            // start() creates for this stream.
            byte data[] = source.getIod();
            buffer = new Bitstream(data, data.length);
        } catch (InvalidDataException e)
        {
            renderer.shutdown();
            throw new IOException(e.toString());
        }

        if (seekOffset > 0)
        {
            try
            {
                source.setMaxBandwidth(seekOffset);
            } catch (IOException e)
            {
            }
        }

        // Only after the data parses does the player register itself, start a PlaybackMonitor and
        // move to stopped (1).
        PlayerRegistry.setPlayer(this);
        monitor = new PlaybackMonitor();
        setState(1);

        if (s != currentUrl)
        {
            currentUrl = s;
            notifyUrlChanged(s);
        }
    }

    /**
     * pause a started stream
     *
     * @exception java.io.IOException
     * @exception java.lang.IllegalStateException
     */
    public synchronized void pause() throws IOException, IllegalStateException
    {
        // Pausing while paused does nothing; any state other than playing, or a source whose
        // isActive is false, throws IllegalStateException.
        if (state == 3)
        {
            return;
        }
        if (state != 2)
        {
            throw new IllegalStateException();
        }
        if (!canPause())
        {
            throw new IllegalStateException();
        }
        // resume() undoes these three calls one for one, in the same order, before returning to
        // state 2.
        renderer.suspend();
        source.connect();
        clock.stop();
        setState(3);
    }

    private synchronized void notifyPlayRequest()
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.playRequestWhenClosed();
        }
        return;
    }

    /**
     * open and start playback a stream. It is equivalent with open() and start()
     *
     * @return true if operation is succesful
     */
    public synchronized boolean playUrl(String s)
    {
        try
        {
            // Whatever is open is stopped and closed first so that open() finds state 0; false is
            // returned only when an IOException is thrown.
            stopUrl();
            open(s);
            start();
            return true;
        } catch (java.io.IOException exception)
        {
            return false;
        }
    }

    private final boolean pollEndOfMedia()
    {
        // While stop() is in progress no end check runs, so the thread goes straight to its sleep
        // and then meets stopRequested.
        if (!stopping)
        {
            return checkEndReached();
        }
        return false;
    }

    private synchronized void notifyPlayerSize(int i, int j)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.playerSize(i, j);
        }
        return;
    }

    private synchronized void notifyTime(long l)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.playerTime(l);
        }
        return;
    }

    private synchronized void notifyPreferSize(int i, int j)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.preferSize(i, j);
        }
        return;
    }

    public void registerStreamMonitoring(PlayerStreamMonitoring playerstreammonitoring)
    {
        // The call passes no player, so the monitor is not tied to this instance.
        MediaEngineFactory.setStreamMonitor(playerstreammonitoring);
    }

    /**
     * remove a listener added previously to this player
     *
     * @param listener
     */
    public synchronized void removeListener(PlayerListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * resume a started stream
     *
     * @exception java.io.IOException
     * @exception java.lang.IllegalStateException
     */
    public synchronized void resume() throws IOException, IllegalStateException
    {
        // Resuming while playing does nothing; only a paused player may resume.
        if (state == 2)
        {
            return;
        }
        if (state != 3)
        {
            throw new IllegalStateException();
        }
        renderer.resume();
        source.disconnect();
        clock.resume();
        setState(2);
    }

    public void run()
    {
        // End-of-media loop started by startThread. Each pass checks for the end and otherwise
        // sleeps 49 ms; it exits when stopRequested is set or when playbackThread names another
        // thread or none, which is how a stopped or replaced thread retires.
        while (!stopRequested && playbackThread == Thread.currentThread())
        {
            if (!pollEndOfMedia())
            {
                try
                {
                    // An interrupted sleep simply falls through to the loop condition.
                    Thread.sleep(49L);
                    continue;
                } catch (InterruptedException _ex)
                {
                }
            }
        }
    }

    private synchronized void notifyScalingChanged(boolean flag)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.scalingChanged(flag);
        }
        return;
    }

    /**
     * seek to the given time
     *
     * @exception java.io.IOException
     * @exception java.lang.IllegalStateException
     */
    public synchronized void seek(long l) throws IOException, IllegalStateException
    {
        // Allowed while stopped, playing or paused, but only when the source is ready; the source
        // is given the time first, then the clock.
        if (state == 0)
        {
            throw new IllegalStateException();
        }
        if (!canSeek())
        {
            throw new IllegalStateException();
        }
        source.setBufferDuration(l);
        clock.seek(l);
    }

    private synchronized void notifyServerTime(long l)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.serverNTPTimeOrigin(l);
        }
        return;
    }

    public synchronized void setAutoSize(boolean flag)
    {
        // Only affects later size reports from the renderer; the current size stays as it is.
        autoSize = flag;
    }

    /**
     * values outside 0..100 fall back to 100
     */
    public synchronized void setBufferingLevel(int l)
    {
        // The level scales the buffering timeout computed in start(), so a change takes effect at
        // the next start.
        bufferingLevel = l >= 0 && l <= 100 ? l : 100;
    }

    public void onChange(int i, int j)
    {
        // Renderer callback for the video size; dropped while stop() is running.
        if (!stopping)
        {
            applyVideoSize(i, j);
        }
    }

    /**
     * set playback frame rate
     *
     * @param f
     */
    public synchronized void setFPS(float f)
    {
        // Listeners hear the requested rate; the measured rate reaches them separately through the
        // PlaybackMonitor.
        renderer.setRate(f);
        notifyFpsChanged(f);
    }

    public void onEnabled(boolean flag)
    {
        // Renderer callback for the metrics flag; also dropped while stop() is running.
        if (!stopping)
        {
            applyMetrics(flag);
        }
    }

    /**
     * mute or unmute player audio
     *
     * @param flag
     */
    public synchronized void setMute(boolean flag)
    {
        AudioControl.setMute(flag);
        notifyMuteChanged(flag);
    }

    /**
     * set player end action: 0 stops end monitoring, 1 stops at the end, 2 restarts at the end
     *
     * @param i
     */
    public synchronized void setPlayerEndAction(int i)
    {
        // endAction is written before startThread because startThread returns early while it is 0.
        // Action 0 also ends any running end-of-media thread; 1 and 2 start one only when
        // startThread's conditions hold, otherwise the next start() does.
        switch (i)
        {
            case 0:
                endAction = i;
                stopThread();
                break;
            case 1:
                endAction = i;
                startThread();
                break;
            case 2:
                endAction = i;
                startThread();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * set RTSP mode (0 to 4)
     */
    public synchronized boolean setRTSPMode(int id)
    {
        // Out-of-range ids throw before ChannelSession is asked; the return value is
        // ChannelSession's isSupported answer for the id.
        if (id < 0 || id > 4)
        {
            throw new IllegalArgumentException("Invalid RTSP mode " + id);
        }
        return ChannelSession.isSupported(id);
    }

    /**
     * set media RTSP packet out of order delay
     */
    public synchronized void setRTSPPacketOutOfOrderDelay(long delay)
    {
        ChannelSession.setDefaultBandwidth(delay);
    }

    /**
     * enable/disable video scaling
     *
     * @param flag
     */
    public synchronized void setScaling(boolean flag)
    {
        renderer.setScaling(flag);
        notifyScalingChanged(flag);
    }

    /**
     * set player size; ignored unless both dimensions are positive
     */
    public synchronized void setSize(int width, int height)
    {
        // Non-positive sizes are ignored entirely; accepted ones also become the preferred size,
        // so a later pack keeps them.
        if (width > 0 && height > 0)
        {
            preferredWidth = width;
            preferredHeight = height;

            super.setSize(width, height);
        }
    }

    /**
     * set playback speed
     */
    public synchronized void setSpeed(double d)
    {
        clock.setRate(d);
        notifySpeedChanged(d);
    }

    /**
     * enable/disable video scaling when playing at an arbitrary speed
     *
     * @param flag
     */
    public synchronized void setSpeedScaling(boolean flag)
    {
        renderer.setSpeedScaling(flag);
        notifySpeedScaling(flag);
    }

    private synchronized void setState(int i)
    {
        // The field is written before AudioControl and the listeners are told, so a listener
        // calling getState sees the new value.
        state = i;
        AudioControl.setState(state);
        notifyStateChanged(i);
    }

    /**
     * set player volume
     *
     * @param f
     */
    public synchronized void setVolume(double f)
    {
        AudioControl.setVolume((float) f);
        notifyVolumeChanged(f);
    }

    private synchronized void notifySpeedChanged(double d)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.speedChanged(d);
        }
        return;
    }

    private synchronized void notifySpeedScaling(boolean flag)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.speedScalingChanged(flag);
        }
        return;
    }

    /**
     * start playback of an opened stream
     *
     * @exception java.io.IOException
     * @exception java.lang.IllegalStateException
     */
    public synchronized void start() throws IOException, IllegalStateException
    {
        // A start request while closed does not throw: listeners get playRequestWhenClosed and the
        // call returns. Only a stopped player can start; playing or paused throws.
        if (state == 0)
        {
            notifyPlayRequest();
            return;
        } else if (state != 1)
        {
            throw new IllegalStateException();
        }

        System.gc();

        // The clock and stop time are reset so getTime counts from the clock again.
        clock.reset();
        lastTime = 0;

        renderer.start();
        // A fresh timer, driver and pipeline are built on every start because stop() discards
        // them.
        timer = new ChannelManager(clock);
        // The timeout is (latency + 250) scaled by bufferingLevel percent: a latency of 750 at
        // level 50 gives 1000 * 50 / 100 = 500, and level 0 gives 0.
        timer.setTimeout((source.getLatency() + 250L) * bufferingLevel / 100L);
        driver = new StreamController(renderer.getRenderer(), timer, this);

        source.setEnabled(true);
        pipeline = new PacketFactory(buffer, source, timer, driver);

        source.pause();
        // The state becomes 2 before startThread, which returns early in states 0 and 1.
        setState(2);

        startThread();
    }

    private synchronized void startThread()
    {
        // Starts the end-of-media thread only while playing or paused, with a positive duration, a
        // non-zero endAction and no thread already recorded.
        if (getState() == 0 || getState() == 1)
        {
            return;
        }
        if (!hasDuration() || getDuration() <= 0)
        {
            return;
        }
        if (endAction == 0)
        {
            return;
        }
        if (playbackThread != null)
        {
            return;
        }
        else
        {
            // stopRequested is cleared here, after stopThread may have set it, so the new thread's
            // loop can run.
            stopRequested = false;
            playbackThread = new Thread(this);
            playbackThread.start();
            return;
        }
    }

    public synchronized void step(long stepSize)
            throws IOException, IllegalStateException
    {
        // Needs a pausable source; the step is handed to the clock's onPlay.
        if (!canPause())
        {
            throw new IllegalStateException();
        }

        clock.onPlay();
    }

    /**
     * stop playback
     *
     * @exception java.lang.IllegalStateException
     */
    public synchronized void stop() throws IllegalStateException
    {
        // Stopping a stopped player does nothing; stopping a closed one throws.
        if (state == 1)
        {
            return;
        }
        if (state == 0)
        {
            throw new IllegalStateException();
        }

        stopping = true;
        try
        {
            // The time is captured before the thread stop and clock teardown below, so getTime
            // keeps reporting where playback halted.
            lastTime = getTime();

            // Called with the lock held; stopThread's wait releases it so the end-of-media thread
            // can finish a check already in progress.
            stopThread();

            try
            {
                // A failure in the source rewind is ignored so the rest of the teardown still
                // runs.
                source.seekToStart();
            } catch (Exception e)
            {
            }

            pipeline.dispose();
            renderer.pause();

            clock.finish();
        } catch (java.lang.Exception exception)
        {
        }
        // Any exception in the block above is swallowed, and the steps from here on always run:
        // the per-start objects are dropped, the state returns to 1 and stopping is cleared.
        renderer.pause();
        pipeline = null;
        driver = null;
        timer = null;
        clock.reset();

        setState(1);

        System.gc();
        stopping = false;
    }

    private synchronized void stopThread()
    {
        // stopRequested is set even when no thread exists. The wait comes in 49 ms slices until
        // the thread has ended; wait(), unlike sleep, releases the player lock that the thread
        // needs for checkEndReached.
        stopRequested = true;
        if (playbackThread == null)
        {
            return;
        }
        while (playbackThread.isAlive())
        {
            try
            {
                wait(49L);
            } catch (InterruptedException _ex)
            {
            }
        }
        playbackThread = null;
        return;
    }

    /**
     * stop playback and close the connection
     *
     * @return true if operation was successful
     */
    public synchronized boolean stopUrl()
    {
        try
        {
            // Playing or paused is stopped first, which leaves state 1, so the next test then
            // closes it; a closed player is left alone and still gives true. Only an IOException
            // from close gives false.
            if (state == 3 || state == 2)
            {
                stop();
            }
            if (state == 1)
            {
                close();
            }
        } catch (java.io.IOException ioexception)
        {
            return false;
        }
        return true;
    }

    private synchronized void notifyUrlChanged(String s)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.urlChanged(s);
        }
        return;
    }

    private synchronized void notifyMetricsUsed(boolean flag)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.usingMetrics(flag);
        }
        return;
    }

    private synchronized void notifyVolumeChanged(double d)
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            PlayerListener listener = (PlayerListener) enumeration.nextElement();
            listener.volumeChanged(d);
        }
        return;
    }

    /**
     * Polling thread that starts itself when openSource constructs it. Every 99 ms it reads time,
     * measured fps and clock length and fires listeners only for values that changed; a clock
     * value of 0 is never sent. Its lastTime is its own copy, separate from the player's field of
     * the same name.
     */
    class PlaybackMonitor extends Thread
    {

        private final unnamed.MediaPlayer owner = MediaPlayer.this;

        /**
         * Cleared by stopMonitoring; volatile so the loop sees the change without locking.
         */
        public volatile boolean running;

        public long lastTime;

        public long lastBuffer;

        public float lastFps;

        public PlaybackMonitor()
        {
            startMonitoring();
        }

        private void startMonitoring()
        {
            running = true;
            start();
        }

        public void stopMonitoring()
        {
            running = false;
        }

        public void run()
        {
            try
            {
                while (running)
                {
                    long l = owner.getTime();
                    if (l != lastTime)
                    {
                        lastTime = l;
                        MediaPlayer.fireTime(owner, l);
                    }
                    float f = owner.getActualFPS();
                    if (f != lastFps)
                    {
                        lastFps = f;
                        MediaPlayer.fireActualFps(owner, f);
                    }
                    long l1 = owner.getClockTime();
                    if (l1 != 0 && l1 != lastBuffer)
                    {
                        lastBuffer = l1;
                        MediaPlayer.fireServerTime(owner, l1);
                    }
                    Thread.sleep(99L);
                }
                // When the loop ends normally, listeners get a final time of 0 and fps of 0; an
                // interrupt ends the thread without them.
                MediaPlayer.fireTime(owner, 0L);
                MediaPlayer.fireActualFps(owner, 0.0F);
            } catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /**
     * Carries out one accept() decision off the caller's thread; the constructor names the thread
     * and starts it at once.
     */
    class AnchorThread extends Thread
    {

        private final unnamed.MediaPlayer owner = MediaPlayer.this;

        private String url;

        private boolean direct;

        public AnchorThread(String s, boolean flag)
        {
            super("GotoAnchor");
            url = s;
            direct = flag;
            start();
        }

        public void run()
        {
            // Direct URLs go to listeners as anchors; any other URL replaces the current stream
            // through replaceUrl, which takes the player lock.
            if (direct)
            {
                MediaPlayer.fireAnchor(owner, url);
                return;
            }
            else
            {
                owner.replaceUrl(url);
                return;
            }
        }
    }
}
