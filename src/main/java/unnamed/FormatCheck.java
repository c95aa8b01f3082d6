package unnamed;

/**
 * Rejects input whose next flag is set.
 */

public class FormatCheck {

    /**
     * Constructor.
     *
     * @param bits the bits
     * @param config the config
     * @throws DecodeException if the flag is set
     */

    public FormatCheck( BitReader bits, Context config ) throws DecodeException {
        if ( !bits.readFlag() ) {
            return;
        }
        throw new DecodeException();
    }
    
}
