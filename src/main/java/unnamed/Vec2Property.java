package unnamed;

/**
 * An SFVec2f field.
 */
public final class Vec2Property extends BaseElement implements Keyvalue {
	private final float[] values = new float[2];

	public Vec2Property(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public Vec2Property(Node owner, int defIdx, int inIdx, int outIdx, String name, FloatPoint initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		setValue(initial.x, initial.y);
	}

	public Vec2Property(Node owner, int defIdx, int inIdx, int outIdx, String name, float[] initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		setValue(initial);
	}

	public void load(FieldValue v) {
		if (v != null)
			((FloatPair)v).toArray(values);
	}

	public float[] getValue() {
		return values;
	}

	public void setValue(float[] source) {
		values[0] = source[0];
		values[1] = source[1];
	}

	public void setValue(float x, float y) {
		values[0] = x;
		values[1] = y;
	}

	public boolean matchesElement(Value v) {
		float[] other = ((Keyvalue)v).getValue();
		return values[0] == other[0] && values[1] == other[1];
	}

	public boolean matchesValue(FieldValue v) {
		FloatPair pair = (FloatPair)v;
		return values[0] == pair.getFirst() && values[1] == pair.getSecond();
	}

	public void assign(Value v) {
		setValue(((Keyvalue)v).getValue());
	}
}
