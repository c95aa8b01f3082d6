/*
 * Reads and writes a list of ElementEntry items in one of two layouts chosen by a leading flag. In
 * counted layout, a 5-bit width is followed by a count of that many bits. In chained layout, a
 * continuation flag follows each entry.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class EntryList {
	private ElementEntry[] entries;
	private int count;
	
	public EntryList(BitStream sink, HeaderAtom header, Hashtable nodeTable) throws BadEntryException {
		if (!sink.readFlag()) {
			// The count's bit width comes first; for example, width 3 followed by the bits 101
			// gives five entries.
			count = sink.readBits(sink.readBits(5));
			if (count < 0) {
				throw new BadEntryException();
			}
			Vector readEntries = new Vector();
			for (int index = 0; index < count; index++) {
				readEntries.addElement(new ElementEntry(sink, header, nodeTable));
			}
			entries = new ElementEntry[readEntries.size()];
			readEntries.copyInto(entries);
		} else {
			Vector entryList = new Vector();
			// The do-while reads an entry before testing the flag, so the chained layout always
			// holds at least one entry.
			do {
				entryList.addElement(new ElementEntry(sink, header, nodeTable));
			} while (sink.readFlag());
			count = entryList.size();
			entries = new ElementEntry[count];
			entryList.copyInto(entries);
			}
	}
	
	public void writeEntries(BitStream sink, HeaderAtom someHeader, Hashtable nodeTable) {
		// Chained layout cannot express zero entries, so an empty list falls back to counted
		// layout.
		if (count == 0) {
			// counted mode: mode flag, then a 5-bit width of zero, so no count bits follow
			sink.writeFlag(false);
			sink.writeBits(0, 5);
			return;
		}
		sink.writeFlag(true);
		for (int index = 0; index < count - 1; index++) {
			entries[index].writeKeys(sink, someHeader, nodeTable);
			sink.writeFlag(true);
		}
		entries[count - 1].writeKeys(sink, someHeader, nodeTable);
		sink.writeFlag(false);
	}
	
	public int getCount() {
		return count;
	}
	
	public ElementEntry[] getEntries() {
		return entries;
	}
}
