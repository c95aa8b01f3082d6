/*
 * Record of type 0xd holding a 32-bit code followed by raw bytes that fill the rest of the atom
 * size.
 */
package unnamed;

public class DataRecord extends SizedAtom {

    public DataRecord(BitStream source)  throws InvalidDataException {
	super(source, 0xd);
    }
    public void readContent() throws InvalidDataException {

	code = super.stream.readBits(32);


	// The body size counts the 4-byte code, so a size of 10 leaves 6 payload bytes;
	// computeBodySize adds the 4 back.
	bufferLength = super.size-4;
        buffer       = new byte[bufferLength];
	super.stream.readBytes(buffer, 0, bufferLength);
    }
    public void writeContent() {
	super.stream.writeBits(code, 32);
	super.stream.writeBytes(buffer, 0, bufferLength);
    }

    public int computeBodySize() {
	return 4+bufferLength;
    }

    private int code;
    private byte[] buffer; 
    private int    bufferLength;
}
