/*
 * Typed value wrapping one double. It is read from and written to a bit stream as a single double,
 * so a written value reads back unchanged.
 */
package unnamed;

public class DoubleValue extends TypedValue
{
    private double value;
    
    public DoubleValue(final double value) {
        this.value = value;
    }
    
    public DoubleValue(final BitStream bitStream) {
        this.value = bitStream.readDouble();
    }
    
    @Override
    public void write(final BitStream bitStream) {
        bitStream.writeDouble(this.value);
    }
    
    public double getValue() {
        return this.value;
    }
}
