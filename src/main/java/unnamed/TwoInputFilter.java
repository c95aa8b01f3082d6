/*
 * ObjectValue with code 2 and three child slots. The one-argument constructor fills slot 1 and
 * registers it with 25; the two-argument form also fills slot 0, registered with 20. Slot 2 keeps
 * its default null.
 */
package unnamed;

public class TwoInputFilter extends ObjectValue {

	private static final FieldValue[] DEFAULT_CHILDREN = {
	        null, null, null
	};

	public TwoInputFilter() {
		super(2, DEFAULT_CHILDREN);
	}

	public TwoInputFilter(ObjectValue objectvalue) {
		super(2, DEFAULT_CHILDREN);
		super.values[1] = objectvalue;
		if (objectvalue != null) {
			objectvalue.setParent(this, 25);
		}
        }

	public TwoInputFilter(ObjectValue objectvalue,
			      ObjectValue objectvalue1) {
		super(2, DEFAULT_CHILDREN);
		super.values[0] = objectvalue;
		super.values[1] = objectvalue1;
		if (objectvalue != null) {
			objectvalue.setParent(this, 20);
		}
		if (objectvalue1 != null) {
			objectvalue1.setParent(this, 25);
                }
	}
}
