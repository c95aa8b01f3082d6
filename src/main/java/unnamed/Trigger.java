package unnamed;

import java.util.Vector;

/**
 * The children field of a 3D-type group (Group, OrderedGroup, Anchor, Switch):
 * a list of SF3DNode holders.
 */
public final class Trigger extends AtomReader {
	private final Vector items = new Vector();

	public Trigger(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public BaseElement createItem(Value2 value) {
		SampleDescriptionBox2 item = new SampleDescriptionBox2(this);
		item.load(value);
		return item;
	}

	public void load(Value2 value) {
		CommandList list = (CommandList)value;
		items.removeAllElements();
		if (list != null) {
			for (int i = 0, count = list.getCount(); i < count; ++i)
				items.addElement(createItem(list.getItem(i)));
		}
	}

	public Vector getItems() {
		return items;
	}

	/**
	 * Inserts a holder: mode 0 at position, 2 first, 3 last.
	 */
	public void insertItem(int mode, int position, SampleDescriptionBox2 item) {
		switch (mode) {
		case 0:
			items.insertElementAt(item, position);
			break;
		case 2:
			items.insertElementAt(item, 0);
			break;
		case 3:
			items.addElement(item);
			break;
		default:
			return;
		}
		refresh();
	}

	public void assign(Value value) {
	}
}
