package unnamed;

public class HintInformationBox extends ContainerBox {
	private RtpHintAtom firstHint;
	private SdpHintAtom secondHint;
	
    public HintInformationBox() throws BoxException {
        init(null, "hnti", null);
		
    }
    
    public void onBoxAdded(Box box) throws BoxException {
        if (box instanceof RtpHintAtom) {
            if (firstHint != null) {
                throw new BoxException();
            }
            firstHint = (RtpHintAtom) box;
        } else if (box instanceof SdpHintAtom) {
            if (secondHint != null) {
                throw new BoxException();
            }
            secondHint = (SdpHintAtom) box;
        }
    }
    
    public String toString() {
        return new StringBuffer("HintInformation : ").append(super.toString())
            .toString();
    }
}
