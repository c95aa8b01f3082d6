/*
 * Typed value wrapping one int. It is read from and written to a bit stream as a single int, so a
 * written value reads back unchanged.
 */
package unnamed;

public class IntValue extends TypedValue
{
    private int value;
    
    public IntValue(final int value) {
        this.value = value;
    }
    
    public IntValue(final BitStream bitStream) {
        this.value = bitStream.readInt();
    }
    
    public void write(final BitStream bitStream) {
        bitStream.writeInt(this.value);
    }
    
    public int getValue() {
        return this.value;
    }
}
