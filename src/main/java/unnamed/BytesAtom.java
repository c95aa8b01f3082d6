/*
 * Atom with tag 5 whose body is a raw byte array. Parsing copies size bytes and readBody skips
 * them, and writing emits the array. Subclasses override readBody, writeBytes and getSize to treat
 * the body as fields.
 */
package unnamed;

public class BytesAtom extends SizedAtom {

	private byte[] payload;

	public BytesAtom() {
		super(5);
	}

	public BytesAtom(BitStream bs) throws InvalidDataException {
		super(bs, 5);
	}

	public BytesAtom(byte[] bytes, int i, int j) {
		super(5);
		payload = new byte[j];
		System.arraycopy(bytes, i, payload, 0, j);
	}

	public void readContent() {
                payload = new byte[size];
                System.arraycopy(super.stream.getBuffer(), super.stream.getPosition(), payload, 0, size);
                readBody();
	}

	public void readBody() {
		super.stream.skip(size);
	}

	public void writeContent() {
		writeBytes();
	}

	public void writeBytes() {
		if (payload == null) {
			return;
		}
		super.stream.writeByteArray(payload, 0, payload.length);
	}

	public byte[] getBytes() {
		// With no stored bytes, this serializes the fields through writeBytes into a new buffer of
		// getSize bytes and keeps that buffer.
		if (payload == null) {
			payload = new byte[getSize()];
			super.stream = new BitStream(payload);
			writeBytes();
			super.stream.flush();
		}
		return payload;
	}

	public int computeBodySize() {
		return getSize();
	}

	public int getSize() {
		if (payload == null) {
			return 0;
		} else {
			return payload.length;
		}
	}
}
