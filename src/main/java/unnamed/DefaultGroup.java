/*
 * An object value of kind 0x3c whose children start from one shared default set: a false flag, a
 * float of 1, two doubles of 0, two true flags, and empty slots 4, 7 and 8.
 */
package unnamed;

public class DefaultGroup extends ObjectValue {
	private static final FieldValue defaultChildren[] = {
		new FlagRecord(false),
		new FloatValue(1.0F),
		new DoubleValue(0.0),
		new DoubleValue(0.0),
		null,
		new FlagRecord(true),
		new FlagRecord(true),
		null,
		null
	};

    public DefaultGroup() {
        super(0x3c, defaultChildren);
    }

    public DefaultGroup(int id) {
        super(0x3c, defaultChildren);
        // Slot 4, empty by default, receives a command list wrapping the given identifier.
        values[4] = new CommandList(new IdentifierValue(id));
    }

}
