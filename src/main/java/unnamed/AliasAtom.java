package unnamed;

public class AliasAtom extends DataEntryBox {
	
    public AliasAtom() throws BoxException {
        init(null, "alis", null);
		
    }
}
