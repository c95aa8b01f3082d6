/*
 * ObjectValue created with code 80 and two child slots; the two-argument constructor fills slots 0
 * and 1, calling setParent on each with itself and 2 or 18.
 */
package unnamed;

public class MixFilter extends ObjectValue {

	private static final FieldValue[] DEFAULT_CHILDREN = {
	        null, null
	};

	public MixFilter() {
		super(80, DEFAULT_CHILDREN);
	}

	public MixFilter(ObjectValue objectvalue,
			 ObjectValue objectvalue1) {
		super(80, DEFAULT_CHILDREN);
                super.values[0] = objectvalue;
		super.values[1] = objectvalue1;
		if (objectvalue != null) {
			objectvalue.setParent(this, 2);
		}
		if (objectvalue1 != null) {
			objectvalue1.setParent(this, 18);
		}
	}
}
