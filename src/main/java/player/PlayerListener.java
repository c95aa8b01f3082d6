package player;

/**
 * This interface allows to get events from the player to the 
 * external world.
 * 
 */
public interface PlayerListener {
    
    /**
     * This method is called to notify the listener of the current actual FPS.
     * 
     * @param fps is the actual FPS.
     */
    void actualFPS(float fps);
    
    /**
     * This method is called to notify the listener of the player current state changes.
     * 
     * @param newState is the new player state. The state is one of the state constants.
     */
    void changedState(int newState);
    
    /**
     * This method is called to notify the listener of the current maximum FPS.
     * 
     * @param fps is the remotely requested FPS.
     */
    void fpsChanged(float fps);
    
    /**
     * This method is called to notify the listener when a player anchor is activated.
     * 
     * @param url is the url.
     */
    void handleAnchor(String url);
    
    /**
     * This method is called to notify the listener when the player audio mute state changes.
     * 
     * @param mute is true if the audio is currently off.
     */
    void muteChanged(boolean mute);
    
    /**
     * This method is called to notify the listener when the player audio volume changes.
     * 
     * @param newVolume is the new volume value in the 0.0 -> 1.0 range.
     */
    void volumeChanged(double newVolume);
    
    /**
     * This method is called to notify the listener there is a play request while the player state is closed.
     * 
     * <p>The listener can use this notification to get ready to start sending data into the player.</p>
     */
    void playRequestWhenClosed();
    
    /**
     * This method is called to notify the player size changes.
     * 
     * @param w is the new player width.
     * @param h is the new player height.
     */
    void playerSize(int w, int h);
    
    /**
     * This method is called to notify the listener of player time updates.
     * 
     * @param time is the new player time.
     */
    void playerTime(long time);
    
    /**
     * This method is called to notify a preferred size change.
     * 
     * @param w is the preferred width.
     * @param h is the preferred height.
     */
    void preferSize(int w, int h);
    
    /**
     * This method is called to notify the listener when the player resize is active.
     * 
     * @param sc is true if the resize is active.
     */
    void scalingChanged(boolean sc);
    
    /**
     * This method is called to notify the listener of ntp time reference provided by the
     * server.
     * 
     * @param serverNtpTime is the server ntp time origin for the current session.
     */
    void serverNTPTimeOrigin(long serverNtpTime);
    
    /**
     * This method is called to notify the playback speed changes.
     * 
     * @param newSpeed is the new playback speed. 1.0 is the normal speed.
     */
    void speedChanged(double newSpeed);
    
    /**
     * This method is called to notify the listener when the player speed scaling is active.
     * 
     * @param ss is true when the scaling is active.
     */
    void speedScalingChanged(boolean ss);
    
    /**
     * This method is called to notify the listener when the player url changes.
     * 
     * @param url is the new player url.
     */
    void urlChanged(String url);
    
    /**
     * This method notifies the usage/non usage of metrics.
     * 
     * @param newMetricsState is true when metrics are used.
     */
    void usingMetrics(boolean newMetricsState);
}
