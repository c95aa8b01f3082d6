package unnamed;

public class ListFrame extends FrameElement {
	private static final int[] TYPES = {1, 0x11};

	private Request[] entries;
	private int count;

	public ListFrame() {
		super(1); // Request list type
		this.count = 0;
		// Room for 255 entries, the same upper bound readContent passes.
		entries = new Request[255];
	}

	public ListFrame(Request entry) {
		super(1); // Request list type
		this.count = 1;
		entries = new Request[255];
		entries[0] = entry;
	}

	public ListFrame(BitStream in) throws InvalidDataException {
		super(in, 1); // Request list type
	}

	public void readContent() throws InvalidDataException {
		entries = (Request[])readChildrenOf(TYPES, 1, 255);
		// After a read the array is exactly full, so count equals its length.
		count = entries.length;
	}

	/**
	 * Only the first count entries are written or sized.
	 */
	public void writeContent() {
		for(int i = 0; i < count; i++) {
			entries[i].write(super.stream);
		}
	}

	public int getEntryCount() {
		return count;
	}

	public Request getEntry(int index) {
		return entries[index];
	}

	public Request[] getEntries() {
		return entries;
	}

	public int computeBodySize() {
		// Loop through all entries
		int size = 0;

		for(int i = 0; i < count; i++) {
			// Compute and sum the size of each entry
			size += entries[i].getTotalSize();
		}

		return size;
	}
}
