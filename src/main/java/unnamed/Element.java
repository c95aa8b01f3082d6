package unnamed;

/**
 * An SFInt32 value.
 */
public interface Element extends Value {
	int getValue();
}
