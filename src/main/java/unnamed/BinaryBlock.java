/*
 * Reads and writes a byte block whose length is prefixed by a 5-bit width, followed by the length
 * itself in that many bits.
 */
package unnamed;

/**
 * Length-prefixed block of raw bytes.
 */

public class BinaryBlock extends TypedValue {

    private int size;

    private byte[] payload;


    /**
     * Constructor.
     *
     * @param bitReader input bit reader
     */
    public BinaryBlock(BitStream bitReader) {
        // The inner read gives the bit width and the outer read gives the byte count.
        size = bitReader.readBits( bitReader.readBits( 5 ) );
        payload = new byte[ size ];
        bitReader.readBytes( payload, 0, size );
    }

    public void write( BitStream stream ) {
        int bits = 0;
        // Finds the fewest bits that can hold size. A size of 5 gives 3 bits, and a size of 0
        // gives 0 bits.
        while ( ( 1 << bits ) <= size ) {
            ++bits;
        }
        stream.writeBits( bits, 5 );
        stream.writeBits( size, bits );
        stream.writeBytes( payload, 0, size );
    }

    public byte[] getPayload() {
        return payload;
    }

}
