package unnamed;

/**
 * Abstract class which responsibility is to read the raw binary data
 */
public abstract class MediaReader {

    /**
     * Reads raw binary data from the specified buffer
     *
     * @param buffer   the specified buffer
     * @param dataPos  data start position within the buffer
     * @param dataSize data end position within the buffer
     * @return next packet data position
     */
    public abstract int read(byte[] buffer, int dataPos, int dataSize);

    /**
     * The base implementation ignores both arguments.
     */
    public void initFrom(MediaReader reader, boolean complete) {
        // do nothing
    }

    /**
     * Constructs a new MediaReader instance of the same type
     *
     * @return a new MediaReader instance of the same type
     */
    public abstract MediaReader newReader();

    /**
     * Returns the input sample count
     *
     * @return the input sample count
     */
    public abstract int getSampleCount();

    /**
     * Creates a new instance of a MediaReader subclass based on the media codec id
     *
     * @param codecId the media codec id
     * @return a new instance of a MediaReader subclass based on the media codec id
     */
    private static MediaReader createForType(int codecId) {
        // Both stay null unless the codec id is mapped below and instantiation succeeds, so
        // callers get null rather than an exception for unsupported or failing codecs.
        Class mediaReaderClass = null;
        MediaReader mediaReader = null;

        // Any Throwable raised while resolving the reader class is swallowed here, leaving the
        // class null.
        try {
            switch (codecId) {

                // Several codec ids share one reader class; ids not listed leave the class null
                // and the method returns null.
                case 0:
                case 3:
                case 12:
                case 13:
                case 14:
                    mediaReaderClass = Mp4vEsPayloadReader.class;
                    break;

                case 1:
                    mediaReaderClass = MpaPayloadReader.class;
                    break;

                case 2:
                    mediaReaderClass = JpegPayloadReader.class;
                    break;

                case 8:
                    mediaReaderClass = RawPayloadReader.class;
                    break;

                case 9:
                    mediaReaderClass = Mpeg4GenericPayloadReader.class;
                    break;

                case 10:
                    mediaReaderClass = Mp4aLatmPayloadReader.class;
                    break;

                case 15:
                case 16:
                case 17:
                    mediaReaderClass = Mpeg4GenericPayloadReader.class;
                    break;

                case 18:
                    mediaReaderClass = H264PayloadReader.class;
                    break;

            }
        } catch (Throwable x) {
            // do nothing
        }

        if (mediaReaderClass != null) {
            try {
                // Reflective creation needs an accessible no-argument constructor; any failure is
                // swallowed and null is returned.
                mediaReader = (MediaReader) mediaReaderClass.newInstance();
            } catch (Exception x) {
                // do nothing
            }
        }

        return mediaReader;
    }

    /**
     * Gets sample data from 'this' reader storage
     *
     * @param index the sample index
     * @return sample data from 'this' reader storage
     */
    public abstract PacketEntry getSample(int index);

    /**
     * Opens a reader session
     *
     * @param mediaDescription the reader parameters metadata
     */
    public abstract void open(MediaDescription mediaDescription);

    /**
     * Instantiates a new MediaReader subclass if possible and opens it in order to work
     *
     * @param mediaDescription the reader parameters
     * @return a new MediaReader subclass if possible and opens it in order to work
     */
    public static MediaReader create(MediaDescription mediaDescription) {
        // Open runs only on a successfully created reader; a null return means nothing was created
        // or opened for this codec id.
        MediaReader mediaReader = createForType(mediaDescription.getCodecId());

        if (mediaReader != null) {
            // init current interface data
            mediaReader.open(mediaDescription);
        }

        return mediaReader;
    }
}
