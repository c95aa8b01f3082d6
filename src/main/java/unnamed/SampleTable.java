package unnamed;

/**
 * DecoderConfigDescriptor (tag 4). The DecoderSpecificInfo is read as the class its stream
 * needs: HeaderAtom (BIFSConfig), SequenceBlock (MPEG-4 Visual), AudioSpecificConfig (MPEG-4
 * Audio), else a plain BytesAtom.
 */
public class SampleTable extends SizedAtom {

	private int objectType;
	private int streamType;
	private boolean upStream;
	private int bufferSize;
	private long maxBitrate;
	private long avgBitrate;
	private BytesAtom decoderConfig;

	public SampleTable(BitStream bs) throws InvalidDataException {
		super(bs, 4);
	}

	public SampleTable(int objectType, int streamType, int bufferSize, long maxBitrate,
			long avgBitrate, BytesAtom decoderConfig) {
		super(4);
		this.objectType = objectType;
		this.streamType = streamType;
		this.bufferSize = bufferSize;
		this.maxBitrate = maxBitrate;
		this.avgBitrate = avgBitrate;
		this.decoderConfig = decoderConfig;
	}

	public void readContent() throws InvalidDataException {
		objectType = stream.readBits(8);
		streamType = stream.readBits(6);
		upStream = stream.readBit();
		stream.readBit();
		bufferSize = stream.readBits(24);
		maxBitrate = stream.readBits(32) & 0xffffffffL;
		avgBitrate = stream.readBits(32) & 0xffffffffL;
		int type = readType();
		if (type == 5) {
			if (streamType == 3 && objectType <= 2) {
				decoderConfig = new HeaderAtom(stream);
			} else if (objectType == 0x20) {
				decoderConfig = new SequenceBlock(stream);
			} else if (objectType == 0x40) {
				decoderConfig = new AudioSpecificConfig(stream);
			} else {
				decoderConfig = new BytesAtom(stream);
			}
		} else if (type != -1) {
			stream.skip(-1);
		}
	}

	public void writeContent() {
		stream.writeBits(objectType, 8);
		stream.writeBits(streamType, 6);
		stream.writeBit(upStream);
		stream.writeBit(true);
		stream.writeBits(bufferSize, 24);
		stream.writeBits((int) maxBitrate, 32);
		stream.writeBits((int) avgBitrate, 32);
		if (decoderConfig != null) {
			decoderConfig.write(stream);
		}
	}

	public int computeBodySize() {
		return 13 + (decoderConfig == null ? 0 : decoderConfig.getTotalSize());
	}

	public int getObjectType() {
		return objectType;
	}

	public int getStreamType() {
		return streamType;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public long getMaxBitrate() {
		return maxBitrate;
	}

	public long getAvgBitrate() {
		return avgBitrate;
	}

	/** The DecoderSpecificInfo, or null. */
	public BytesAtom getDecoderConfig() {
		return decoderConfig;
	}
}
