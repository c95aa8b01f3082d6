package unnamed;

/**
 * Movie hint information for RTP ("rtp " in hnti): its content is skipped.
 */
public class RtpHintAtom extends GenericBox
{
    public RtpHintAtom() throws InvalidBoxException
    {
        init(null, "rtp ", null);
    }
}
