package unnamed;

/**
 * An SFTime field (seconds).
 */
public final class NumberProperty extends BaseElement implements Value {
	private double value;

	public NumberProperty(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public NumberProperty(Node owner, int defIdx, int inIdx, int outIdx, String name, double initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		this.value = initial;
	}

	public void load(FieldValue v) {
		if (v != null)
			value = readNumber(v);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void assign(Value v) {
		value = readNumberFrom(v);
	}

	public static double readNumberFrom(Value v) {
		return ((NumberProperty)v).getValue();
	}

	public static double readNumber(FieldValue v) {
		return ((DoubleValue)v).getValue();
	}
}
