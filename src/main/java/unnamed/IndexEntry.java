package unnamed;

/**
 * An SFInt32 field.
 */
public final class IndexEntry extends BaseElement implements Element {
	private int value;

	public IndexEntry(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public IndexEntry(Node owner, int defIdx, int inIdx, int outIdx, String name, int initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		this.value = initial;
	}

	public void load(FieldValue v) {
		if (v != null)
			value = ((IntValue)v).getValue();
	}

	public int getValue() {
		return value;
	}

	public void setIndex(int value) {
		this.value = value;
	}

	public boolean matchesElement(Value v) {
		return value == ((Element)v).getValue();
	}

	public boolean matchesValue(FieldValue v) {
		return value == ((IntValue)v).getValue();
	}

	public void assign(Value v) {
		value = ((Element)v).getValue();
	}
}
