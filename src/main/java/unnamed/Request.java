package unnamed;

/**
 * ObjectDescriptor (tag 1, and 0x11 = MP4_OD in files, whose entries are ES_ID_Refs): an
 * object's ES descriptors (or a URL). Read as tag 1 and written as tag 1.
 */
public class Request extends SizedAtom {

	private static final int[] ENTRY_TYPES = {3, 15};

	protected int id;
	protected String url;
	protected Chunk[] entries;
	protected int count;

	public Request(BitStream bs) throws InvalidDataException {
		super(bs, 1);
	}

	public Request(int id, Chunk entry) {
		this(1, id, new Chunk[] {entry});
	}

	protected Request(int type, int id, Chunk[] entries) {
		super(type);
		this.id = id;
		this.entries = entries;
		count = entries.length;
	}

	protected Request(byte[] data, int len, int type) throws InvalidDataException {
		super(data, len, type);
	}

	public void readContent() throws InvalidDataException {
		id = stream.readBits(10);
		boolean hasUrl = stream.readBit();
		stream.readBits(5);
		readEntries(hasUrl, ENTRY_TYPES);
	}

	protected void readEntries(boolean hasUrl, int[] types) throws InvalidDataException {
		if (hasUrl) {
			url = stream.readAsciiString(stream.readBits(8));
			entries = new Chunk[0];
		} else {
			entries = (Chunk[]) readChildrenOf(types, 1, 255);
		}
		count = entries.length;
	}

	public void writeContent() {
		stream.writeBits(id, 10);
		stream.writeBit(url != null);
		stream.writeBits(0x1f, 5);
		writeEntries();
	}

	protected void writeEntries() {
		if (url != null) {
			stream.writeBits(url.length(), 8);
			stream.writeAsciiString(url, url.length());
		}
		for (int i = 0; i < count; i++) {
			entries[i].write(stream);
		}
	}

	public int computeBodySize() {
		return 2 + getEntriesSize();
	}

	protected int getEntriesSize() {
		int i = url == null ? 0 : 1 + url.length();
		for (int j = 0; j < count; j++) {
			i += entries[j].getTotalSize();
		}
		return i;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public Chunk getEntry(int i) {
		return entries[i];
	}

	public void setChunk(int i, Chunk entry) {
		entries[i] = entry;
	}
}
