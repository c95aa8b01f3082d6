package player;

/**
 * This abstract class implements an empty adapter to receive events from a player.
 */
public abstract class PlayerAdapter implements PlayerListener {
    /**
     * This method is called to notify the listener of the current actual FPS.
     * 
     * @param fps is the actual FPS.
     */
    public void actualFPS(float fps) {
    }
    
    /**
     * This method is called to notify the listener of the player current state changes.
     * 
     * @param newState is the new player state. The state is one of the state constants.
     */
    public void changedState(int newState) {
    }
    
    /**
     * This method is called to notify the listener of the current maximum FPS.
     * 
     * @param fps is the remotely requested FPS.
     */
    public void fpsChanged(float fps) {
    }
    
    /**
     * This method is called to notify the listener when a player anchor is activated.
     * 
     * @param url is the url.
     */
    public void handleAnchor(String url) {
    }
    
    /**
     * This method is called to notify the listener when the player audio mute state changes.
     * 
     * @param mute is true if the audio is currently off.
     */
    public void muteChanged(boolean mute) {
    }
    
    /**
     * This method is called to notify the listener when the player audio volume changes.
     * 
     * @param newVolume is the new volume value in the 0.0 -> 1.0 range.
     */
    public void volumeChanged(double newVolume) {
    }
    
    /**
     * This method is called to notify the listener there is a play request while the player state is closed.
     * 
     * <p>The listener can use this notification to get ready to start sending data into the player.</p>
     */
    public void playRequestWhenClosed() {
    }
    
    /**
     * This method is called to notify the player size changes.
     * 
     * @param w is the new player width.
     * @param h is the new player height.
     */
    public void playerSize(int w, int h) {
    }
    
    /**
     * This method is called to notify the listener of player time updates.
     * 
     * @param time is the new player time.
     */
    public void playerTime(long time) {
    }
    
    /**
     * This method is called to notify a preferred size change.
     * 
     * @param w is the preferred width.
     * @param h is the preferred height.
     */
    public void preferSize(int w, int h) {
    }
    
    /**
     * This method is called to notify the listener when the player resize is active.
     * 
     * @param sc is true if the resize is active.
     */
    public void scalingChanged(boolean sc) {
    }
    
    /**
     * This method is called to notify the listener of ntp time reference provided by the
     * server.
     * 
     * @param serverNtpTime is the server ntp time origin for the current session.
     */
    public void serverNTPTimeOrigin(long serverNtpTime) {
    }
    
    /**
     * This method is called to notify the playback speed changes.
     * 
     * @param newSpeed is the new playback speed. 1.0 is the normal speed.
     */
    public void speedChanged(double newSpeed) {
    }
    
    /**
     * This method is called to notify the listener when the player speed scaling is active.
     * 
     * @param ss is true when the scaling is active.
     */
    public void speedScalingChanged(boolean ss) {
    }
    
    /**
     * This method is called to notify the listener when the player url changes.
     * 
     * @param url is the new player url.
     */
    public void urlChanged(String url) {
    }
    
    /**
     * This method notifies the usage/non usage of metrics.
     * 
     * @param newMetricsState is true when metrics are used.
     */
    public void usingMetrics(boolean newMetricsState) {
    }
}
