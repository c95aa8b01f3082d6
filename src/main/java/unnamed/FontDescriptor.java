/*
 * Object value of type 43 with nine fields that starts from defaults4. The second constructor
 * overrides the first list, the second list, the float at index 5 and the string at index 7, and
 * leaves the flags and index 3 at their defaults.
 */
package unnamed;

public class FontDescriptor extends ObjectValue {
	private static final FieldValue[] defaults4 = 
		new FieldValue[] { new CommandList( new PackedByteString("SERIF") ), new FlagRecord(true), 
								 new CommandList( new PackedByteString("BEGIN") ), 
								 new PackedByteString( "" ), new FlagRecord(true), 
								 new FloatValue( 1.0F ), new FloatValue( 1.0F ), 
								 new PackedByteString( "PLAIN" ), new FlagRecord( true ) };
	
	
	public FontDescriptor() {
		super(43, defaults4);
	}//end FontDescriptor constructor
	
	public FontDescriptor(String string1, String string2, String[] strings, int i) {
		super(43, defaults4);
		values[0] = new CommandList(new PackedByteString(string1));
		// strings must hold at least one entry. A second entry is appended to the same list, and
		// any further entries are ignored.
		values[2] = new CommandList(new PackedByteString(strings[0]));
		if(strings.length>1) ((CommandList)values[2]).add(new PackedByteString(strings[1]));
		values[5] = new FloatValue( i );
		values[7] = new PackedByteString(string2);
	}//end FontDescriptor constructor

}//end FontDescriptor class
