package unnamed;

/**
 * The children field of a 3D-type group (Group, OrderedGroup, Anchor, Switch):
 * a list of SF3DNode holders.
 */
public final class Trigger extends AtomReader {

	public Trigger(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public BaseElement createItem(FieldValue value) {
		Sf3dNodeHolder item = new Sf3dNodeHolder(this);
		item.load(value);
		return item;
	}

	/**
	 * Inserts a holder: mode 0 at position, 2 first, 3 last.
	 */
	public void insertItem(int mode, int position, Sf3dNodeHolder item) {
		switch (mode) {
		case 0:
			getItems().insertElementAt(item, position);
			break;
		case 2:
			getItems().insertElementAt(item, 0);
			break;
		case 3:
			getItems().addElement(item);
			break;
		default:
			return;
		}
		refresh();
	}
}
