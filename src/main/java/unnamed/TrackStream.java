package unnamed;

/**
 * Track stream that decodes nothing and records the track id of its input.
 */
public class TrackStream extends ThreadedDecoder {

    /**
     * Audio bits per sample.
     */
    public final int bitsPerSample;

    /**
     * Audio channels.
     */
    public final int channelCount;

    /**
     * Track ID read from the input, or -1.
     */
    public int trackId = -1;

    /**
     * Constructor.
     *
     * @param descriptor the descriptor
     * @param source the source
     * @param target the target
     * @param listener Facade for callbacks from stream to interface
     */
    public TrackStream(Chunk descriptor, RingBufferStream source, ChannelManager target, ExtendedSource listener) {
       super( source, target, listener );
        // bitsPerSample takes the descriptor's object type and channelCount its stream type.
        bitsPerSample = descriptor.getObjectType();
        channelCount = descriptor.getStreamType();
        BytesAtom loader = descriptor.getSampleTable().getDecoderConfig();
        if ( loader != null ) {
            try {
                // Only types 64 and 32 read a track id. A config of the wrong class throws here,
                // which leaves trackId at -1.
                if ( bitsPerSample == 64 ) {
                	trackId = ( (AudioSpecificConfig) loader).getAudioObjectType();
                }
                else if ( bitsPerSample == 32 ) {
                    trackId = ( (SequenceBlock) loader).getPayload().getShapeType();
                }
            }
            catch ( Exception ignored ) {}
        }
        // listener must not be null; it is notified before the thread starts.
        listener.apply( null, this );
        start(null);
    }

    /**
     * Ignores the frame.
     *
     * @param header the header data
     * @exception BaseCodecException if stream errors occur
     */
    public void decode(SampleBuffer header) throws BaseCodecException {}

    public boolean shouldDeliver() {
        return true;
    }

}
