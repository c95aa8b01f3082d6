package unnamed;

/**
 * GASpecificConfig (ISO/IEC 14496-3), the part of an AudioSpecificConfig for the AAC object
 * types; also carries the sampling frequency indexes of its AudioSpecificConfig.
 */
public class ChannelDecoder {

	private int channelConfiguration;
	private ProgramConfig programConfig;
	private boolean frameLengthFlag;
	private boolean dependsOnCoreCoder;
	private int coreCoderDelay;
	private boolean extensionFlag;
	private int layerNr;
	private int numOfSubFrame;
	private int layerLength;
	private int resilienceFlags;
	private boolean extensionFlag3;
	private int samplingFrequencyIndex;
	private int extensionIndex = -1;

	public ChannelDecoder(int channelConfiguration) {
		this.channelConfiguration = channelConfiguration;
	}

	public void configure(ProgramConfig config) {
		programConfig = config;
	}

	void setFrequencyIndexes(int samplingFrequencyIndex, int extensionIndex) {
		this.samplingFrequencyIndex = samplingFrequencyIndex;
		this.extensionIndex = extensionIndex;
	}

	void read(BitStream in, int objectType) {
		frameLengthFlag = in.readBit();
		dependsOnCoreCoder = in.readBit();
		if (dependsOnCoreCoder) {
			coreCoderDelay = in.readBits(14);
		}
		extensionFlag = in.readBit();
		if (channelConfiguration == 0) {
			programConfig = new ProgramConfig(in);
		}
		if (objectType == 6 || objectType == 20) {
			layerNr = in.readBits(3);
		}
		if (extensionFlag) {
			if (objectType == 22) {
				numOfSubFrame = in.readBits(5);
				layerLength = in.readBits(11);
			}
			if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
				resilienceFlags = in.readBits(3);
			}
			extensionFlag3 = in.readBit();
		}
	}

	void write(BitStream out, int objectType) {
		out.writeBit(frameLengthFlag);
		out.writeBit(dependsOnCoreCoder);
		if (dependsOnCoreCoder) {
			out.writeBits(coreCoderDelay, 14);
		}
		out.writeBit(extensionFlag);
		if (channelConfiguration == 0 && programConfig != null) {
			programConfig.write(out);
		}
		if (objectType == 6 || objectType == 20) {
			out.writeBits(layerNr, 3);
		}
		if (extensionFlag) {
			if (objectType == 22) {
				out.writeBits(numOfSubFrame, 5);
				out.writeBits(layerLength, 11);
			}
			if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
				out.writeBits(resilienceFlags, 3);
			}
			out.writeBit(extensionFlag3);
		}
	}

	/** Sampling frequency index of the SBR extension, or -1 without one. */
	public int getExtensionIndex() {
		return extensionIndex;
	}

	public int getSamplingFrequencyIndex() {
		return samplingFrequencyIndex;
	}
}
