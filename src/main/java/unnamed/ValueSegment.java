package unnamed;

/** OCI ContentCreationDateDescriptor (tag 0x47), kept as its raw body. */
public class ValueSegment extends RecordBase {

	private byte[] body;

	public ValueSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x47);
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
