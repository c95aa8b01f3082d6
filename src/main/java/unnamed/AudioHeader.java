package unnamed;

/**
 * Wraps an audio header byte array.
 */

public class AudioHeader {

    // Debugging mode
    private static boolean verbose = false;

    // Debugging mode
    private static boolean traceWrites = false;

    private int offset;

    private int sampleRate;

    private boolean sixteenBit;

    private boolean stereo;

    public byte[] data;

    private String name = "Audio";

    /**
     * Constructor.
     *
     * @param sampleRate sample rate
     * @param sixteenBit true if 16-bit data
     * @param stereo true if stereo data
     */

    public AudioHeader(int sampleRate, boolean sixteenBit, boolean stereo) {
        this.sampleRate = sampleRate;
        this.sixteenBit = sixteenBit;
        this.stereo = stereo;
        this.offset = 0;
    }

    /**
     * Determines the bytes in one second of audio.
     *
     * @return int bytes in frame
     */

    public int getFrameSize() {
        // Despite the name, this is bytes per second, not per frame: 44100 Hz stereo 16-bit gives
        // 44100 * 2 * 2 = 176400.
        return sampleRate * ( stereo ? 2 : 1 ) * ( sixteenBit ? 2 : 1 );
    }

    /**
     * Gets the sample rate property.
     *
     * @return int sample rate
     */

    public int getSampleRate() {
        return sampleRate;
    }

    public byte[] getHeader() {
        return data;
    }

    public boolean is16Bit() {
        return sixteenBit;
    }

    public boolean isExhausted() {
        if ( data == null ) {
            return true;
        }
        else {
            // Only read() moves offset and it only grows, so once every byte has been handed out
            // the header stays exhausted.
            return offset >= data.length;
        }
    }

    public boolean isStereo() {
        return stereo;
    }

    /**
     * Copies up to byteCount bytes into reference from start on and returns how many were copied.
     * Returns -1 when data is null or already used up.
     */
    public int read(byte[] reference, int start, int byteCount) {
        if ( traceWrites ) {
            System.out.println(hashCode() + " AudioHeader: write() len="+byteCount );
        }
        if ( verbose ) {
            System.out.println(hashCode() + " AudioHeader: headerLength = " + data.length + " currentOffset = " + offset );
        }
        if ( isExhausted() ) {
            return -1;
        }
        final int referenceStart = start;
        while ( ( byteCount > 0 ) && ( offset < data.length ) ) {
            if ( verbose ) {
                System.out.print( " " + Integer.toHexString( ( int ) data[offset] & 0xff ) );
            }
            reference[start++] = data[offset++];
            --byteCount;
        }
        if ( verbose ) {
            System.out.println();
        }
        return start - referenceStart;
    }
}
