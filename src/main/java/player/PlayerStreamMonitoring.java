package player;

/**
 * Callback registered on a player to receive each audio stream monitor as it is created.
 */
public interface PlayerStreamMonitoring{
	
	/**
	 * This callback is called when an audio stream monitor has been created
	 */
	public void audioStreamMonitorCreated(PlayerAudioStreamMonitor stream);
	
}
