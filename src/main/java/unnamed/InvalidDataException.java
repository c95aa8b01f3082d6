/*
 * Codec exception declared by the frame parsing code; it carries no state.
 */
package unnamed;

public class InvalidDataException extends CodecException {
	public InvalidDataException() {
	}
}
