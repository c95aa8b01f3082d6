/*
 * Frame element of kind 2 that packs 10-bit values into a body measured in whole bytes.
 */
package unnamed;

import java.util.Vector;

public class TenBitValueSegment extends FrameElement {
	private Vector values;
	
	public TenBitValueSegment() {
		super(2);
		values = new Vector(16, 64);
	}
	
	public TenBitValueSegment(BitStream sink) throws InvalidDataException {
		super(sink, 2);
	}
		
	public void readContent() {
		// The value count is the body bits divided by ten, rounded down; for example, size 5 is 40
		// bits and gives four values, while size 3 gives two values with four bits left over.
		int k = size*8/10;
		values = new Vector(k);
		for (int index = 0; index < k; index++) {
			values.addElement(new Integer(stream.readBits(10)));
		}
	}
	
	public void writeContent() {
		for (int index = 0; index < values.size(); index++) {
			int intValue = ((Integer)values.elementAt(index)).intValue();
			stream.writeBits(intValue, 10);
		}
	}
	
	public int[] getValues() {
		int count = values.size();
		int[] ints = new int[count];
		for (int i = 0; i < count; i++) {
			ints[i] = ((Integer)values.elementAt(i)).intValue();
		}
		return ints;
	}
	
	public int size() {
		return values.size();
	}
		
	public int computeBodySize() {
		// Rounds 10 bits per value up to whole bytes; for example, three values take 30 bits and
		// are stored in 4 bytes.
		return (10*values.size()+7)/8;
	}
}
