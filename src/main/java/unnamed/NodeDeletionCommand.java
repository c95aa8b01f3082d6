/*
 * Codec element holding one integer stored in hdr.primaryBits bits; parseBody and writeBody touch
 * only that field.
 */
package unnamed;

import java.util.Hashtable;

public class NodeDeletionCommand extends CodecElement
{
	private int value;
	
	public int getValue()
	{
		return this.value;
	}
	
	public NodeDeletionCommand()
	{
		super(1,0);
	}
	
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		this.value = p.readBits(hdr.primaryBits);
	}
	
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		p.writeBits(this.value,hdr.primaryBits);
	}
}
