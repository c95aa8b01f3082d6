package unnamed;

import java.util.Vector;

/**
 * The children field of AudioBuffer: a list of SFAudioNode holders.
 */
public final class ColorProperty extends AtomReader {
	private final Vector items = new Vector();

	public ColorProperty(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public BaseElement createItem(Value2 value) {
		ShapeHolder item = new ShapeHolder(this, null);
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

	public void assign(Value value) {
	}
}
