package player;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

/**
 * This interface is used to control the player activity.
 * 
 */
public interface PlayerControl {
	
    /**
     * This constant is the closed player state indicating no content loaded.
     * 
     */
    public static final int CLOSED = 0;
    
    /**
     * This constant is the stopped playback state.
     * 
     */
    public static final int STOPPED = 1;
    
    /**
     * This constant is the playing playback state.
     * 
     */
    public static final int PLAYING = 2;
    
    /**
     * This constant is the paused playback state.
     * 
     */
    public static final int PAUSED = 3;
    
    /**
     * This end action is to continue after the end of playback.
     * 
     */
    public static final int END_ACTION_CONTINUE = 0;
    
    /**
     * This end action is to stop after the end of playback.
     * 
     */
    public static final int END_ACTION_STOP = 1;
    
    /**
     * This end action is to repeat after the end of playback.
     * 
     */
    public static final int END_ACTION_REPEAT = 2;
    
    /**
     * This mode autodetects protocol to use for video streams.
     * 
     */
    public static final int RTSP_AUTO = 0;
    
    /**
     * This mode use the UDP protocol to get video streams.
     * 
     */
    public static final int RTSP_UDP = 1;
    
    /**
     * This mode will fetch video frames using a TCP interleaved mode on the RTSP connection.
     * 
     */
    public static final int RTSP_TCP_INTERLEAVE = 2;
    
    /**
     * This mode will receive data over an http tunnel.
     * 
     */
    public static final int RTSP_HTTP_TUNNEL = 3;
    
    /**
     * This mode combines TCP interleaving with UDP.
     * 
     */
    public static final int RTSP_TCP_INTERLEAVE_UDP = 4;
    
    /**
     * This method adds a PlayerListener to be notified of player playback events.
     * 
     * @param l is the listener to be added.
     * @see #isListener
     * @see #removeListener
     */
    void addListener(PlayerListener l);
    
    /**
     * This method returns true when the current player could pause.
     * 
     * @return true when the player could be successfully paused.
     */
    boolean canPause();
    
    /**
     * This method returns true if the player can seek.
     * 
     * @return true if the player supports seek/step functionality.
     */
    boolean canSeek();
    
    /**
     * This method returns true if the player can change the volume gain.
     * 
     * @return true if the player support volume change via the setVolume method.
     */
    boolean canSetVolume(); 
   
    /**
     * This method closes the current player.
     * 
     * @throws IOException if there is a problem returning the player to the initial state.
     */
    void close() throws IOException;
    
    /**
     * This method gets the actual FPS.
     *
     * @return the actual frames per second value.
     */
    float getActualFPS();
    
    /**
     * This method gets the status of the auto size flag.
     * 
     * @return true when auto size is on.
     */
    boolean getAutoSize();
    
    /**
     * This method gets the buffering level used by the player.
     *
     * @return the buffering level used in the player.
     */
    int getBufferingLevel();
    
    /**
     * This method gets the total time duration of the media.
     * 
     * @return the total duration time.
     */
    long getDuration();

    /**
     * This method gets the current remote FPS.
     *
     * @return the remotely requested FPS.
     */
    float getFPS();

    /**
     * This method returns the status of metrics activation.
     * 
     * @return true when metrics are enabled.
     */
    boolean getMetrics();
    
    /**
     * This method gets the mute status of the player.
     *
     * @return true if the audio is currently off.
     */
    boolean getMute();
    
    /**
     * This method gets the player end of playback action.
     * 
     * @return the player end action. The value is one of the END_ACTION_* constants.
     */
    int getPlayerEndAction();

    /**
     * This method returns the preferred scene size.
     *
     * @return the scene size.
     */
    Dimension getPreferredSceneSize();
    
    /**
     * This method gets the RTSP operative mode for video content streaming.
     * 
     * @return the RTSP mode.
     */
    int getRTSPMode();
    
    /**
     * This method gets the delay applied to out of order RTSP packets.
     *
     * @return the out of order packet delay.
     */
    long getRTSPPacketOutOfOrderDelay();
    
    /**
     * This method returns the renderer component.
     * 
     * <p>The renderer component can be inserted into an AWT container and
     * contains the rendered media source.</p>
     *
     * @return the renderer component.
     */
    Component getRendererComponent();
    
    /**
     * This method gets the status of the scaling.
     * 
     * @return true if scaling is on. 
     */
    boolean getScaling();
   
    /**
     * This method gets the player screen capture interface.
     *
     * @return an instance of this interface.
     */
    PlayerScreenCapture getScreenCapture();
    
    /**
     * This method gets a list of supported formats for screenshot images.
     *
     * @return the list of supported image formats.
     */
    String[] getScreenCaptureFormats();
    
    /**
     * This method returns the player window dimensions.
     * 
     * @return the dimensions.
     */
    Dimension getSize();
    
    /**
     * This method gets the playback speed.
     * 
     * @return the playback speed. 1.0 -> normal speed.
     */
    double getSpeed();
    
    /**
     * This method gets the status of the speed scaling.
     * 
     * @return true if speed scaling is on. 
     */
    boolean getSpeedScaling();

    /**
     * This method gets the player state.
     * 
     * @return the state as one of the state constants.
     */
    int getState();

    /**
     * This method gets the player state as a string.
     * 
     * @return the state name.
     */
    String getStateName();

    /**
     * This method gets the current player playback time.
     * 
     * @return the current playback time.
     */
    long getTime();
    
    /**
     * This method gets the actual playback gain.
     * @return the current playback volume.
     */
    double getVolume();
    
