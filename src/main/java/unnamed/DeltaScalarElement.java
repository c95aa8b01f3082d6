/*
 * Codec element holding one integer, which is read from and written to the stream in
 * hdr.secondaryBits bits, so both sides must use the same header.
 */
package unnamed;

import java.util.Hashtable;

public class DeltaScalarElement extends CodecElement
{
	private int value;
	
	public int getValue()
	{
		return this.value;
	}
	
	public DeltaScalarElement()
	{
		super(1,3);
	}
	
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.value = p.readBits(hdr.secondaryBits);
	}
	
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable)
	{
		p.writeBits(this.value,hdr.secondaryBits);
	}
}
