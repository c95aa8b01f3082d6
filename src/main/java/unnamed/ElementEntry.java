/*
 * Holds one entry made of two keyed values and moves it to and from a BitStream. The layout is a
 * presence flag, then, only when present, an index and (if the header is pending) a string, then
 * two keys of header.primaryBits bits each. Each key is followed by a value whose coding depends
 * on the mask of the ObjectValue that key maps to in nodeTable. Reading and writing must use the
 * same header and table.
 */
package unnamed;

import java.util.Hashtable;

public class ElementEntry {
	private boolean present;
	private int index;
	private int firstKey;
	private int firstParam;
	private int secondKey;
	private int secondParam;
	private int firstValue;
	private int secondValue;
	private String text;
	private int firstSize;
	private int secondSize;
	
	/**
	 * Builds a present entry straight from keys and params; the values, sizes and text keep their
	 * defaults.
	 */
	public ElementEntry(int aFirst, int aSecond, int aThird, int aFourth, int anIndex) {
		present = true;
		index = anIndex;
		firstKey = aFirst;
		firstParam = aSecond;
		secondKey = aThird;
		secondParam = aFourth;
	}
	
	public ElementEntry(BitStream sink, HeaderAtom header, Hashtable nodeTable) throws BadEntryException {
		present = sink.readFlag();
		if (present) {
			index = sink.readBits(header.secondaryBits);
			if (header.pending) {
				text = sink.readString();
			}
		}
		// Both keys are read whether or not the entry is present.
		readKeys(sink, header, nodeTable);
	}
	
	public void readKeys(BitStream sink, HeaderAtom someHeader, Hashtable nodeTable) throws BadEntryException {
		firstKey = sink.readBits(someHeader.primaryBits);
		ObjectValue firstNode = (ObjectValue)nodeTable.get(new Integer(firstKey));
		if (firstNode == null) {
			throw new BadEntryException();
		}
		// The first value is coded with argument 2 and the second with argument 1, and writeKeys
		// uses the same pairing.
		firstValue = ValueCoding.readValue(sink, firstNode.getMask(), 2);
		firstParam = ValueCoding.slotOffset(firstNode.getMask(), firstValue, 2);
		firstSize = firstNode.getMask();
		secondKey = sink.readBits(someHeader.primaryBits);
		ObjectValue secondNode = (ObjectValue)nodeTable.get(new Integer(secondKey));
		if (secondNode == null) {
			throw new BadEntryException();
		}
		secondValue = ValueCoding.readValue(sink, secondNode.getMask(), 1);
		secondParam = ValueCoding.slotOffset(secondNode.getMask(), secondValue, 1);
		secondSize = secondNode.getMask();
	}
	
	public void writeKeys(BitStream sink, HeaderAtom someHeader, Hashtable nodeTable) {
		sink.writeFlag(present);
		if (present) {
			sink.writeBits(index, someHeader.secondaryBits);
			if (someHeader.pending) {
				sink.writeString(text);
				sink.writeBits(0, 8);
			}
		}
		sink.writeBits(firstKey, someHeader.primaryBits);
		// If a key is missing from nodeTable, the lookup yields null and getMask throws
		// NullPointerException, whereas readKeys throws BadEntryException.
		int firstMask = ((ObjectValue)nodeTable.get(new Integer(firstKey))).getMask();
		ValueCoding.writeValue(sink, firstMask, 2, firstParam);
		firstSize = firstMask;
		sink.writeBits(secondKey, someHeader.primaryBits);
		int secondMask = ((ObjectValue)nodeTable.get(new Integer(secondKey))).getMask();
		ValueCoding.writeValue(sink, secondMask, 1, secondParam);
		secondSize = secondMask;
	}
	
	public int getFirstValue() {
		return firstValue;
	}
	
	public int getFirstKey() {
		return firstKey;
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getSecondValue() {
		return secondValue;
	}
	
	public int getSecondKey() {
		return secondKey;
	}
	
	public boolean isPresent() {
		return present;
	}
}
