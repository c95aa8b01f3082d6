package unnamed;

/** OCI ShortTextualDescriptor (tag 0x44), kept as its raw body. */
public class IndexSegment extends RecordBase {

	private byte[] body;

	public IndexSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x44);
	}

	public void readContent() {
		body = new byte[size];
		stream.readBytes(body, 0, size);
	}

	public void writeContent() {
		stream.writeBytes(body, 0, body.length);
	}

	public int computeBodySize() {
		return body.length;
	}
}
