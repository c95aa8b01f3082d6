/*
 * Checked codec exception subtype of BaseCodecException that adds no state.
 */
package unnamed;

public class CodecException extends BaseCodecException {
	public CodecException() {
	}
}
