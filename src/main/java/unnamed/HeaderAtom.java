/*
 * BytesAtom whose body is bit-packed: two 5-bit values and a range flag. When the range flag is
 * set, sign and limit flags follow, and when the limit flag is set, two 16-bit limits follow.
 * readBody and writeBytes must keep this field order.
 */
package unnamed;

public class HeaderAtom extends BytesAtom {

	public int primaryBits;
	public int secondaryBits;
	public int reserved;
	public boolean hasRange;
	public boolean isSigned;
	public boolean hasLimits;
	public int minValue;
	public int maxValue;
	public boolean enabled;
	public boolean locked;
	public boolean pending;

	/**
	 * Uses the empty BytesAtom constructor, so tag is 5; limits are off.
	 */
	public HeaderAtom(int pb, int sb, boolean sign) {
		primaryBits = pb;
		secondaryBits = sb;
		hasRange = true;
		isSigned = sign;
		hasLimits = false;
		minValue = 0;
		maxValue = 0;
	}

	public HeaderAtom(BitStream bs) throws InvalidDataException {
		super(bs);
	}

	public void readBody() {
		primaryBits = super.stream.readBits(5);
		secondaryBits = super.stream.readBits(5);
		hasRange = super.stream.readBit();
		if (hasRange) {
			isSigned = super.stream.readBit();
			hasLimits = super.stream.readBit();
			if (hasLimits) {
				minValue = super.stream.readBits(16);
				maxValue = super.stream.readBits(16);
                        }
		}
	}

	public void writeBytes() {
		super.stream.writeBits(primaryBits, 5);
		super.stream.writeBits(secondaryBits, 5);
		super.stream.writeBit(hasRange);
		if (hasRange) {
			super.stream.writeBit(isSigned);
			super.stream.writeBit(hasLimits);
			if (hasLimits) {
				super.stream.writeBits(minValue, 16);
				super.stream.writeBits(maxValue, 16);
			}
		}
	}

	public int getSize() {
		// Bits are 11 base, 2 more with a range and 32 more with limits, rounded up to bytes: 13
		// bits give 2 bytes and 45 give 6.
		int i = 11;
		if (hasRange) {
			i += 2;
			if (hasLimits) {
				i += 32;
			}
		}
		return (i + 7) / 8;
	}
}
