package unnamed;

/**
 * The children field of AudioBuffer: a list of SFAudioNode holders.
 */
public final class ColorProperty extends AtomReader {

	public ColorProperty(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public BaseElement createItem(FieldValue value) {
		ShapeHolder item = new ShapeHolder(this, null);
		item.load(value);
		return item;
	}
}
