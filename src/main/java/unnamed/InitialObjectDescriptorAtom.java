/*
 * ObjectDescriptorBox registered under code 'iodh', whose toString also prints the content size
 * reported by the base class.
 */
package unnamed;

public class InitialObjectDescriptorAtom extends ObjectDescriptorBox {
	
	public InitialObjectDescriptorAtom() throws InvalidBoxException {
        init(null, "iodh", null);
		
    }
    
    public String toString() {
        return new StringBuffer("Hinted InitialObjectDesciptor ")
            .append(super.toString()).append(" length: ")
            .append(super.getContentSize()).toString();
    }
}
