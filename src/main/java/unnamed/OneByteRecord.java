/*
 * Record of type 0xa whose body is one byte, read and written as 8 bits.
 */
package unnamed;

public class OneByteRecord extends SizedAtom {

    public OneByteRecord(BitStream source)  throws InvalidDataException {
	super(source, 0xa);
    }

    public void readContent() throws InvalidDataException {
	value = stream.readBits(8);
    }
    public void writeContent() {
	stream.writeBits(value, 8);
    }

    public int computeBodySize() {
	return 1;
    }
    private int value;
}
