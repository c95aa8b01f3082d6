package unnamed;

/** OCI LanguageDescriptor (tag 0x43), kept as its raw body. */
public class ShortSegment extends RecordBase {

	private byte[] body;

	public ShortSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x43);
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
