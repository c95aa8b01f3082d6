package unnamed;

import java.util.Vector;

/**
 * A field holding a list of nodes (MFNode): its entries are node holders (ActiveNode).
 */
public abstract class AtomReader extends AbstractListElement {
	private final Vector items = new Vector();

	public AtomReader(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public Vector getItems() {
		return items;
	}

	public void assign(Value value) {
	}

	/** Takes a node holder out of the list. */
	public void removeNode(ActiveNode node) {
		if (getItems().removeElement(node))
			refresh();
	}
}
