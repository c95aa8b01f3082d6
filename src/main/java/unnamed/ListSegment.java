package unnamed;

/** OCI ExpandedTextualDescriptor (tag 0x45), kept as its raw body. */
public class ListSegment extends RecordBase {

	private byte[] body;

	public ListSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x45);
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
