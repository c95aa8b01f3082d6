/*
 * Codec element whose body starts with an index of hdr.secondaryBits bits, followed by the keys of
 * an ElementEntry.
 */
package unnamed;

import java.util.Hashtable;

public class WideSubBlockElement extends CodecElement
{
	private ElementEntry subBlock;
	private int index;
	
	public ElementEntry getSubBlock()
	{
		return this.subBlock;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	public WideSubBlockElement()
	{
		super(2,3);
	}
	
	/**
	 * The entry is created with zeros and the index just read, then fills its keys from the
	 * stream; writeBody emits the same index first, so both sides stay aligned.
	 */
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.index = p.readBits(hdr.secondaryBits);
		this.subBlock = new ElementEntry(0,0,0,0,this.index);
		this.subBlock.readKeys(p,hdr,entryTable);
	}
	
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		p.writeBits(this.index,hdr.secondaryBits);
		this.subBlock.writeKeys(p,hdr,entryTable);
	}
}
