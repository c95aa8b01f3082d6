package unnamed;

import java.util.Vector;

/**
 * The Valuator node: converts a value of any type to all the other types. Each
 * component i (up to 4) of the input becomes Factor_i * component + Offset_i
 * (a single component is used for all four); with Sum every output component is
 * the sum of these. A list input gives list outputs of the same length.
 */
public final class Valuator extends Node implements Focusable, SampleDescription {
	public final BoolElement inSFBool = new BoolElement(this, -1, 0, -1, null);
	public final ColorElement inSFColor = new ColorElement(this, -1, 1, -1, null);
	public final ColorListProperty inMFColor = new ColorListProperty(this, -1, 2, -1, null);
	public final ScalarElement inSFFloat = new ScalarElement(this, -1, 3, -1, null);
	public final FloatListProperty inMFFloat = new FloatListProperty(this, -1, 4, -1, null);
	public final IndexEntry inSFInt32 = new IndexEntry(this, -1, 5, -1, null);
	public final ElementList inMFInt32 = new ElementList(this, -1, 6, -1, null);
	public final Vec4Property inSFRotation = new Vec4Property(this, -1, 7, -1, null);
	public final Vec4ListProperty inMFRotation = new Vec4ListProperty(this, -1, 8, -1, null);
	public final StringProperty inSFString = new StringProperty(this, -1, 9, -1, null, "");
	public final StringListProperty inMFString = new StringListProperty(this, -1, 10, -1, null);
	public final NumberProperty inSFTime = new NumberProperty(this, -1, 11, -1, null);
	public final Vec2Property inSFVec2f = new Vec2Property(this, -1, 12, -1, null);
	public final PointListProperty inMFVec2f = new PointListProperty(this, -1, 13, -1, null);
	public final Vec3Property inSFVec3f = new Vec3Property(this, -1, 14, -1, null);
	public final Vec3ListField inMFVec3f = new Vec3ListField(this, -1, 15, -1, null);
	public final BoolElement outSFBool = new BoolElement(this, -1, -1, 0, null);
	public final ColorElement outSFColor = new ColorElement(this, -1, -1, 1, null);
	public final ColorListProperty outMFColor = new ColorListProperty(this, -1, -1, 2, null);
	public final ScalarElement outSFFloat = new ScalarElement(this, -1, -1, 3, null);
	public final FloatListProperty outMFFloat = new FloatListProperty(this, -1, -1, 4, null);
	public final IndexEntry outSFInt32 = new IndexEntry(this, -1, -1, 5, null);
	public final ElementList outMFInt32 = new ElementList(this, -1, -1, 6, null);
	public final Vec4Property outSFRotation = new Vec4Property(this, -1, -1, 7, null);
	public final Vec4ListProperty outMFRotation = new Vec4ListProperty(this, -1, -1, 8, null);
	public final StringProperty outSFString = new StringProperty(this, -1, -1, 9, null, "");
	public final StringListProperty outMFString = new StringListProperty(this, -1, -1, 10, null);
	public final NumberProperty outSFTime = new NumberProperty(this, -1, -1, 11, null);
	public final Vec2Property outSFVec2f = new Vec2Property(this, -1, -1, 12, null);
	public final PointListProperty outMFVec2f = new PointListProperty(this, -1, -1, 13, null);
	public final Vec3Property outSFVec3f = new Vec3Property(this, -1, -1, 14, null);
	public final Vec3ListField outMFVec3f = new Vec3ListField(this, -1, -1, 15, null);
	public final ScalarElement factor1 = new ScalarElement(this, 0, 16, 16, null, 1.0f);
	public final ScalarElement factor2 = new ScalarElement(this, 1, 17, 17, null, 1.0f);
	public final ScalarElement factor3 = new ScalarElement(this, 2, 18, 18, null, 1.0f);
	public final ScalarElement factor4 = new ScalarElement(this, 3, 19, 19, null, 1.0f);
	public final ScalarElement offset1 = new ScalarElement(this, 4, 20, 20, null);
	public final ScalarElement offset2 = new ScalarElement(this, 5, 21, 21, null);
	public final ScalarElement offset3 = new ScalarElement(this, 6, 22, 22, null);
	public final ScalarElement offset4 = new ScalarElement(this, 7, 23, 23, null);
	public final BoolElement sum = new BoolElement(this, 8, 24, 24, null);

	/** An MFVec3f field. */
	public static final class Vec3ListField extends AbstractListElement implements Value {
		private final Vector items = new Vector();

		public Vec3ListField(Node owner, int defIdx, int inIdx, int outIdx, String name) {
			super(owner, defIdx, inIdx, outIdx, name);
		}

		public BaseElement createItem(FieldValue value) {
			float[] xyz = new float[3];
			((FloatTriple)value).toArray(xyz);
			return new Vec3Property(null, -1, -1, -1, null, xyz);
		}

		public Vector getItems() {
			return items;
		}

