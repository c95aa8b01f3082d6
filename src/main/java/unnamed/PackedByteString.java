/*
 * Keeps a string as UTF-8 bytes and moves it over a bit stream as a 5-bit width, then the byte
 * count in that many bits, then the raw bytes.
 */
package unnamed;

public class PackedByteString extends TypedValue {
    private int length;
    private byte[] data;

    public PackedByteString( String value ) {
        this.data = Utf8Codec.encodeUtf8( value );
        this.length = this.data.length;
    }

    public PackedByteString( BitStream input ) {
        this.length = input.readBits( input.readBits( 5 ) );
        this.data = new byte[this.length];
        input.readBytes( this.data, 0, this.length );
    }

    @Override
    public void write( BitStream output ) {
        // Finds the smallest width, at least 1, that holds the length. For 5 bytes the loop stops
        // at 3 because 1<<3 = 8 > 5, and an empty string gets width 1.
        int lengthBits = 1;

        while ( 1 << lengthBits <= this.length ) {
            ++lengthBits;
        }

        output.writeBits( lengthBits, 5 );
        output.writeBits( this.length, lengthBits );
        output.writeBytes( this.data, 0, this.length );
    }

    public String asString() {
        return Utf8Codec.decodeUtf8( this.data, 0, this.length );
    }
}
