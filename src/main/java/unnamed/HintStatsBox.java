/*
 * Container with code 'hinf' that collects its MaxRateAtom children in a vector as they are added.
 */
package unnamed;

import java.util.Vector;

public class HintStatsBox extends ContainerBox {
    private Vector hintStats = new Vector();
		
    public HintStatsBox() throws InvalidBoxException {
        init(null, "hinf", null);
		
    }
    
    /**
     * Records the atom, attaches it through addBox, then initialises it again with this box as the
     * first argument while keeping its own type code and uuid.
     */
    public void addHintStat(MaxRateAtom hintStat) throws InvalidBoxException {
        hintStats.addElement(hintStat);
        addBox(hintStat);
        hintStat.init(this, hintStat.getType(), hintStat.getUuid());
    }
    
    public void onBoxAdded(BoxChild box) throws InvalidBoxException {
        if (box instanceof MaxRateAtom) {
            addHintStat((MaxRateAtom) box);
        }
    }
    
    public String toString() {
        return new StringBuffer("HintStats : ").append(super.toString())
            .toString();
    }
}
