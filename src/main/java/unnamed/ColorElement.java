package unnamed;

import java.awt.Color;

/**
 * An SFColor field.
 */
public final class ColorElement extends BaseElement implements ColorValue {
	private final float[] components = new float[3];

	public ColorElement(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		super(owner, defIdx, inIdx, outIdx, name);
	}

	public ColorElement(Node owner, int defIdx, int inIdx, int outIdx, String name, float red, float green, float blue) {
		super(owner, defIdx, inIdx, outIdx, name);
		components[0] = red;
		components[1] = green;
		components[2] = blue;
	}

	public ColorElement(Node owner, int defIdx, int inIdx, int outIdx, String name, float[] initial) {
		super(owner, defIdx, inIdx, outIdx, name);
		setComponents(initial);
	}

	public void load(FieldValue v) {
		if (v != null)
			((RgbColor)v).copyTo(components);
	}

	public float[] getComponents() {
		return components;
	}

	public void setComponents(float[] source) {
		components[0] = source[0];
		components[1] = source[1];
		components[2] = source[2];
	}

	public Color toColor() {
		return new Color(clamp(components[0]), clamp(components[1]), clamp(components[2]));
	}

	private static float clamp(float c) {
		return c < 0 ? 0 : c > 1 ? 1 : c;
	}

	public boolean matchesElement(Value v) {
		float[] other = ((ColorValue)v).getComponents();
		return components[0] == other[0] && components[1] == other[1] && components[2] == other[2];
	}

	public boolean matchesValue(FieldValue v) {
		RgbColor c = (RgbColor)v;
		return components[0] == c.getRed() && components[1] == c.getGreen() && components[2] == c.getBlue();
	}

	public void assign(Value v) {
		setComponents(((ColorValue)v).getComponents());
	}
}
