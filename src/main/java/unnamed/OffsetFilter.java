/*
 * ObjectValue with code 13 whose single default child is FloatPair(-1, -1).
 */
package unnamed;

public class OffsetFilter extends ObjectValue {

	private static final FieldValue[] DEFAULT_CHILDREN = {
	        new FloatPair(-1F, -1F)
	};

    	public OffsetFilter() {
		super(13, DEFAULT_CHILDREN);
	}
}
