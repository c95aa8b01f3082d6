/*
 * Typed value holding four floats. It is serialised through FloatBitIo in first, second, third,
 * fourth order, and the stream constructor reads back in exactly the order write uses.
 */
package unnamed;

public class FloatQuad extends TypedValue
{
    private float first;
    private float second;
    private float third;
    private float fourth;
    
    public FloatQuad(final float first, final float second, final float third, final float fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
    
    /**
     * The read order must mirror write; swapping two reads would exchange those components on
     * every round trip.
     */
    public FloatQuad(final BitStream bitStream) {
        this.first = FloatBitIo.readFloat(bitStream);
        this.second = FloatBitIo.readFloat(bitStream);
        this.third = FloatBitIo.readFloat(bitStream);
        this.fourth = FloatBitIo.readFloat(bitStream);
    }
    
    @Override
    public void write(final BitStream bitStream) {
        FloatBitIo.writeFloat(bitStream, this.first);
        FloatBitIo.writeFloat(bitStream, this.second);
        FloatBitIo.writeFloat(bitStream, this.third);
        FloatBitIo.writeFloat(bitStream, this.fourth);
    }
    
    public float getFourth() {
        return this.fourth;
    }
    
    /**
     * Fills es[0] through es[3] in component order. es needs at least four slots, or an
     * ArrayIndexOutOfBoundsException is thrown before the remaining slots are written.
     */
    public void toArray(final float[] es) {
        es[0] = this.first;
        es[1] = this.second;
        es[2] = this.third;
        es[3] = this.fourth;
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
