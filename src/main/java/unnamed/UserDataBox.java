package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class UserDataBox extends ContainerBox {

	private Vector copyrights = new Vector();
	private Vector uuidBoxes = new Vector();
	private Hashtable otherBoxes = new Hashtable();
	private HintInformationBox hintInformation;
	private HintStatsBox hintStats;
	private InitialObjectDescriptorAtom initialObjectDescriptor;
	
    public UserDataBox() throws InvalidBoxException {
        init(null, "udta", null);
		
    }
    /**
     * The instanceof checks run in order, so a subclass of an earlier class lands in that earlier
     * branch. A second hint information, hint stats or object descriptor child raises
     * InvalidBoxException.
     */
    public void onBoxAdded(BoxChild box) throws InvalidBoxException {
        if (box instanceof CopyrightAtom) {
            copyrights.addElement(box);
        } else if (box instanceof UuidBox) {
            uuidBoxes.addElement(box);
        } else if (box instanceof HintInformationBox) {
            if (hintInformation != null) {
                throw new InvalidBoxException();
            }
            hintInformation = (HintInformationBox) box;
        } else if (box instanceof HintStatsBox) {
            if (hintStats != null) {
                throw new InvalidBoxException();
            }
            hintStats = (HintStatsBox) box;
        } else if (box instanceof InitialObjectDescriptorAtom) {
            if (initialObjectDescriptor != null) {
                throw new InvalidBoxException();
            }
            initialObjectDescriptor = (InitialObjectDescriptorAtom) box;
        } else {
            // Keyed by type, so a later child of the same type replaces the earlier one in the
            // table.
            otherBoxes.put(box.getType(), box);
        }
    }
    
    public String toString() {
        return new StringBuffer(" UserData : ").append(super.toString())
            .toString();
    }
}
