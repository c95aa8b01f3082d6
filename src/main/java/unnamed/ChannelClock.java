package unnamed;

/** Retrieves time of playback */

public interface ChannelClock {

	/**
	 * Returns the playback time; ChannelManager gives 0 when no clock is registered for its active
	 * key.
	 */
	long getTime();
	
}
