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
	public abstract BaseElement createItem(Value2 value);

	public abstract Vector getItems();
}
