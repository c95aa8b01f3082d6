/*
 * NodeCombiner with code 8 and ten default child values; the int constructor puts a one-item
 * CommandList holding that numeric identifier into slot 3.
 */
package unnamed;

public class ParameterizedFilter extends NodeCombiner {

	private static final FieldValue[] DEFAULT_CHILDREN = {
	        null, null, null, null, new FloatValue(1F), new FloatValue(1F),
		new DoubleValue(0.0D), new DoubleValue(0.0D), new IntValue(1),
                null
	};

	public ParameterizedFilter() {
		super(8, DEFAULT_CHILDREN, 2);
	}

	public ParameterizedFilter(int i) {
		super(8, DEFAULT_CHILDREN, 2);
                CommandList commandlist;
		commandlist = new CommandList(new IdentifierValue(i));
		super.values[3] = commandlist;
	}

}
