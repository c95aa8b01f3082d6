package unnamed;

/** AudioSpecificConfig (ISO/IEC 14496-3): the DecoderSpecificInfo of MPEG-4 Audio streams. */
public class AudioSpecificConfig extends BytesAtom {

	private int audioObjectType;
	private int extensionType;
	private int samplingFrequencyIndex;
	private int samplingFrequency;
	private int channelConfiguration;
	private int extensionIndex;
	private int extensionFrequency;
	// the object type of the backward-compatible sync extension (after 0x2B7), 0 when there is none
	private int syncExtensionType;
	private boolean sbrPresent;
	private ChannelDecoder gaConfig;
	private boolean raw;

	public AudioSpecificConfig() {
	}

	public AudioSpecificConfig(int audioObjectType, int samplingFrequencyIndex,
			int channelConfiguration, ChannelDecoder gaConfig) {
		this.audioObjectType = audioObjectType;
		this.samplingFrequencyIndex = samplingFrequencyIndex;
		this.channelConfiguration = channelConfiguration;
		this.gaConfig = gaConfig;
		extensionIndex = -1;
		if (gaConfig != null) {
			gaConfig.setFrequencyIndexes(samplingFrequencyIndex, -1);
		}
	}

	/** Reads a DecoderSpecificInfo descriptor (tag 5) holding an AudioSpecificConfig. */
	public AudioSpecificConfig(BitStream bs) throws InvalidDataException {
		super(bs);
	}

	public void readBody() {
		raw = true;
		readFields(stream);
	}

	private static boolean isGeneralAudio(int type) {
		return type >= 1 && type <= 4 || type == 6 || type == 7 || type == 17 || type >= 19 && type <= 23;
	}

	private static int readObjectType(BitStream in) {
		int type = in.readBits(5);
		return type == 31 ? 32 + in.readBits(6) : type;
	}

	private static void writeObjectType(BitStream out, int type) {
		if (type >= 31) {
			out.writeBits(31, 5);
			out.writeBits(type - 32, 6);
		} else {
			out.writeBits(type, 5);
		}
	}

	/** Reads the AudioSpecificConfig fields (no descriptor header). */
	public void readFields(BitStream in) {
		audioObjectType = readObjectType(in);
		samplingFrequencyIndex = in.readBits(4);
		if (samplingFrequencyIndex == 15) {
			samplingFrequency = in.readBits(24);
		}
		channelConfiguration = in.readBits(4);
		extensionIndex = -1;
		extensionType = 0;
		if (audioObjectType == 5 || audioObjectType == 29) {
			extensionType = audioObjectType;
			extensionIndex = in.readBits(4);
			if (extensionIndex == 15) {
				extensionFrequency = in.readBits(24);
			}
			audioObjectType = readObjectType(in);
		}
		gaConfig = null;
		if (isGeneralAudio(audioObjectType)) {
			gaConfig = new ChannelDecoder(channelConfiguration);
			gaConfig.read(in, audioObjectType);
			gaConfig.setFrequencyIndexes(samplingFrequencyIndex, extensionIndex);
		}
		syncExtensionType = 0;
		if (extensionType == 0 && in.bitsLeft() >= 16) {
			if (in.readBits(11) == 0x2B7) {
				syncExtensionType = readObjectType(in);
				if (syncExtensionType == 5) {
					sbrPresent = in.readFlag();
					if (sbrPresent) {
						extensionIndex = in.readBits(4);
						if (extensionIndex == 15) {
							extensionFrequency = in.readBits(24);
						}
					}
				}
			} else {
				in.skipBits(-11);
			}
		}
	}

	/** Writes the AudioSpecificConfig fields (no descriptor header). */
	public void writeFields(BitStream out) {
		writeObjectType(out, extensionType != 0 ? extensionType : audioObjectType);
		out.writeBits(samplingFrequencyIndex, 4);
		if (samplingFrequencyIndex == 15) {
			out.writeBits(samplingFrequency, 24);
		}
		out.writeBits(channelConfiguration, 4);
		if (extensionType != 0) {
			out.writeBits(extensionIndex, 4);
			if (extensionIndex == 15) {
				out.writeBits(extensionFrequency, 24);
			}
			writeObjectType(out, audioObjectType);
		}
		if (gaConfig != null) {
			gaConfig.write(out, audioObjectType);
		}
		if (syncExtensionType != 0) {
			out.writeBits(0x2B7, 11);
			writeObjectType(out, syncExtensionType);
			if (syncExtensionType == 5) {
				out.writeFlag(sbrPresent);
				if (sbrPresent) {
					out.writeBits(extensionIndex, 4);
					if (extensionIndex == 15) {
						out.writeBits(extensionFrequency, 24);
					}
				}
			}
		}
	}

	public void writeBytes() {
		if (raw) {
			super.writeBytes();
		} else {
			writeFields(stream);
		}
	}

	/** Bytes of the AudioSpecificConfig (as read, else as written by writeFields). */
	public int getSize() {
		if (raw) {
			return super.getSize();
		}
		BitStream bs = new BitStream(8);
		writeFields(bs);
		return bs.getLength();
	}

	public int getAudioObjectType() {
		return audioObjectType;
	}

	public int getChannelConfiguration() {
		return channelConfiguration;
	}

	public ChannelDecoder getGaConfig() {
		return gaConfig;
	}
}
