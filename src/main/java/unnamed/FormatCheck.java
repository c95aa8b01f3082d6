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
     * @throws BadEntryException if the flag is set
     */

    public FormatCheck( BitStream bits, HeaderAtom config ) throws BadEntryException {
        // Construction succeeds only when the flag reads false; config is never read.
        if ( !bits.readFlag() ) {
            return;
        }
        throw new BadEntryException();
    }
    
}
