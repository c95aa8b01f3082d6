/*
 * Codec element, passing 2 and 0 to CodecElement, whose body is an index of hdr.primaryBits bits
 * followed by a nested ObjectValue that is decoded and written with the argument 30.
 */
package unnamed;

import java.util.Hashtable;

public class BlockReferenceElement extends CodecElement
{
	private ObjectValue innerBlock;
	private int index;
	
	public ObjectValue getInnerBlock()
	{
		return this.innerBlock;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	public BlockReferenceElement()
	{
		super(2,0);
	}
	
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.index = p.readBits(hdr.primaryBits);
		this.innerBlock = ObjectValue.decode(p,hdr,entryTable,null,30);
	}
	
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		p.writeBits(this.index,hdr.primaryBits);
		// The parent is reset before writing, using the same 30 passed when decoding.
		this.innerBlock.setParent(null,30);
		this.innerBlock.write(p);
	}
}
