package unnamed;

import java.util.Vector;

/**
 * A field holding a list (MF field).
 */
public abstract class AbstractListElement extends BaseElement {

	public AbstractListElement(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	/** Makes one list entry from a decoded value. */
	public abstract BaseElement createItem(FieldValue value);

	/** Fills the list with an entry (createItem) for each value of the decoded list. */
	public void load(FieldValue value) {
		CommandList list = (CommandList)value;
		Vector items = getItems();
		items.removeAllElements();
		if (list != null) {
			for (int i = 0, count = list.getCount(); i < count; ++i)
				items.addElement(createItem(list.getItem(i)));
		}
	}

	public abstract Vector getItems();
}
