package unnamed;

/**
 * Track hint information with SDP text ("sdp " in hnti): its content is skipped.
 */
public class SdpHintAtom extends GenericBox
{
    public SdpHintAtom() throws InvalidBoxException
    {
        init(null, "sdp ", null);
    }
}
