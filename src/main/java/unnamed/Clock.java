package unnamed;

/**
 * Interface for clock implementations.
 */

public
interface Clock {
  
  /**
   * Returns the current time in milliseconds.
   */
  long currentMillis();

}
