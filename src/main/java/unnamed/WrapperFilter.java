/*
 * ObjectValue with code 82 and four default children; the constructor places the wrapped node in
 * slot 2, registered with 3.
 */
package unnamed;

public class WrapperFilter extends ObjectValue {

	private static final FieldValue[] DEFAULT_CHILDREN = {
                new FloatValue(1F), new FloatPair(0.0F, 0.0F), null,
		new FlagRecord(true)
        };
	
	public WrapperFilter() {
		super(82, DEFAULT_CHILDREN);
	}

	public WrapperFilter(ObjectValue objectvalue) {
		super(82, DEFAULT_CHILDREN);
		super.values[2] = objectvalue;
		if (objectvalue != null) {
			objectvalue.setParent(this, 3);
		}
	}
}
