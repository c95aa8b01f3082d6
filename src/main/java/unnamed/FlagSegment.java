package unnamed;

/** OCI RatingDescriptor (tag 0x42), kept as its raw body. */
public class FlagSegment extends RecordBase {

	private byte[] body;

	public FlagSegment(BitStream bs) throws InvalidDataException {
		this(bs, 0x42);
	}

	/** For the other OCI descriptors kept as their raw body, under their own tag. */
	protected FlagSegment(BitStream bs, int tag) throws InvalidDataException {
		super(bs, tag);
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
