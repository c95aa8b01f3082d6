/*
 * Record of type 0xe whose body is a single 32-bit value; getBodySize reports its 4 bytes.
 */
package unnamed;

public class Int32Record extends Chunk { // 32 bits

    public Int32Record(BitStream source)  throws InvalidDataException {
	super(source, 0xe);
    }

    public void readBody() {
	value = stream.readBits(32);
    }

    public void writeBody() {
	stream.writeBits(value, 32);
    }
    public int  getValue() {
	return value;
    }
    public int getBodySize() {
	return 4;
    }

    private int value;
}
