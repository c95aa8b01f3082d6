/*
 * Object value of type 59 that starts from defaults3: a grey colour of 0.8 per channel, a false
 * flag, an empty slot and a float of 0.0. The second constructor replaces every slot except index
 * 2.
 */
package unnamed;

public class ColorSpaceObject extends ObjectValue {
	private static final FieldValue[] defaults3 = new FieldValue[] { new RgbColor(0.8F, 0.8F, 0.8F), new FlagRecord(false), null, new FloatValue(0.0F) };
	
	
	public ColorSpaceObject() {
		super(59, defaults3);
	}//end ColorSpaceObject constructor
	
	public ColorSpaceObject(float[] fs, boolean complete, float alpha) {
		super(59, defaults3);
		values[0] = new RgbColor(fs);
		values[1] = new FlagRecord(complete);
		values[3] = new FloatValue(alpha);
	}//end ColorSpaceObject constructor
	
}//end ColorSpaceObject class
