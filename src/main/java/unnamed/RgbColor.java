package unnamed;

public class RgbColor extends TypedValue {
	private float red;
	private float green;
	private float blue;
	
	
	public RgbColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}//end RgbColor constructor
	
	/**
	 * Reads red, green, blue in the same order write uses.
	 */
	public RgbColor(BitStream stream) { 
		red = FloatBitIo.readFloat(stream);
		green = FloatBitIo.readFloat(stream);
		blue = FloatBitIo.readFloat(stream);
	}//end RgbColor constructor
	
	/**
	 * fs needs at least three entries. copyTo has the same requirement.
	 */
	public RgbColor(float[] fs) {
		red = fs[0];
		green = fs[1];
		blue = fs[2];
	}//end RgbColor constructor
	
	public void write(BitStream stream) {
		FloatBitIo.writeFloat(stream, red);
		FloatBitIo.writeFloat(stream, green);
		FloatBitIo.writeFloat(stream, blue);
	}//end write
	
	public float getBlue() {
		return blue;
	}//end getBlue
	
	public float getGreen() {
		return green;
	}//end getGreen
	
	public float getRed() {
		return red;
	}//end getRed
	
	public void copyTo(float[] fs) {
		fs[0] = red;
		fs[1] = green;
		fs[2] = blue;
	}//end copyTo
	
}//end RgbColor class
