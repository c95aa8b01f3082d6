package unnamed;

import java.io.IOException;

/**
 * Steps over the raw_data_blocks of an ADTS or ADIF stream (ISO/IEC 14496-3): the block is parsed by
 * the AAC decoder, and a program_config_element heading the block is kept.
 */
public class FrameDecoder {

	private final FrameDecoder3 decoder = new FrameDecoder3();
	private final short[] samples = new short[8192];
	private ProgramConfig programConfig;

	public FrameDecoder(int profile, int sampleRateIndex, boolean raw) {
		decoder.init(profile, 0, -1, sampleRateIndex);
	}

	/** Reads one raw_data_block and the byte alignment after it. */
	public void decode(BitStream s) throws IOException {
		if (s.readBits(3) == 5) {
			programConfig = new ProgramConfig(s);
		} else {
			s.skipBits(-3);
		}
		// the block starts on a byte boundary; 8 more bytes keep the decoder's look-ahead inside the array
		int start = s.bytePosition();
		int length = s.bitsLeft() >> 3;
		byte[] data = new byte[length + 8];
		System.arraycopy(s.getBuffer(), start, data, 0, length);
		try {
			decoder.decodeFrame(data, 0, data.length, samples, 0, samples.length);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("Invalid AAC frame");
		}
		if (decoder.getBitsRead() > length << 3) {
			throw new IOException("Truncated AAC frame");
		}
		s.skipBits(decoder.getBitsRead());
		s.alignToByte();
	}

	public ProgramConfig getProgramConfig() {
		return programConfig;
	}
}
