/*
 * Record of kind 72 holding up to 255 strings. Each string has a 24-bit index, an ASCII-or-wide
 * flag and an 8-bit length, and the string is stored as ASCII or wide characters according to that
 * flag.
 */
package unnamed;

public class PackedStringSegment extends RecordBase {
	private int entryCount;
	private int[] bitIndexes;
	private boolean[] isStringFlags;
	private int[] lengths;
	private String[] strings;
	
	public PackedStringSegment(BitStream sink) throws InvalidDataException {
		super(sink, 72);
	}
	
	public void readContent() throws InvalidDataException {
		entryCount = super.stream.readBits(8);
		bitIndexes = new int[entryCount];
		isStringFlags = new boolean[entryCount];
		lengths = new int[entryCount];
		strings = new String[entryCount];
		for (int index = 0; index < entryCount; index++) {
			bitIndexes[index] = super.stream.readBits(24);
			isStringFlags[index] = super.stream.readFlag();
			// Padding after the 25 bits of index and flag puts the length on a byte boundary,
			// which is why computeBodySize counts 5 header bytes per entry.
			super.stream.align();
			// The length counts characters, not bytes; a wide string takes two bytes per
			// character.
			lengths[index] = super.stream.readBits(8);
			if (isStringFlags[index]) {
				strings[index] = super.stream.readAsciiString(lengths[index]);
			} else {
				strings[index] = super.stream.readWideString(lengths[index]);
			}

		}
	}
	
	public void writeContent() {
		super.stream.writeBits(entryCount, 8);
		for (int index = 0; index < entryCount; index++) {
			super.stream.writeBits(bitIndexes[index], 24);
			super.stream.writeFlag(isStringFlags[index]);
			super.stream.align();
			super.stream.writeBits(lengths[index], 8);
			if (isStringFlags[index]) {
				super.stream.writeAsciiString(strings[index], lengths[index]);
			} else {
				super.stream.writeWideString(strings[index], lengths[index]);
			}
		}
	}
	
	public int computeBodySize() {
		// One byte for the count, then per entry 5 header bytes plus the text. For example, an
		// ASCII length of 4 and a wide length of 3 give 1+9+11 = 21.
		int total = 1;
		for (int index = 0; index < entryCount; index++) {
			total += 5;
			if (isStringFlags[index]) {
				total += lengths[index];
			} else {
				total += 2*lengths[index];
			}
		}
		return total;
	}
}