    /**
     * This method returns true when the player duration can be obtained
     * via the getDuration method.
     * 
     * @return true when the duration is available.
     */
    boolean hasDuration();
    
    /**
     * This method returns true when the player has its own preferred scene size.
     *
     * @return true when the player has a preferred size, false otherwise.
     */
    boolean hasPreferredSceneSize(); 
    
    /**
     * This method tests whether a {@link PlayerListener PlayerListener} is listening.
     *
     * @param l is the {@link PlayerListener PlayerListener} to be tested.
     * @return true if the {@link PlayerListener PlayerListener} is listening.
     * @see #addListener
     * @see #removeListener
     */
    boolean isListener(PlayerListener l);

    /**
     * This method opens provided media source into the player.
     * 
     * @param mediaSource the name or url of the media to be opened.
     * @throws IOException if there is a problem opening the media.
     * @throws IllegalStateException if the player is not in a state that allows opening.
     */
    void open(String mediaSource) throws IOException, IllegalStateException;
    
    /**
     * This method pauses the playback.
     * 
     * @throws IOException if there is a problem pausing the player.
     * @throws IllegalStateException if the player is not in a state that allows pausing.
     */
    void pause() throws IOException, IllegalStateException;
    
    /**
     * This method plays the given url.
     *
     * @param locator is the url to play.
     *
     * @return true when the url will be played.
     */
    boolean playUrl(String locator);
    
    /**
     * This method registers a stream monitoring callback.
     * 
     * @param psm is the callback to be registered.
     * 
     */
    void registerStreamMonitoring(PlayerStreamMonitoring psm);

    /**
     * This method removes a PlayerListener to no longer be notified of play playback events.
     * 
     * @param l is the listener to be removed.
     * @see #addListener
     * @see #isListener
     */
    void removeListener(PlayerListener l);
    
    /**
     * This method resumes the playback after a pause method call.
     * 
     * @throws IOException if there is a problem resuming the playback.
     * @throws IllegalStateException if the player is not in a state that allows resuming.
     */
    void resume() throws IOException, IllegalStateException;
    
    /**
     * This method seeks the playback to an arbitrary point.
     * 
     * @param time is the time to search for.
     * @throws IOException if there is a problem delivering
     * the playback change.
     * @throws IllegalStateException if the player is not in a state that allows seeking.
     */
    void seek(long time) throws IOException, IllegalStateException;
   
    /**
     * This method sets the status of the auto size flag.
     * 
     * @param autoSize is true to turn auto size on, false otherwise.
     */
    void setAutoSize(boolean autoSize);
    
    /**
     * This method sets the buffering level used by the player.
     *
     * @param level is the buffering level.
     */
    void setBufferingLevel(int level);
    
    /**
     * This method sets the max FPS rate. 
     * 
     * @param fps is the maximum frame rate. 
     */
    void setFPS(float fps);
    
    /**
     * This method sets the mute status of the player.
     * 
     * @param newMuteState is true for muting the playback, false for restoring volume.
     */
    void setMute(boolean newMuteState);

    /**
     * This method sets the player end of playback action.
     * 
     * @param action is the end of playback action as one of the END_ACTION_* constants.
     */
    void setPlayerEndAction(int action);
    
    /**
     * This method sets the RTSP operative mode for video content streaming.
     * 
     * @param RTSPmode is the RTSP mode.
     * 
     * @return true when the RTSP mode will be set.
     */
    boolean setRTSPMode(int RTSPmode);
    
    /**
     * This method sets the delay applied to out of order RTSP packets.
     * 
     * @param milliseconds is the delay.
     */
    void setRTSPPacketOutOfOrderDelay(long milliseconds);

    /**
     * This method sets the status of the scaling.
     * 
     * @param scaling is true for turning on the scaling, false to turn it off. 
     */
    void setScaling(boolean scaling);
    
    /**
     * This method sets the player window dimension.
     * 
     * @param w is the new width. 
     * @param h is the new height. 
     */
    void setSize(int w, int h);
    
    /**
     * This method sets the playback speed value.
     * 
     * @param newSpeed is the new playback speed. 1.0 is the normal speed. 
     */
    void setSpeed(double newSpeed);
    
    /**
     * This method sets the status of the speed scaling.
     * 
     * @param speedScaling is true for turning on the speed scaling, false to turn it off. 
     */
    void setSpeedScaling(boolean speedScaling);
    
    /**
     * This method sets the actual gain value.
     * @param newVolume is the volume.
     */
    void setVolume(double newVolume);
    
    /**
     * This method starts the playback.
     * 
     * @throws IOException if there is a problem delivering
     * the playback change.
     * @throws IllegalStateException if the player is not in a state that allows starting.
     */
    void start() throws IOException, IllegalStateException;
    
    /**
     * This method moves the playback time by the given amount.
     * 
     * @param delta is the amount to add to current time.
     * @throws IOException if there is a problem delivering
     * the playback change.
     * @throws IllegalStateException if the player is not in a state that allows stepping.
     */
    void step(long delta) throws IOException, IllegalStateException;
    
    /**
     * This method stops the playback.
     * 
     * @throws IOException if there is a problem delivering
     * the playback change.
     * @throws IllegalStateException if the player is not in a state that allows stopping.
     */
    void stop() throws IOException, IllegalStateException;

    /**
     * This method stops the url started by playUrl.
     *
     * @return true when the url was stopped, false otherwise.
     */
    boolean stopUrl();
    
}
