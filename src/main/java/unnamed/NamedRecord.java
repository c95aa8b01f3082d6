/*
 * Object value of type 88. The full constructor packs each string into a list at index 0 and
 * stores value at index 2, registering this record as its parent under 17 when non-null.
 */
package unnamed;

import java.util.Hashtable;

public class NamedRecord extends ObjectValue {
	private static final FieldValue[] defaults5 = new FieldValue[] { null, null, null, new FloatValue(0.0F) };
	
	
	public NamedRecord() {
		super(88, defaults5);
	}//end NamedRecord constructor
	
	public NamedRecord(String[] strings, ObjectValue value, int i, HeaderAtom header, Hashtable table) {
		super(88, defaults5, i, header, table);
		values[0] = new CommandList();
		for(int j=0; j<strings.length; ++j) ((CommandList)values[0]).add(new PackedByteString(strings[j]));
		values[2] = value;
		if(value!=null) value.setParent(this, 17);
	}//end NamedRecord constructor
	
}//end NamedRecord class
