/*
 * Frame element of kind 3: a 16-bit header of 10-bit and 6-bit fields, followed by 1 to 255 child
 * chunks read by readChildren.
 */
package unnamed;

public class SubSegmentTable extends FrameElement {
	private int headerA;
	private int headerB;
	private Chunk[] children;
	private int childCount;
	
	public SubSegmentTable(BitStream sink) throws InvalidDataException {
		super(sink, 3);
	}
	
	public void readContent() throws InvalidDataException {
		headerA = super.stream.readBits(10);
		headerB = super.stream.readBits(6);
		children = (Chunk[])readChildren(Chunk.TYPE_ID, 1, 0xFF);
		childCount = children.length;
	}
	
	public void writeContent() {
		super.stream.writeBits(headerA, 10);
		super.stream.writeBits(0x3F ,6);
		for (int index = 0; index < childCount; index++) {
			children[index].write(super.stream);
		}
	}
	
	public Chunk getChild(int index) {
		return children[index];
	}
	
	public int getChildCount() {
		return childCount;
	}
	
	public int computeBodySize() {
		// Two header bytes plus each child's total size; for example, children of 4 and 6 bytes
		// give 12.
		int total = 2;
		for (int index = 0; index < childCount; index++) {
			total += children[index].getTotalSize();
		}
		return total;
	}
	
	/**
	 * Replaces a child in place without changing childCount, so the index must be below that
	 * count.
	 */
	public void setChild(int index, Chunk element) {
		children[index] = element;
	}

}
