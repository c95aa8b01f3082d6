/*
 * Typed value holding three floats. It is serialised through FloatBitIo in first, second, third
 * order, and the stream constructor reads them in that same order.
 */
package unnamed;

public class FloatTriple extends TypedValue
{
    private float first;
    private float second;
    private float third;
    
    public FloatTriple(final float first, final float second, final float third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    /**
     * Reads must follow the order write uses, or components come back shifted between fields.
     */
    public FloatTriple(final BitStream bitStream) {
        this.first = FloatBitIo.readFloat(bitStream);
        this.second = FloatBitIo.readFloat(bitStream);
        this.third = FloatBitIo.readFloat(bitStream);
    }
    
    @Override
    public void write(final BitStream bitStream) {
        FloatBitIo.writeFloat(bitStream, this.first);
        FloatBitIo.writeFloat(bitStream, this.second);
        FloatBitIo.writeFloat(bitStream, this.third);
    }
    
    /**
     * Fills es[0], es[1] and es[2]. An array shorter than three throws
     * ArrayIndexOutOfBoundsException.
     */
    public void toArray(final float[] es) {
        es[0] = this.first;
        es[1] = this.second;
        es[2] = this.third;
    }
    
    public float getFirst() {
        return this.first;
    }
    
    public float getSecond() {
        return this.second;
    }
    
    public float getThird() {
        return this.third;
    }
}
