/*
 * Record of type 0xf whose body is a single 16-bit value, which takes 2 bytes.
 */
package unnamed;

public class Int16Record extends Chunk { // 16 bits

    public Int16Record(BitStream source)  throws InvalidDataException {
	super(source, 0xf);
    }

    public void readBody() throws InvalidDataException {
	value = stream.readBits(16);
    }

    public void writeBody() {
	stream.writeBits(value, 16);
    }
    public int  getValue() {
	return value;
    }

    public int getBodySize() {
	return 2;
    }

    private int value;
}
