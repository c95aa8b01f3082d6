/*
 * Codec element whose whole body is an ElementEntry: parsing constructs one from the stream,
 * header and table, and writing emits it through writeKeys.
 */
package unnamed;

import java.util.Hashtable;

public class SubBlockElement extends CodecElement
{
	private ElementEntry subBlock;
	
	public ElementEntry getSubBlock()
	{
		return this.subBlock;
	}
	
	public SubBlockElement()
	{
		super(0,3);
	}
	
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.subBlock = new ElementEntry(p,hdr,entryTable);
	}
	
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		this.subBlock.writeKeys(p,hdr,entryTable);
	}
}
