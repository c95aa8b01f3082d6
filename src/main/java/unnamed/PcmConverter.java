package unnamed;

/**
 * Conversions of decoded 16-bit samples for the audio output engines.
 */
public class PcmConverter {

	/**
	 * Writes samples as 16-bit little-endian bytes.
	 *
	 * @return the number of bytes written
	 */
	public static int convert(short[] in, byte[] out, int count) {
		for (int i = 0, j = 0; i < count; i++) {
			out[j++] = (byte) in[i];
			out[j++] = (byte) (in[i] >> 8);
		}
		return count * 2;
	}

	/**
	 * Mixes interleaved stereo samples down to mono (may work in place).
	 *
	 * @param frames the number of stereo sample pairs
	 * @return the number of mono samples written
	 */
	public static int convert(short[] in, short[] out, int frames) {
		for (int i = 0; i < frames; i++) {
			out[i] = (short) ((in[2 * i] + in[2 * i + 1]) >> 1);
		}
		return frames;
	}

	/**
	 * Encodes 16-bit linear samples as 8-bit u-law (G.711).
	 *
	 * @return the number of bytes written
	 */
	public static int convert(short[] in, int count, byte[] out, int offset) {
		for (int i = 0; i < count; i++) {
			int sample = in[i];
			int sign = 0;
			if (sample < 0) {
				sample = -sample;
				sign = 0x80;
			}
			if (sample > 32635) {
				sample = 32635;
			}
			sample += 0x84;
			int exponent = 7;
			for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
				exponent--;
			}
			int mantissa = (sample >> (exponent + 3)) & 0x0F;
			out[offset + i] = (byte) ~(sign | (exponent << 4) | mantissa);
		}
		return count;
	}
}
