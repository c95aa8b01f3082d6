package unnamed;

/** Base64 for the SDP and the HTTP tunnel: hands on to java.util.Base64. */
public final class Base64 {

	private Base64() {
	}

	/** Encodes the first length bytes of data. */
	public static char[] encode(int length, byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(data, length)).toCharArray();
	}

	/** Decodes the first length characters (padding optional, other characters skipped). */
	public static byte[] decode(int length, char[] data) {
		return java.util.Base64.getMimeDecoder().decode(new String(data, 0, length));
	}
}
