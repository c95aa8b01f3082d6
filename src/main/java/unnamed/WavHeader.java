package unnamed;

public class WavHeader extends AudioHeader {

	/**
	 * A 44-byte template whose fields are all little-endian. The setters patch channels at 22,
	 * rate at 24, byte rate at 28, block align at 32, bits at 34, data size at 40 and RIFF size at
	 * 4.
	 */
	private static final byte[] WAV_HEADER = new byte[] {
			0x52, 0x49, 0x46, 0x46, // "RIFF"
			
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x7F, // RIFF chunk size
							
			0x57, 0x41, 0x56, 0x45, //"WAVE"
			
			0x66, 0x6d, 0x74, 0x20, //"fmt "
			0x10, 0x00, 0x00, 0x00, //fmt chunk size
			0x01, 0x00, //format
			0x02, 0x00, //channels
			0x44, (byte) 0xAC, 0x00, 0x00, //sample rate
			0x10, (byte) 0xB1, 0x02, 0x00, //byte rate
			0x04, 0x00, 0x10, 0x00, //block align, bits per sample
			0x64, 0x61, 0x74, 0x61, //"data"
			(byte) 0xC5, (byte) 0xFF, (byte) 0xFF, 0x7F //data size
		};

    /**
     * Constructor.
     *
     * @param sampleRate sample rate
     * @param sixteenBit true if 16-bit data
     * @param stereo true if stereo data
     */
    public WavHeader( int sampleRate, boolean sixteenBit, boolean stereo ) {
        super( sampleRate, sixteenBit, stereo );
        initHeader();
        // Bits per sample must be set before rate and channels, because updateByteRate reads it:
        // 44100 Hz stereo 16-bit gives 176400.
        setBitsPerSample( sixteenBit ? 16 : 8 );
        setSampleRate( sampleRate );
        setStereo( stereo );
        // One frame in bytes: 16-bit stereo gives 4.
        setBlockAlign( ( sixteenBit ? 2 : 1 ) * ( stereo ? 2 : 1 ) );
    }

    public WavHeader( int sampleRate, boolean sixteenBit, boolean stereo, int dataSize ) {
        this( sampleRate, sixteenBit, stereo );
        // Replaces the template's placeholder sizes.
        setDataSize( dataSize );
    }

    /**
     * Initializes the WAV header.
     */

    private void initHeader() {
        // Copied so each instance patches its own bytes, not the shared template.
        data = new byte[WavHeader.WAV_HEADER.length];
        System.arraycopy( WavHeader.WAV_HEADER, 0, data, 0, WavHeader.WAV_HEADER.length );
    }

    public int getBitsPerSample() {
        return ( ( data[ 35 ] << 8 ) + data[ 34 ] );
    }

    public int getSampleRate() {
        // The masks remove the sign extension from Java's signed bytes.
        return ( ( data[ 27 ] << 24 ) & 0xff000000 ) | ( ( data[ 26 ] << 16 ) & 0x00ff0000 ) | ( ( data[ 25 ] << 8 ) & 0x0000ff00 ) | ( data[ 24 ] & 0x000000ff );
    }

    public boolean is16Bit() {
        return getBitsPerSample() == 16;
    }

    public boolean isStereo() {
        return ( ( data[ 23 ] << 8 ) | ( data[ 22 ] & 0xff ) ) == 2;
    }

    /**
     * Sets the bits per sample property.
     *
     * @param bits
     */

    public void setBitsPerSample( int bits ) {
        data[ 34 ] = ( byte ) ( bits & 0xff );
        data[ 35 ] = ( byte ) ( ( bits >> 8 ) & 0xff );
    }

    /**
     * Sets the block align property.
     *
     * @param block
     */

    public void setBlockAlign( int block ) {
        data[ 32 ] = ( byte ) ( block & 0xff );
        data[ 33 ] = ( byte ) ( ( block >> 8 ) & 0xff );
    }

    /**
     * Sets the byte rate property.
     *
     * @param rate
     */

    private void setByteRate( int rate ) {
        data[ 28 ] = ( byte ) ( rate & 0xff );
        data[ 29 ] = ( byte ) ( ( rate >> 8 ) & 0xff );
        data[ 30 ] = ( byte ) ( ( rate >> 16 ) & 0xff );
        data[ 31 ] = ( byte ) ( ( rate >> 24 ) & 0xff );
    }

    /**
     * Sets the data size property.
     *
     * @param size
     */

    public void setDataSize( int size ) {
        data[ 40 ] = ( byte ) ( size & 0xff );
        data[ 41 ] = ( byte ) ( ( size >> 8 ) & 0xff );
        data[ 42 ] = ( byte ) ( ( size >> 16 ) & 0xff );
        data[ 43 ] = ( byte ) ( ( size >> 24 ) & 0xff );
        // RIFF size is data size plus the 36 header bytes after the RIFF size field: 1000 gives
        // 1036.
        size += 36;
        data[ 4 ] = ( byte ) ( size & 0xff );
        data[ 5 ] = ( byte ) ( ( size >> 8 ) & 0xff );
        data[ 6 ] = ( byte ) ( ( size >> 16 ) & 0xff );
        data[ 7 ] = ( byte ) ( ( size >> 24 ) & 0xff );
    }

    /**
     * Sets the sample rate property.
     *
     * @param sampleRate
     */

    public void setSampleRate( int sampleRate ) {
        data[ 24 ] = ( byte ) ( sampleRate & 0xff );
        data[ 25 ] = ( byte ) ( ( sampleRate >> 8 ) & 0xff );
        data[ 26 ] = ( byte ) ( ( sampleRate >> 16 ) & 0xff );
        data[ 27 ] = ( byte ) ( ( sampleRate >> 24 ) & 0xff );
        updateByteRate();
    }

    /**
     * Sets the stereo property.
     *
     * @param stereo
     */

    public void setStereo( boolean stereo ) {
        int channels = stereo ? 2 : 1;
        data[ 22 ] = ( byte ) ( channels & 0xff );
        data[ 23 ] = ( byte ) ( ( channels >> 8 ) & 0xff );
        updateByteRate();
    }

    /**
     * Updates the byte rate.
     */

    private void updateByteRate() {
        int rate = getSampleRate();
        if ( isStereo() ) {
            rate *= 2;
        }
        // Bytes per sample come from bits >> 3: 8-bit mono at 22050 Hz gives 22050.
        setByteRate( rate * ( ( getBitsPerSample() >> 3 ) & 0xff ) );
    }

}
