/*
 * Keeps one static RegisteredPlayer; setPlayer replaces it, and passing null clears it.
 */
package unnamed;

public class PlayerRegistry {
	public PlayerRegistry() {
	}

	public static void setPlayer(RegisteredPlayer tag2) {
		if (tag2 != null && player != null) {
			
		}
		if (0 != 0) {
			System.out.println((new StringBuffer()).append("Panic: multiple players cause conflict with MPEG-J").toString());
		}
		player = tag2;
	}

	private static RegisteredPlayer player;

}
