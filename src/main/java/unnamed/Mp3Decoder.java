package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MPEG audio decoder core used by Mp3DecodeStream: decodes one frame per call
 * with JLayer (javazoom.jl.decoder). The decoder keeps the bit reservoir
 * and the synthesis state between frames.
 */
public class Mp3Decoder {

	private Decoder decoder;

	private Bitstream bitstream;

	private Header header;

	// the frame data of the current call, read by the bitstream
	private final FrameInput input = new FrameInput();

	/**
	 * Checks that the decoder library is present.
	 */
	public static void initialize() throws ClassNotFoundException {
		Class.forName("javazoom.jl.decoder.Decoder");
	}

	/**
	 * Starts decoding afresh.
	 */
	public void reset() {
		decoder = new Decoder();
		bitstream = new Bitstream(input);
		header = null;
	}

	/**
	 * Sets the output mode and starts decoding afresh. Only mode 0 (full sample rate) is supported.
	 */
	public void configure(int mode, boolean flag) {
		reset();
	}

	/**
	 * Decodes the frame in data[offset .. offset + length).
	 *
	 * @param out receives the decoded samples, interleaved for stereo
	 * @param samples [0] receives the number of samples written to out
	 * @return false if the data holds no frame
	 */
	public boolean decodeFrame(byte[] data, int offset, int length, short[] out, int outOffset, int outLength,
			int[] info, int[] samples, int flags, int[] status) throws Exception {
		input.set(data, offset, length);
		Header frame = bitstream.readFrame();
		if (frame == null) {
			return false;
		}
		SampleBuffer output = (SampleBuffer) decoder.decodeFrame(frame, bitstream);
		bitstream.closeFrame();
		header = frame;
		int count = Math.min(output.getBufferLength(), outLength);
		System.arraycopy(output.getBuffer(), 0, out, outOffset, count);
		samples[0] = count;
		return true;
	}

	/**
	 * Reports the format of the last decoded frame: version[0] is 1 for MPEG-1 (1152 samples a frame),
	 * sampleRate[0] the sample rate and channels[0] the channel count. The other arrays are left as they are.
	 */
	public void readFormat(int[] version, int[] a, int[] b, int[] sampleRate, int[] channels, int[] c, int[] d,
			int[] e, int[] f) {
		version[0] = header.version();
		sampleRate[0] = header.frequency();
		channels[0] = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
	}

	/**
	 * The bytes of one call, handed to the bitstream; empty until the next call.
	 */
	private static final class FrameInput extends InputStream {

		private byte[] data;

		private int position;

		private int end;

		void set(byte[] data, int offset, int length) {
			this.data = data;
			this.position = offset;
			this.end = offset + length;
		}

		public int read() {
			return position < end ? data[position++] & 0xff : -1;
		}

		public int read(byte[] buffer, int offset, int length) throws IOException {
			if (position >= end) {
				return -1;
			}
			int count = Math.min(length, end - position);
			System.arraycopy(data, position, buffer, offset, count);
			position += count;
			return count;
		}
	}
}
