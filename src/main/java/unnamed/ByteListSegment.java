/*
 * Frame element of kind 6 whose body is a list of 8-bit values, so the body size in bytes equals
 * the value count.
 */
package unnamed;

import java.util.Vector;

public class ByteListSegment extends FrameElement {
	private Vector values;
	
	public ByteListSegment() {
		super(6);
		values = new Vector();
	}
	
	public ByteListSegment(BitStream sink) throws InvalidDataException {
		super(sink, 6);
	}
	
	public void readContent() throws InvalidDataException {
		// size is the body length in bytes set by the superclass, at one value per byte; for
		// example, size 3 reads three values.
		int k = this.size;
		values = new Vector();
		for (int index = 0; index < k; index++) {
			values.addElement(new Integer(stream.readBits(8)));
		}
	}
	
	public void writeContent() {
		for (int index = 0; index < values.size(); index++) {
			int intValue = ((Integer)values.elementAt(index)).intValue();
			stream.writeBits(intValue, 8);
		}
	}
	
	public int computeBodySize() {
		return values.size();
	}
}
