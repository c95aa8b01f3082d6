package unnamed;

/**
 * ES_Descriptor (tag 3): one elementary stream, with its DecoderConfigDescriptor (SampleTable)
 * and SLConfigDescriptor (Sample). Also the base of ES_ID_Inc / ES_ID_Ref (Int32Record /
 * Int16Record), which override the body hooks readBody / writeBody / getBodySize.
 */
public class Chunk extends SizedAtom {

	public static final int TYPE_ID = 3;

	private int esId;
	private int priority;
	private int dependsOnId;
	private boolean dependent;
	private String url;
	private int ocrId;
	private boolean hasOcr;
	private SampleTable decoderConfig;
	private Sample slConfig;

	public Chunk(BitStream bs) throws InvalidDataException {
		this(bs, TYPE_ID);
	}

	protected Chunk(BitStream bs, int type) throws InvalidDataException {
		super(bs, type);
	}

	/** Reads the ES_Descriptor at the start of data (an esds body) and gives it the ES_ID esId. */
	public Chunk(int esId, byte[] data, int len) throws InvalidDataException {
		super(data, len, TYPE_ID);
		this.esId = esId;
	}

	public Chunk(int esId, SampleTable decoderConfig, Sample slConfig) {
		super(TYPE_ID);
		this.esId = esId;
		this.decoderConfig = decoderConfig;
		this.slConfig = slConfig;
	}

	/** ES descriptor whose stream runs on the clock of stream ocrId. */
	public Chunk(int esId, SampleTable decoderConfig, Sample slConfig, int ocrId) {
		this(esId, decoderConfig, slConfig);
		this.ocrId = ocrId;
		hasOcr = true;
	}

	public void readContent() throws InvalidDataException {
		readBody();
	}

	public void writeContent() {
		writeBody();
	}

	public int computeBodySize() {
		return getBodySize();
	}

	public void readBody() throws InvalidDataException {
		esId = stream.readBits(16);
		dependent = stream.readBit();
		boolean hasUrl = stream.readBit();
		hasOcr = stream.readBit();
		priority = stream.readBits(5);
		if (dependent) {
			dependsOnId = stream.readBits(16);
		}
		if (hasUrl) {
			url = stream.readAsciiString(stream.readBits(8));
		}
		if (hasOcr) {
			ocrId = stream.readBits(16);
		}
		decoderConfig = (SampleTable) readAtom(4);
		slConfig = (Sample) readAtom(6);
	}

	public void writeBody() {
		stream.writeBits(esId, 16);
		stream.writeBit(dependent);
		stream.writeBit(url != null);
		stream.writeBit(hasOcr);
		stream.writeBits(priority, 5);
		if (dependent) {
			stream.writeBits(dependsOnId, 16);
		}
		if (url != null) {
			stream.writeBits(url.length(), 8);
			stream.writeAsciiString(url, url.length());
		}
		if (hasOcr) {
			stream.writeBits(ocrId, 16);
		}
		if (decoderConfig != null) {
			decoderConfig.write(stream);
		}
		if (slConfig != null) {
			slConfig.write(stream);
		}
	}

	public int getBodySize() {
		int i = 3;
		if (dependent) {
			i += 2;
		}
		if (url != null) {
			i += 1 + url.length();
		}
		if (hasOcr) {
			i += 2;
		}
		if (decoderConfig != null) {
			i += decoderConfig.getTotalSize();
		}
		if (slConfig != null) {
			i += slConfig.getTotalSize();
		}
		return i;
	}

	public int getId() {
		return esId;
	}

	/** ES_ID of the stream whose clock this stream uses (OCR_ES_ID, else its own). */
	public int getStreamId() {
		return hasOcr ? ocrId : esId;
	}

	public String getUrl() {
		return url;
	}

	public SampleTable getSampleTable() {
		return decoderConfig;
	}

	public Sample getSample() {
		return slConfig;
	}

	public void setSample(Sample sample) {
		slConfig = sample;
	}

	public int getObjectType() {
		return decoderConfig == null ? 0 : decoderConfig.getObjectType();
	}

	public int getStreamType() {
		return decoderConfig == null ? 0 : decoderConfig.getStreamType();
	}
}
