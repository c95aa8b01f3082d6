package unnamed;

/**
 * A list value whose entries are 4-vectors (rotations).
 */
public interface Vec4ListValue extends ElementSet {
	Vec4Value[] getEntries();
}
