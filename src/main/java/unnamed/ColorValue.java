package unnamed;

/**
 * An SFColor value (red, green, blue from 0 to 1).
 */
public interface ColorValue extends Value {
	float[] getComponents();
}
