package unnamed;

public class FloatValue extends TypedValue {
	private float value;
	
	
	public FloatValue(float value) {
		this.value = value;
	}//end FloatValue constructor
	
	/**
	 * Reading and writing both go through FloatBitIo, so a written value reads back in the same
	 * layout.
	 */
	public FloatValue(BitStream stream) { 
		value = FloatBitIo.readFloat(stream);
	}//end FloatValue constructor
	
	public void write(BitStream stream) { 
		FloatBitIo.writeFloat(stream, value);
	}//end write
	
	public float getValue() {
		return value;
	}//end getValue
	
}//end FloatValue class
