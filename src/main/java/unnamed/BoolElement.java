package unnamed;

/**
 * An SFBool field.
 */
public final class BoolElement extends BaseElement implements Value {
	private boolean value;

	public BoolElement(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public BoolElement(Node owner, int defIdx, int inIdx, int outIdx, String name, boolean initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		this.value = initial;
	}

	public void load(FieldValue v) {
		if (v != null)
			value = ((FlagRecord)v).getFlag();
	}

	public boolean getValue() {
		return value;
	}

	public void setEnabled(boolean value) {
		this.value = value;
	}

	public boolean matchesElement(Value v) {
		return value == ((BoolElement)v).getValue();
	}

	public boolean matchesValue(FieldValue v) {
		return value == ((FlagRecord)v).getFlag();
	}

	public void assign(Value v) {
		value = ((BoolElement)v).getValue();
	}
}
