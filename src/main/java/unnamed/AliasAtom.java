/*
 * Box type registered under the code 'alis', adding nothing to DataEntryBox beyond that code.
 */
package unnamed;

public class AliasAtom extends DataEntryBox {
	
    public AliasAtom() throws InvalidBoxException {
        init(null, "alis", null);
		
    }
}
