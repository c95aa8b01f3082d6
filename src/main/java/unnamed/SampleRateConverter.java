package unnamed;

/**
 * Resamples mono 16-bit samples from a source rate to 8 kHz.
 */
public class SampleRateConverter {

	private static final int TARGET_RATE = 8000;

	private final double step;

	// position of the next output sample in the input, carried over between calls
	private double position;

	public SampleRateConverter(int sourceRate) {
		step = (double) sourceRate / TARGET_RATE;
	}

	/**
	 * Resamples count input samples; the output array must hold count * 8000 / sourceRate + 1 samples.
	 *
	 * @return the number of samples written
	 */
	public int resample(short[] in, short[] out, int count) {
		int written = 0;
		while (position < count) {
			out[written++] = in[(int) position];
			position += step;
		}
		position -= count;
		return written;
	}
}
