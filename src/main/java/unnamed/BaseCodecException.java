/*
 * Root checked exception for the codec classes; it carries no message or cause.
 */
package unnamed;

public class BaseCodecException extends Exception {
	public BaseCodecException() {
	}
}
