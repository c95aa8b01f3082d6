package unnamed;

public class AviTrack
{
    /**
     * One of the kind constants below; it stays UNKNOWN unless the codec id or format tag is
     * recognised.
     */
    private int kind = -1;
    private final String streamType;
    private final String streamHandler;
    private final long scale;
    private final long rate;
    /**
     * Duration in milliseconds, as computed by AviReader from the strh chunk.
     */
    private final long length;

    /**
     * When set, openTrack passes scale and rate to the parser as the start and end range
     * arguments.
     */
    private boolean flagged;

    // Video specific
    private int codecId;
    private int width;
    private int height;

    // Audio specific
    private int formatTag;
    private int sampleRate;
    private int bitsPerSample;
    private int channelCount;

    private boolean supported;

    /**
     * The track kind is unknown.
     */
    public static final int UNKNOWN = -1;

    /**
     * The track holds MPEG-4 video frames.
     */
    public static final int MPEG4VIDEO = 0;

    /**
     * The track holds h263 video frames.
     */
    public static final int H263VIDEO = 1;

    /**
     * The track holds mp3 audio frames.
     */
    public static final int MP3AUDIO = 100;

    /**
     * None of the constructors here assign these two kinds.
     */
    public static final int G723AUDIO = 101;
    public static final int ACCAUDIO = 102;

    /**
     * Returns the duration of the track in milliseconds.
     *
     * @return the duration of the track in milliseconds
     */
    public long getLength()
    {
        return length;
    }

    /**
     * Returns the track kind.
     *
     * @return the track kind
     */
    public int getKind()
    {
        return kind;
    }

    /** the stream type of the track's strh chunk: vids or auds */
    public String getStreamType()
    {
        return streamType;
    }

    public long getRate()
    {
        return rate;
    }

    public long getScale()
    {
        return scale;
    }

    public boolean isSupported()
    {
        return supported;
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    /**
     * Creates an AviTrack instance representing a track.
     *
     * @param type
     * @param handler
     * @param scale
     * @param rate
     * @param length
     */
    public AviTrack(String type, String handler, long scale, long rate, long length)
    {
        // supported and flagged start false; only the type-specific constructors change them.
        kind = UNKNOWN;
        this.streamType = type;
        this.streamHandler = handler;
        this.scale = scale;
        this.rate = rate;
        this.length = length;
    }

    /**
     * Creates an AviTrack instance representing a video track.
     *
     * @param type
     * @param handler
     * @param scale
     * @param rate
     * @param length
     * @param codecId
     * @param width
     * @param height
     */
    public AviTrack(String type, String handler, long scale, long rate, long length,
                     int codecId, int width, int height)
    {
        this(type, handler, scale, rate, length);

        if (codecId == 0x44583530)
            // DX50
            kind = MPEG4VIDEO;
        else if (codecId == 0x44495658)
            // DIVX
            kind = MPEG4VIDEO;
        else if (codecId == 0x58564944)
            // XVID
            kind = MPEG4VIDEO;
        else if (codecId == 0x33495632)
        {
            // 3IV2
            kind = MPEG4VIDEO;
            // This is the only codec that sets flagged.
            flagged = true;
        }
        else if (codecId == 0x444D3456)
            // DM4V
            kind = MPEG4VIDEO;
        else if (codecId == 0x49323633)
            // I263
            kind = H263VIDEO;

        // Only recognised video codecs are marked supported.
        if (kind != UNKNOWN) supported = true;

        this.codecId = codecId;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates an AviTrack instance representing an audio track.
     *
     * @param type
     * @param handler
     * @param scale
     * @param rate
     * @param length
     * @param formatTag
     * @param sampleRate
     * @param bitsPerSample
     * @param channelCount
     */
    public AviTrack(String type, String handler, long scale, long rate, long length,
                     int formatTag, int sampleRate, int bitsPerSample, int channelCount)
    {
        this(type, handler, scale, rate, length);

        // 85 is the MP3 format tag
        if (formatTag == 85) kind = MP3AUDIO;

        if (kind != UNKNOWN) supported = false;

        this.formatTag = formatTag;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
    }
}
