/*
 * Object value of type 46 with three slots; the id constructor writes a command list for the id
 * and two false flags over the defaults.
 */
package unnamed;

public class DefaultTemplate extends ObjectValue {
	private static final FieldValue[] defaults2 = new FieldValue[] {
		null,
		new FlagRecord(true),
		new FlagRecord(true)
	};

	public DefaultTemplate() {
		super(46, defaults2);
	}

	public DefaultTemplate(int id) {
		super(46, defaults2);
		this.values[0] = new CommandList(new IdentifierValue(id));
		this.values[1] = new FlagRecord(false);
		this.values[2] = new FlagRecord(false);
	}
}
