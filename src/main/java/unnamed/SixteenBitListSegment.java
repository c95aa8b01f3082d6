/*
 * Frame element of kind 4: a two-byte header of 10-bit and 6-bit fields, followed by 16-bit
 * values.
 */
package unnamed;

import java.util.Vector;

public class SixteenBitListSegment extends FrameElement {
	private int headerA;
	private int headerB;
	private Vector values;
	
	public SixteenBitListSegment(BitStream sink) throws InvalidDataException {
		super(sink, 4);
	}
	
	public void readContent() {
		headerA = super.stream.readBits(10);
		headerB = super.stream.readBits(6);
		// Body bytes minus the two header bytes, at two bytes per value; for example, size 8 gives
		// three values, and an odd leftover byte is not read.
		int count = (super.size-2)/2;
		values = new Vector(16, 64);
		for (int index = 0; index < count; index++) {
			values.addElement(new Integer(super.stream.readBits(16)));
		}
	}
	
	public void writeContent() {
		super.stream.writeBits(headerA, 10);
		super.stream.writeBits(0x3F, 6);
		for (int index = 0; index < values.size(); index++) {
			int intValue = ((Integer)values.elementAt(index)).intValue();
			super.stream.writeBits(intValue, 16);
		}
	}
	
	public int computeBodySize() {
		// Mirrors readContent: 2 header bytes plus 2 bytes per value.
		return 2 + 2*values.size();
	}
}
