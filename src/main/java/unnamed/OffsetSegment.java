package unnamed;

/** OCI ContentCreatorNameDescriptor (tag 0x46), kept as its raw body. */
public class OffsetSegment extends RecordBase {

	private byte[] body;

	public OffsetSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x46);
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
