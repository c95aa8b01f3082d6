/*
 * Turns AAC access units into 16-bit PCM frames for the shared DecodeStream playback loop. The
 * static initializer resolves the codec class once for all instances. The constructor creates a
 * codec, configures it from the track's audio specific config, and derives the header and frame
 * duration from the sampling frequency index before it starts the decode thread. Each decode call
 * hands one whole segment to the codec, which leaves its output in bufferNode for the base class
 * to read out.
 */
package unnamed;

import java.io.IOException;

/**
 * Plays AAC streams using a dynamically loaded AAC decoder.
 *
 * @see DecodeStream
 */

public final class AacDecodeStream extends DecodeStream {

    /**
     * Created per stream in the constructor, either from the track configuration or with the fixed
     * fallback parameters.
     */
    public AacDecoder decoder;

    public AudioSpecificConfig track;

    /**
     * Sample rates in Hz, indexed by the sampling frequency index
     */
    private static final int[] SAMPLE_RATES = new int[] {
            96000,88200,64000,48000,44100,32000,24000,22050,16000,12000,11025,8000,0,0,0,0,
    };

    /**
     * Shared by all instances and set only by loadAacDecoder. It stays null when the codec tables
     * fail to initialise.
     */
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

    public AacDecodeStream( RingBufferStream name, BytesAtom loader, ChannelManager device, ExtendedSource facade ) throws IOException {
        super( name, loader, device, facade );
        this.bufferNode = new short[8192];
        // These defaults (44100 Hz, mono) survive when any step of the configuration below throws.
        int sampleRate = 44100;
        int byteR = 0;
        boolean v = false;
        try {
            // A loader that is not an AudioSpecificConfig throws ClassCastException here, which
            // drops into the fallback branch.
            track = (AudioSpecificConfig) loader;
            ChannelDecoder config = track.getGaConfig();
            final int audioObjectType = track.getAudioObjectType();
            decoder = ( AacDecoder ) decoderClass.newInstance();
            decoder.reset();
            decoder.init( audioObjectType - 1, track.getChannelConfiguration(), config.getExtensionIndex(), config.getSamplingFrequencyIndex() );
            // For example, frequency index 3 gives 48000 Hz and index 4 gives 44100 Hz.
            sampleRate = SAMPLE_RATES[ config.getSamplingFrequencyIndex()];
            // The stream is treated as stereo for any channel configuration above 1, for example
            // 2.
            v = track.getChannelConfiguration() > 1;
        }
        catch (Throwable ex) {
            try {
                decoder = ( AacDecoder ) decoderClass.newInstance();
                decoder.reset();
                // The fallback uses frequency index 4, which matches the 44100 Hz default kept for
                // the header.
                decoder.init( 0, 1, -1, 4 );
            }
            catch (Throwable ignored) {}
        }
        this.setHeader(new AudioHeader( sampleRate, true, v ) );
        // One AAC frame holds 1024 samples per channel, so at 44100 Hz a frame lasts 1024000 /
        // 44100 ≈ 23.22 ms.
        setFrameDuration( (1024 * 1000.0F) / sampleRate );
        // The thread runs DecodeStream.run, so the header and frame duration must be set before
        // this call.
        start(this.getTypeName() + " " + hashCode());
    }

    public int decode( SampleBuffer header ) {
        bufferPos = 0;
        // The base class treats a count of zero or less as silence in readNext, and -1 as a
        // failure in run. The output limit of 8192 matches the buffer allocated in the
        // constructor.
        bufferLen = decoder.decodeFrame( header.data ,
                0 ,
                header.data.length ,
                bufferNode,
                0,
                8192);
        return bufferLen;
    }

    public String getTypeName () {
        return DecodeStream.simpleName( this );
    }

    public int getFrameSize() {
        // Counts interleaved samples per frame: 2048 for stereo and 1024 for mono.
        return getHeader().isStereo() ? ( 1024 * 2 ) : 1024;
    }

    /**
     * Tries to load the AAC codec class; it stays null if not found.
     */
    public static void loadAacDecoder() {
        if ( loaded ) {
            return;
        }
        // The flag is set before the attempt, so a failed load is never retried.
        loaded = true;
        if ( decoderClass == null ) {
            try {
                final Class codecClass = FrameDecoder3.class;
                // If initTables throws, decoderClass keeps its null value.
                FrameDecoder3.initTables();
                decoderClass = codecClass;
            }
            catch ( Exception ignored ) {}
        }
    }

    static {
        loadAacDecoder();
    }

}
