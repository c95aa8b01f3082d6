package unnamed;

/** AAC program_config_element (ISO/IEC 14496-3): the channel layout of ADIF, ADTS and GA streams. */
public class ProgramConfig {

	private int instanceTag;
	private int profile;
	private int sampleRateIndex;
	private boolean[] frontCpe, sideCpe, backCpe;
	private int[] frontTag, sideTag, backTag, lfeTag, assocTag, ccTag;
	private boolean[] ccIndSw;
	private int monoMixdown = -1;
	private int stereoMixdown = -1;
	private int matrixMixdown = -1;
	private boolean pseudoSurround;
	private byte[] comment;

	public ProgramConfig(BitStream in) {
		instanceTag = in.readBits(4);
		profile = in.readBits(2);
		sampleRateIndex = in.readBits(4);
		int front = in.readBits(4);
		int side = in.readBits(4);
		int back = in.readBits(4);
		int lfe = in.readBits(2);
		int assoc = in.readBits(3);
		int cc = in.readBits(4);
		if (in.readBit()) {
			monoMixdown = in.readBits(4);
		}
		if (in.readBit()) {
			stereoMixdown = in.readBits(4);
		}
		if (in.readBit()) {
			matrixMixdown = in.readBits(2);
			pseudoSurround = in.readBit();
		}
		frontCpe = new boolean[front];
		frontTag = new int[front];
		readElements(in, frontCpe, frontTag);
		sideCpe = new boolean[side];
		sideTag = new int[side];
		readElements(in, sideCpe, sideTag);
		backCpe = new boolean[back];
		backTag = new int[back];
		readElements(in, backCpe, backTag);
		lfeTag = new int[lfe];
		readElements(in, null, lfeTag);
		assocTag = new int[assoc];
		readElements(in, null, assocTag);
		ccIndSw = new boolean[cc];
		ccTag = new int[cc];
		readElements(in, ccIndSw, ccTag);
		in.align();
		comment = new byte[in.readBits(8)];
		in.readBytes(comment, 0, comment.length);
	}

	private static void readElements(BitStream in, boolean[] flags, int[] tags) {
		for (int i = 0; i < tags.length; i++) {
			if (flags != null) {
				flags[i] = in.readBit();
			}
			tags[i] = in.readBits(4);
		}
	}

	private static void writeElements(BitStream out, boolean[] flags, int[] tags) {
		for (int i = 0; i < tags.length; i++) {
			if (flags != null) {
				out.writeBit(flags[i]);
			}
			out.writeBits(tags[i], 4);
		}
	}

	public void write(BitStream out) {
		out.writeBits(instanceTag, 4);
		out.writeBits(profile, 2);
		out.writeBits(sampleRateIndex, 4);
		out.writeBits(frontTag.length, 4);
		out.writeBits(sideTag.length, 4);
		out.writeBits(backTag.length, 4);
		out.writeBits(lfeTag.length, 2);
		out.writeBits(assocTag.length, 3);
		out.writeBits(ccTag.length, 4);
		out.writeBit(monoMixdown >= 0);
		if (monoMixdown >= 0) {
			out.writeBits(monoMixdown, 4);
		}
		out.writeBit(stereoMixdown >= 0);
		if (stereoMixdown >= 0) {
			out.writeBits(stereoMixdown, 4);
		}
		out.writeBit(matrixMixdown >= 0);
		if (matrixMixdown >= 0) {
			out.writeBits(matrixMixdown, 2);
			out.writeBit(pseudoSurround);
		}
		writeElements(out, frontCpe, frontTag);
		writeElements(out, sideCpe, sideTag);
		writeElements(out, backCpe, backTag);
		writeElements(out, null, lfeTag);
		writeElements(out, null, assocTag);
		writeElements(out, ccIndSw, ccTag);
		out.align();
		out.writeBits(comment.length, 8);
		out.writeBytes(comment, 0, comment.length);
	}

	/** Number of output channels: one per SCE, two per CPE, plus the LFEs. */
	public int getChannels() {
		return count(frontCpe) + count(sideCpe) + count(backCpe) + lfeTag.length;
	}

	private static int count(boolean[] cpe) {
		int n = 0;
		for (int i = 0; i < cpe.length; i++) {
			n += cpe[i] ? 2 : 1;
		}
		return n;
	}

	public int getProfile() {
		return profile;
	}

	public int getSampleRateIndex() {
		return sampleRateIndex;
	}
}
