/*
 * Container with code 'hnti' that records at most one RtpHintAtom and one SdpHintAtom among its
 * children.
 */
package unnamed;

public class HintInformationBox extends ContainerBox {
	private RtpHintAtom firstHint;
	private SdpHintAtom secondHint;
	
    public HintInformationBox() throws InvalidBoxException {
        init(null, "hnti", null);
		
    }
    
    /**
     * Runs as children are added. A second RTP or SDP hint child raises InvalidBoxException.
     * Children of other types are accepted without being recorded here.
     */
    public void onBoxAdded(BoxChild box) throws InvalidBoxException {
        if (box instanceof RtpHintAtom) {
            if (firstHint != null) {
                throw new InvalidBoxException();
            }
            firstHint = (RtpHintAtom) box;
        } else if (box instanceof SdpHintAtom) {
            if (secondHint != null) {
                throw new InvalidBoxException();
            }
            secondHint = (SdpHintAtom) box;
        }
    }
    
    public String toString() {
        return new StringBuffer("HintInformation : ").append(super.toString())
            .toString();
    }
}
