package player;

/**
 * This interface provide methods to obtain informations about
 * Elementary Streams of the player.
 * 
 * 
 */

public interface PlayerStreamMonitor{
	
	/**
	 * This method returns the Elementary Stream Id array
	 *
	 * @return the Elementary Stream Id  
	 */
	public int[] getESId();
	
	/**
	 * This method returns the Object Descriptor  Id
	 *
	 * @return the Object Descriptor Id  
	 */
	public int getODId();
	
}
