/*
 * Static helpers that write and read one float by delegating to the BitStream's own float methods.
 */
package unnamed;

public class FloatBitIo
{
	public static void writeFloat(final BitStream s, final float v)
	{
		s.writeFloat(v);
	}
	
	public static float readFloat(final BitStream s)
	{
		return s.readFloat();
	}
}
