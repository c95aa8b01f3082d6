/*
 * Element holding one float level, loaded from a FloatValue and compared with or assigned from
 * values that expose a level.
 */
package unnamed;

public final class ScalarElement extends BaseElement implements FloatSource {
	private float value;

	public ScalarElement(Node parent, int index, int depth, int width, String name) {
		super(parent, index, depth, width, name);
	}

	public ScalarElement(Node parent, int index, int depth, int size, String name, float initial) {
		super(parent, index, depth, size, name);
		this.value = initial;
	}

	public void load(FieldValue v) {
		// Null leaves the current level unchanged.
		if(v != null)
			value = ((FloatValue)v).getValue();
	}

	public float getLevel() {
		return value;
	}

	public boolean matchesValue(FieldValue v) {
		// Exact float equality is used, so NaN never matches, not even NaN.
		return value == readValue(v);
	}

	public boolean matchesDelta(Value delta) {
		return value == readDeltaValue(delta);
	}

	public void setValue(float value) {
		this.value = value;
	}

	/**
	 * v must implement FloatSource or the cast fails.
	 */
	public void assign(Value v) {
		this.value = ((FloatSource)v).getLevel();
	}

	public static float readValue(FieldValue v) {
		return ((FloatValue)v).getValue();
	}

	public static float readDeltaValue(Value v) {
		return ((FloatSource)v).getLevel();
	}
}
