package unnamed;

import java.awt.Image;
import java.io.IOException;

/**
 * Image decoder stream that delegates to a dynamically loaded codec.
 */

public class ImageDecoderStream extends ThreadedDecoder implements Decodable  {

    /**
     * Stays null when image IO is missing or the codec reports itself unavailable.
     */
    private static Class decoderClass = null;

    private static boolean loaded = false;

    private int width = -1;

    private int height = -1;

    private boolean interlaced;

    private boolean transparent;

    private Image image;

    private ImageDecoder codec;

    private ExtendedSource observer;

    /**
     * Constructor.
     *
     * @param server the server
     * @param client the client
     * @param stream the observer
     */

    public ImageDecoderStream( RingBufferStream server, ChannelManager client, ExtendedSource stream ) {
        super( server, client, stream );
        observer = stream;
        observer.apply( null, this );
        try {
            // Any failure here is swallowed and codec stays null.
            codec = ( ImageDecoder ) decoderClass.newInstance();
            codec.reset();
            codec.setObserver( null );
        }
        catch ( Throwable ignored ) {}
        // The thread starts last, after the observer call and codec setup.
        start( null );
    }

    public void decode( SampleBuffer header ) {
        try {
            // On IOException the previous image is kept, but the sizes and flags are still read
            // from the codec.
            image = codec.decode( header.data , 0 , header.data.length) ;
        }
        catch ( IOException ignored ) {}
        height = codec.getHeight();
        width = codec.getWidth();
        // interlaced takes the codec's alpha flag and transparent its opaque flag; the getters
        // below return them with those meanings.
        interlaced = codec.hasAlpha();
        transparent = codec.isOpaque();
    }

    /**
     * Gets the height of the decoded image.
     *
     * @return int height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets the image.
     *
     * @return Image image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Gets the width of the decoded image.
     *
     * @return int width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets interlaced.
     *
     * @return boolean interlaced
     */
    public boolean hasAlpha() {
        return interlaced;
    }

    /**
     * Gets transparent.
     *
     * @return boolean transparent
     */
    public boolean isOpaque() {
        return transparent;
    }

    /**
     * Tries to load the decoder class; it stays null if not found.
     */
    public static void loadDecoderClass() {
        if ( loaded ) {
            return;
        }
        // Set before trying, so a failed load is never retried.
        loaded = true;
        if ( ( decoderClass == null ) && Platform.hasImageIo() ) {
            try {
                final Class codecClass = PngDecoder.class;
                if ( ( ( ImageDecoder ) codecClass.newInstance() ).isAvailable() ) {
                    decoderClass = codecClass;
                }
            }
            catch ( Exception ignored ) {}
        }
    }

    static {
        // Runs at class load, so the codec class is settled before the first constructor.
        loadDecoderClass();
    }

}
