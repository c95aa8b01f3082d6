package unnamed;

/**
 * StreamMuxConfig of the LATM multiplex (ISO/IEC 14496-3, 1.7.3): the programs and layers, the
 * AudioSpecificConfig and frame length type of each stream, other data and CRC presence.
 * Made on the fmtp config bytes it is read when first used; made on an AudioMuxElement it is
 * read by read().
 */
public class ConfigParser {
	private static final int MAX_STREAMS = 16 * 8;

	private BitStream source;
	private boolean parsed;
	private int audioMuxVersion;
	private int audioMuxVersionA;
	private boolean allStreamsSameTimeFraming;
	private int numSubFrames;
	private int programs;
	private final int[] layers = new int[16];
	private final int[][] streamIds = new int[16][8];
	private final AudioSpecificConfig[] configs = new AudioSpecificConfig[MAX_STREAMS];
	private final int[] frameLengthType = new int[MAX_STREAMS];
	private final int[] frameLength = new int[MAX_STREAMS];
	private final int[] celpTableIndex = new int[MAX_STREAMS];
	private final int[] hvxcTableIndex = new int[MAX_STREAMS];
	private boolean otherDataPresent;
	private int otherDataLenBits;

	public ConfigParser(BitStream in) {
		source = in;
	}

	private void parse() {
		if (!parsed) {
			read(source);
		}
	}

	// the bits after the AudioSpecificConfig may be cut off (gst-rtsp-server's config= ends there): read as 0
	private static int bits(BitStream in, int n) {
		int left = Math.max(0, Math.min(n, in.bitsLeft()));
		return left == 0 ? 0 : in.readBits(left) << (n - left);
	}

	private static int latmGetValue(BitStream in) {
		int bytesForValue = in.readBits(2);
		int value = 0;
		for (int i = 0; i <= bytesForValue; i++) {
			value = value << 8 | in.readBits(8);
		}
		return value;
	}

	/** Reads a StreamMuxConfig from in. */
	public void read(BitStream in) {
		parsed = true;
		audioMuxVersion = in.readBits(1);
		audioMuxVersionA = audioMuxVersion == 1 ? in.readBits(1) : 0;
		if (audioMuxVersionA != 0) {
			return;
		}
		if (audioMuxVersion == 1) {
			latmGetValue(in); // taraBufferFullness
		}
		int streamCount = 0;
		allStreamsSameTimeFraming = in.readFlag();
		numSubFrames = in.readBits(6);
		programs = in.readBits(4) + 1;
		for (int prog = 0; prog < programs; prog++) {
			layers[prog] = in.readBits(3) + 1;
			for (int lay = 0; lay < layers[prog]; lay++) {
				int id = streamCount++;
				streamIds[prog][lay] = id;
				boolean useSameConfig = (prog != 0 || lay != 0) && in.readFlag();
				if (useSameConfig) {
					configs[id] = configs[id - 1];
				} else if (audioMuxVersion == 0) {
					configs[id] = new AudioSpecificConfig();
					configs[id].readFields(in);
				} else {
					int ascLen = latmGetValue(in);
					int start = in.position();
					configs[id] = new AudioSpecificConfig();
					configs[id].readFields(in);
					in.skipBits(ascLen - (in.position() - start)); // fillBits
				}
				frameLengthType[id] = bits(in, 3);
				switch (frameLengthType[id]) {
				case 0:
					bits(in, 8); // latmBufferFullness
					if (!allStreamsSameTimeFraming && lay > 0) {
						int type = configs[id].getAudioObjectType();
						int lower = configs[id - 1].getAudioObjectType();
						if ((type == 6 || type == 20) && (lower == 8 || lower == 24)) {
							bits(in, 6); // coreFrameOffset
						}
					}
					break;
				case 1:
					frameLength[id] = bits(in, 9);
					break;
				case 3:
				case 4:
				case 5:
					celpTableIndex[id] = bits(in, 6);
					break;
				case 6:
				case 7:
					hvxcTableIndex[id] = bits(in, 1);
					break;
				default:
					break;
				}
			}
		}
		otherDataPresent = bits(in, 1) != 0;
		if (otherDataPresent) {
			if (audioMuxVersion == 1) {
				otherDataLenBits = latmGetValue(in);
			} else {
				otherDataLenBits = 0;
				boolean escape;
				do {
					otherDataLenBits <<= 8;
					escape = bits(in, 1) != 0;
					otherDataLenBits += bits(in, 8);
				} while (escape);
			}
		}
		if (bits(in, 1) != 0) {
			bits(in, 8); // crcCheckSum
		}
	}

	/** The AudioSpecificConfig of a stream. */
	public AudioSpecificConfig parseConfig(int stream) {
		parse();
		return configs[stream];
	}

	/** audioMuxVersionA (only 0 is defined). */
	public int getType() {
		parse();
		return audioMuxVersionA;
	}

	/** Subframes in each AudioMuxElement (numSubFrames + 1). */
	public int getBlockCount() {
		parse();
		return numSubFrames + 1;
	}

	public boolean hasRawData() {
		parse();
		return otherDataPresent;
	}

	public int getRawDataBits() {
		parse();
		return otherDataLenBits;
	}

	/** allStreamsSameTimeFraming: each subframe carries one payload of every stream. */
	public boolean hasSections() {
		parse();
		return allStreamsSameTimeFraming;
	}

	/** Programs. */
	public int getRowCount() {
		parse();
		return programs;
	}

	/** The most layers of a program. */
	public int getColumnCount() {
		parse();
		int count = 0;
		for (int i = 0; i < programs; i++) {
			count = Math.max(count, layers[i]);
		}
		return count;
	}

	/** The stream id of a program's layer, -1 for none. */
	public int getIndex(int program, int layer) {
		parse();
		return layer < layers[program] ? streamIds[program][layer] : -1;
	}

	/** frameLengthType of a stream. */
	public int getKind(int stream) {
		parse();
		return frameLengthType[stream];
	}

	/** frameLength of a stream (frame length type 1). */
	public int getLength(int stream) {
		parse();
		return frameLength[stream];
	}

	/** Which CELP frame length table: 0 (the CELP excitation mode is not read from the config). */
	public int getVariant(int stream) {
		return 0;
	}

	/** CELPframeLengthTableIndex of a stream. */
	public int getTableIndex(int stream) {
		parse();
		return celpTableIndex[stream];
	}

	/** HVXCframeLengthTableIndex of a stream. */
	public int getFlag(int stream) {
		parse();
		return hvxcTableIndex[stream];
	}
}
