/*
 * Typed value holding two floats, which default to zero. It is serialised through FloatBitIo with
 * first before second, and the stream constructor reads in that same order.
 */
package unnamed;

public class FloatPair extends TypedValue
{
    private float first;
    private float second;
    
    public FloatPair() {
        this.first = 0.0f;
        this.second = 0.0f;
    }
    
    public FloatPair(final float first, final float second) {
        this.first = first;
        this.second = second;
    }
    
    public FloatPair(final BitStream bitStream) {
        this.first = FloatBitIo.readFloat(bitStream);
        this.second = FloatBitIo.readFloat(bitStream);
    }
    
    @Override
    public void write(final BitStream bitStream) {
        FloatBitIo.writeFloat(bitStream, this.first);
        FloatBitIo.writeFloat(bitStream, this.second);
    }
    
    /**
     * Copies first into es[0] and second into es[1]. es needs at least two slots, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void toArray(final float[] es) {
        es[0] = this.first;
        es[1] = this.second;
    }
    
    public float getFirst() {
        return this.first;
    }
    
    public float getSecond() {
        return this.second;
    }
}
