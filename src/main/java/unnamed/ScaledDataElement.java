/*
 * Codec element, passing 0 and 2 to CodecElement, with a body of entry index, coded count, 2-bit
 * mode, a 16-bit offset for mode 0 only, and a nested TypedValue sized from the entry's mask and
 * the count.
 */
package unnamed;

import java.util.Hashtable;

public class ScaledDataElement extends CodecElement
{
	private int primaryCount;
	private int offsetValue;
	private int mode;
	private int elementIndex;
	private TypedValue subElement;
	private int tableType;
	private int secondaryCount;
	
	public TypedValue getSubElement()
	{
		return this.subElement;
	}
	
	public int getPrimaryCount()
	{
		return this.primaryCount;
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	public int getElementIndex()
	{
		return this.elementIndex;
	}
	
	public int getOffsetValue()
	{
		return this.offsetValue;
	}
	
	public ScaledDataElement()
	{
		super(0,2);
	}
	
	/**
	 * Each read depends on the one before: the index selects the entry, the entry's mask decodes
	 * the count, and mask and count give the width and offset for the sub value.
	 */
	public void parseBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		this.elementIndex = p.readBits(hdr.primaryBits);
		final ObjectValue val = (ObjectValue)entryTable.get(new Integer(this.elementIndex));
		// Parsing stops with BadEntryException when the index has no entry.
		if(val == null)
			throw new BadEntryException();
		this.tableType = val.getMask();
		this.primaryCount = ValueCoding.readValue(p,this.tableType,1);
		this.secondaryCount = ValueCoding.slotOffset(this.tableType,this.primaryCount,1);
		this.mode = p.readBits(2);
		if(this.mode == 0)
			this.offsetValue = p.readBits(16);
		this.subElement = (TypedValue)TypedValue.readValue(p,hdr,entryTable,val,ValueCoding.slotWidth(this.tableType,this.primaryCount),this.secondaryCount);
	}
	
	/**
	 * tableType is refreshed from the entry here, so it is set even for an element that was never
	 * parsed; a missing entry throws after the index is written.
	 */
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		p.writeBits(this.elementIndex,hdr.primaryBits);
		final ObjectValue val = (ObjectValue)entryTable.get(new Integer(this.elementIndex));
		if(val == null)
			throw new BadEntryException();
		this.tableType = val.getMask();
		ValueCoding.writeValue(p,this.tableType,1,this.secondaryCount);
		p.writeBits(this.mode,2);
		if(this.mode == 0)
			p.writeBits(this.offsetValue,16);
		// The sub value is written against the entry's parent index.
		final int offset = val.getParentIndex();
		this.subElement.writeTo(p,val,offset);
	}
}
