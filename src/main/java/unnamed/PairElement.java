/*
 * Codec element holding an entry index, a count coded under that entry's mask, a 2-bit mode and,
 * for mode 0 only, a 16-bit extended value; it carries no nested value.
 */
package unnamed;

import java.util.Hashtable;

public class PairElement extends CodecElement
{
	private int primaryCount;
	private int extendedValue;
	private int mode;
	private int elementIndex;
	private int tableType;
	private int offset;
	
	public int getMode()
	{
		return this.mode;
	}

	public int getPrimaryCount()
	{
		return this.primaryCount;
	}
	
	public int getElementIndex()
	{
		return this.elementIndex;
	}
	
	public int getExtendedValue()
	{
		return this.extendedValue;
	}
	
	public PairElement()
	{
		super(1,2);
	}

	/**
	 * Reads the index and throws BadEntryException if entryTable has no entry for it, then reads
	 * the count, the mode and the optional 16 bits. offset is derived from the count rather than
	 * read.
	 */
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.elementIndex = p.readBits(hdr.primaryBits);
		final ObjectValue val = (ObjectValue)entryTable.get(new Integer(this.elementIndex));
		if(val == null)
		{
			throw new BadEntryException();
		}
		this.tableType = val.getMask();
		this.primaryCount = ValueCoding.readValue(p,this.tableType,1);
		this.offset = ValueCoding.slotOffset(this.tableType,this.primaryCount,1);
		this.mode = p.readBits(2);
		if(this.mode == 0)
			this.extendedValue = p.readBits(16);
	}
	
	/**
	 * Writes the same fields in parse order, coding offset through ValueCoding.writeValue; a
	 * missing entry throws after the index bits are already written.
	 */
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		p.writeBits(this.elementIndex,hdr.primaryBits);
		final ObjectValue val = (ObjectValue)entryTable.get(new Integer(this.elementIndex));
		if(val == null)
		{
			throw new BadEntryException();
		}
		this.tableType = val.getMask();
		ValueCoding.writeValue(p,this.tableType,1,this.offset);
		p.writeBits(this.mode,2);
		if(this.mode == 0)
			p.writeBits(this.extendedValue,16);
	}
}
