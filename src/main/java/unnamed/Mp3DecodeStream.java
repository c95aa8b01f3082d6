/*
 * Feeds MP3 segments through a codec into DecodeStream's sample buffer. Each decode call copies
 * the segment into inputBuffer and runs one decodeFrame, and the first successful frame sets the
 * header, frame size and frame duration. A decoder exception, or a segment skipped through onEnd,
 * sets decodeError. The next fillBuffer call then zeroes the output, reconfigures the codec and
 * buffers input without decoding until resync clears.
 */
package unnamed;

import java.io.IOException;

/**
 * Plays MP3 streams using a dynamically loaded MP3 decoder.
 *
 * @see DecodeStream
 */

public final class Mp3DecodeStream extends DecodeStream {

    public Mp3Decoder decoder;

    /**
     * The number of bytes of the newest segment waiting at inputOffset.
     */
    private int inputLength = 0;

    private int inputOffset = 0;

    /**
     * All buffered segments, including those appended during resync, must fit in these 4096 bytes.
     */
    private byte[] inputBuffer = new byte[4096];

    /**
     * Kept at 0 here. It scales the nominal rate in updateFormat and is passed to configure.
     */
    private int mode = 0;

    /**
     * Single-element arrays used as output parameters of decodeFrame.
     */
    private int[] outInfo = new int[1];

    private int[] outSamples = new int[1];

    private int[] outStatus = new int[1];

    private boolean firstFrame = true;

    /**
     * The first frame's sample count, which sets how much of bufferNode fillBuffer zeroes on
     * resync.
     */
    private int firstFrameSamples;

    /**
     * Stays at 576 until the first successful frame calls updateFormat.
     */
    private int frameSize = 576;

    private boolean decodeError = false;

    /**
     * Greater than 0 while segments are buffered without being decoded after an error.
     */
    private int resync;

    private static Class decoderClass = null;

    private static boolean loaded = false;

    /**
     * Constructor.
     *
     * @param name the name
     * @param loader the loader
     * @param device the device
     * @param facade Facade for callbacks from stream to interface
     */

    public Mp3DecodeStream( RingBufferStream name, BytesAtom loader, ChannelManager device, ExtendedSource facade ) throws IOException {
        super( name, loader, device, facade);
        // 2304 = 576 × 2 × 2, the largest frameSize that updateFormat can set, so fillSilence
        // always fits.
        bufferNode = new short[ 2304 ];
        try {
            decoder = ( Mp3Decoder ) decoderClass.newInstance();
            decoder.reset();
        }
        catch ( Exception ex ) {
            // A missing codec class or a failed reset becomes an IOException, so the decode thread
            // is never started.
            throw new IOException();
        }
        decoder.configure(mode, false);
        start( this.getTypeName() + " " + hashCode());
    }

    private void updateFormat() {
        int[] buf = new int[1];
        int[] samplesInByte = new int[1];
        int[] nChannels = new int[1];
        int[] channelFlag = new int[1];
        int[] layer = new int[1];
        int[] codecId = new int[1];
        int[] nBlocks = new int[1];
        int[] blockSize = new int[1];
        int[] version = new int[1];
        decoder.readFormat( buf, samplesInByte, nChannels, channelFlag, layer, codecId, nBlocks, blockSize, version );
        // The header takes its rate from channelFlag[0] and its stereo flag from layer[0] == 2.
        boolean stereo = layer[0] == 2;
        setHeader(new AudioHeader( channelFlag[0], true, stereo ) );
        // This is bytes per second. For example, 44100 Hz stereo 16-bit gives 176400.
        float nominalRate = getHeader().getFrameSize();
        if ( mode == 2 ) {
            nominalRate *= 4.0F;
        }
        else
        if ( mode == 1 ) {
            nominalRate *= 2.0F;
        }
        frameSize = 576;
        if ( buf[0] == 1 ) {
            frameSize *= 2;
        }
        if ( stereo ) {
            frameSize *= 2;
        }
        // For example, stereo with buf[0] == 1 gives a frameSize of 2304, and 2000 × 2304 / 176400
        // ≈ 26.12 ms.
        setFrameDuration(2000.0F * getFrameSize() / nominalRate );
    }

    public final int decode( SampleBuffer header ) {
        // Segments taken in during resync decode to 0, which readNext turns into silence.
        return fillBuffer( header ) ? decodeBlock() : 0;
    }

    private int decodeBlock() {
        boolean ok;
        try {
            ok = decoder.decodeFrame( inputBuffer, inputOffset, inputLength, bufferNode, 0, bufferNode.length, outInfo, outSamples, 0, outStatus );
        }
        catch ( Exception ex ) {
            ok = false;
            decodeError = true;
        }
        // On failure the buffer is emptied, so read sees no samples from this frame.
        if ( !ok ) {
            bufferPos = 0;
            bufferLen = 0;
            return bufferLen;
        }
        else {
            bufferPos = 0;
            bufferLen = outSamples[0];
            // The format is read only once, after the codec has decoded real data.
            if ( firstFrame ) {
                firstFrame = false;
                firstFrameSamples = outSamples[0];
                updateFormat();
            }
            return bufferLen;
        }
    }

    private boolean fillBuffer( SampleBuffer header ) {
        // This clears the error, starts resync at offset 0, silences the first frame's worth of
        // samples and reconfigures the codec.
        if ( decodeError ) {
            decodeError = false;
            resync = 1;
            inputOffset = 0;
            for ( int i = 0 ; i < firstFrameSamples ; ++i ) {
                bufferNode[i] = 0;
            }
            decoder.configure( mode, false );
        }
        final int len = header.data.length;
        final byte[] data = header.data;
        // For example, with 400-byte segments after an error, the offsets run 0, 400, 800 and
        // 1200. At 1200 resync clears, and the segment still lands there. Because inputLength
        // stays 0, the next normal call writes at offset 0 again.
        if ( resync > 0 ) {
            System.arraycopy( data, 0, inputBuffer, inputOffset, len );
            if ( inputOffset >= 1024 ) {
                resync = 0;
            }
            inputOffset += len;
            inputLength = 0;
            return false;
        }
        else {
            // The previous segment is moved to the front and the new one is appended after it. For
            // example, with lengths of 300 and then 400, the next call moves those 400 bytes to 0
            // and sets inputOffset to 400.
            if ( inputLength != 0 ) {
                System.arraycopy( inputBuffer, inputOffset, inputBuffer, 0, inputLength );
                inputOffset = inputLength;
                inputLength = 0;
            }
            else {
                inputOffset = 0;
            }
            System.arraycopy( data, 0, inputBuffer, inputOffset, len );
            inputLength = len;
            return true;
        }
    }

    public String getTypeName () {
        return DecodeStream.simpleName( this );
    }

    public int getFrameSize() {
        return frameSize;
    }

    /**
     * A skipped segment forces a resync on the next decode.
     */
    public void onEnd() {
        decodeError = true;
    }

    /**
     * Tries to load the MP3 decoder class; it stays null if not found.
     */
    public static void loadMp3Decoder() {
        if ( loaded ) {
            return;
        }
        // The flag is set before the attempt, so a failed load is never retried.
        loaded = true;
        if ( decoderClass == null ) {
            try {
                final Class decoderClassFound = Mp3Decoder.class;
                // If initialize throws, decoderClass stays null and each constructor throws
                // IOException.
                Mp3Decoder.initialize();
                decoderClass = decoderClassFound;
            }
            catch ( Exception ignored ) {}
        }
    }

    static {
        loadMp3Decoder();
    }

}