		public float[][] getValues() {
			float[][] values = new float[items.size()][];
			for (int i = 0; i < values.length; ++i)
				values[i] = ((Vec3Property)items.elementAt(i)).getValue();
			return values;
		}

		public void setValues(float[][] values) {
			items.removeAllElements();
			for (int i = 0; i < values.length; ++i)
				items.addElement(new Vec3Property(null, -1, -1, -1, null, values[i]));
		}

		public void assign(Value value) {
			setValues(((Vec3ListField)value).getValues());
		}
	}

	public boolean handleEvent(int serial, BaseElement field) {
		float[][] in = input(field.getLevel2());
		if (in == null || in.length == 0)
			return true;
		float[][] out = new float[in.length][];
		for (int i = 0; i < in.length; ++i)
			out[i] = convert(in[i]);
		send(serial, out);
		return true;
	}

	private float[][] input(int in) {
		switch (in) {
		case 0: return new float[][] { { inSFBool.getValue() ? 1 : 0 } };
		case 1: return new float[][] { inSFColor.getComponents() };
		case 2: {
			ColorValue[] entries = inMFColor.getEntries();
			float[][] v = new float[entries.length][];
			for (int i = 0; i < v.length; ++i)
				v[i] = entries[i].getComponents();
			return v;
		}
		case 3: return new float[][] { { inSFFloat.getLevel() } };
		case 4: return column(inMFFloat.getFloats());
		case 5: return new float[][] { { inSFInt32.getValue() } };
		case 6: {
			int[] ids = inMFInt32.getIds();
			float[] f = new float[ids.length];
			for (int i = 0; i < f.length; ++i)
				f[i] = ids[i];
			return column(f);
		}
		case 7: return new float[][] { inSFRotation.getValue() };
		case 8: {
			Vec4Value[] entries = inMFRotation.getEntries();
			float[][] v = new float[entries.length][];
			for (int i = 0; i < v.length; ++i)
				v[i] = entries[i].getValue();
			return v;
		}
		case 9: return new float[][] { { parse(inSFString.getText()) } };
		case 10: {
			String[] s = inMFString.getStrings();
			float[] f = new float[s.length];
			for (int i = 0; i < f.length; ++i)
				f[i] = parse(s[i]);
			return column(f);
		}
		case 11: return new float[][] { { (float)inSFTime.getValue() } };
		case 12: return new float[][] { inSFVec2f.getValue() };
		case 13: {
			Keyvalue[] entries = inMFVec2f.getEntries();
			float[][] v = new float[entries.length][];
			for (int i = 0; i < v.length; ++i)
				v[i] = entries[i].getValue();
			return v;
		}
		case 14: return new float[][] { inSFVec3f.getValue() };
		case 15: return inMFVec3f.getValues();
		default: return null;
		}
	}

	private static float[][] column(float[] f) {
		float[][] v = new float[f.length][];
		for (int i = 0; i < f.length; ++i)
			v[i] = new float[] { f[i] };
		return v;
	}

	private static float parse(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private float[] convert(float[] in) {
		float[] factor = { factor1.getLevel(), factor2.getLevel(), factor3.getLevel(), factor4.getLevel() };
		float[] offset = { offset1.getLevel(), offset2.getLevel(), offset3.getLevel(), offset4.getLevel() };
		float[] out = new float[4];
		float total = 0;
		for (int i = 0; i < 4; ++i) {
			float c = in.length == 1 ? in[0] : i < in.length ? in[i] : 0;
			out[i] = factor[i] * c + offset[i];
			if (i < in.length)
				total += out[i];
		}
		if (sum.getValue())
			out[0] = out[1] = out[2] = out[3] = total;
		return out;
	}

	private void send(int serial, float[][] out) {
		float[] first = out[0];
		int n = out.length;
		float[] floats = new float[n];
		int[] ints = new int[n];
		String[] strings = new String[n];
		float[][] v2 = new float[n][];
		float[][] v3 = new float[n][];
		for (int i = 0; i < n; ++i) {
			floats[i] = out[i][0];
			ints[i] = (int)out[i][0];
			strings[i] = String.valueOf(out[i][0]);
			v2[i] = new float[] { out[i][0], out[i][1] };
			v3[i] = new float[] { out[i][0], out[i][1], out[i][2] };
		}
		outSFBool.setEnabled(first[0] != 0);
		outSFColor.setComponents(first);
		outMFColor.setColors(v3);
		outSFFloat.setValue(first[0]);
		outMFFloat.setFloats(floats);
		outSFInt32.setIndex(ints[0]);
		outMFInt32.setIds(ints);
		outSFRotation.setValue(first);
		outMFRotation.setValues(out);
		outSFString.setText(strings[0]);
		outMFString.setStrings(strings);
		outSFTime.setValue(first[0]);
		outSFVec2f.setValue(v2[0]);
		outMFVec2f.setPoints(v2);
		outSFVec3f.setValue(v3[0]);
		outMFVec3f.setValues(v3);
		for (int i = 0; i < 16; ++i)
			getField(2, i).propagate(serial, null);
	}
}
