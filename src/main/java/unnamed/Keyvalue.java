package unnamed;

/**
 * An SFVec2f value.
 */
public interface Keyvalue extends Value {
	float[] getValue();
}
