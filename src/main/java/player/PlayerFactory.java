package player;

/**
 * This class creates instances of classes implementing the media players.
 * 
 */
public class PlayerFactory {
	
	/**
	 * This method creates a lightweight version of an MPEG4 player if the
	 * implementing class is present on the system. 
	 *
	 * @return a PlayerControl, or null if it could not be created.
	 */
	public static PlayerControl createLightweightMPEG4Player() {
		// Any Throwable, including a missing class or a failing constructor, gives null so callers
		// can test whether the player exists.
		PlayerControl mpc = null;
		try {
			Class c = Class.forName("unnamed.StreamPlayer");
			mpc = (PlayerControl)c.newInstance();
		} catch (Throwable e) {
			mpc = null;
		}
		return mpc;
	}
	
	/**
	 * This method creates a full version of an MPEG4 player if the
	 * implementing class is present on the system. 
	 *
	 * @return a PlayerControl, or null if it could not be created.
	 */
	public static PlayerControl createMPEG4Player() {
		// Same pattern for the full player class; failure of any kind returns null.
		PlayerControl mpc = null;
		try {
			Class c = Class.forName("unnamed.MediaPlayer");
			mpc = (PlayerControl)c.newInstance();
		} catch (Throwable e) {
			mpc = null;
		}
		return mpc;
	}
	
}
