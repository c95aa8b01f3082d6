/*
 * Ordered list of TypedValue items read from a bit stream in one of three forms. A set first bit
 * means no items follow. Otherwise a second bit picks either a list where each item is preceded by
 * a 0 bit and a 1 bit ends it, or a 5-bit width followed by a count of that width. writeTo always
 * emits the first bit and, unless it is set, the terminated form.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class CommandList extends FieldValue {
	private boolean indefinite;
	private Vector items;

	public CommandList() {
		items = new Vector();
	}

	public CommandList(TypedValue tv) {
		items = new Vector();
		items.addElement(tv);
	}

	public CommandList(BitStream bs, HeaderAtom header,
			   Hashtable hashtable, ObjectValue objectvalue, int i, int j)
			     throws BadEntryException {
		items = new Vector();
		indefinite = bs.readBit();
		if (indefinite) {
			return;
		}
		if (bs.readBit()) {
			while (!bs.readBit()) {
				items.addElement(TypedValue.readValue(bs, header,
				       hashtable, objectvalue, i, j));
			}
			return;
		}
		// Example: width 00011 then 101 gives a count of 5.
		int k = bs.readBits(5);
		k = bs.readBits(k);
		for (int l = 0; l < k; l++) {
			items.addElement(TypedValue.readValue(bs, header,
                                hashtable, objectvalue, i, j));
		}

	}

	public void add(TypedValue tv) {
		items.addElement(tv);
	}

	public void insert(TypedValue tv, int i) {
		items.insertElementAt(tv, i);
	}

	public void writeTo(BitStream bs, ObjectValue objectvalue, int i) {
		bs.writeBit(indefinite);
		if (!indefinite) {
			boolean flag = true;
			bs.writeBit(flag);
			if (flag) {
				for (int j = 0; j < items.size(); j++) {
					bs.writeBit(false);
					((TypedValue) items.elementAt(j)).writeTo(
                                                bs, objectvalue, i);
				}

				bs.writeBit(true);
				return;
			}
		}
	}

	public int getCount() {
		return items.size();
	}

	public TypedValue getItem(int i) {
		return (TypedValue) items.elementAt(i);
	}
}
