/*
 * Codec element whose body is an entry index, a count coded under that entry's mask, and a nested
 * FieldValue sized by ValueCoding from mask and count; unlike the channel elements, it has no mode
 * field.
 */
package unnamed;

import java.util.Hashtable;

public class TableElement extends CodecElement
{
	private FieldValue subBlock;
	private int primaryCount;
	private int tableType;
	private int elementIndex;
	private int secondaryCount;
	
	public FieldValue getSubBlock()
	{
		return this.subBlock;
	}
	
	public int getPrimaryCount()
	{
		return this.primaryCount;
	}

	public int getElementIndex()
	{
		return this.elementIndex;
	}
	
	public TableElement()
	{
		super(2,1);
	}    
	
	/**
	 * Throws BadEntryException when entryTable lacks the index; otherwise the count yields the
	 * slot width len and the offset passed to FieldValue.readValue.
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
		this.secondaryCount = ValueCoding.slotOffset(this.tableType,this.primaryCount,1);
		final int len = ValueCoding.slotWidth(this.tableType,this.primaryCount);
		this.subBlock = FieldValue.readValue(p,hdr,entryTable,val,len,this.secondaryCount);
	}
	
	/**
	 * Writes the index, the coded offset and the nested value against the entry's parent index; a
	 * missing entry throws after the index bits are already written.
	 */
	public void writeBody(final BitStream p, final HeaderAtom hdr, final Hashtable entryTable) throws BadEntryException
	{
		p.writeBits(this.elementIndex,hdr.primaryBits);
		final ObjectValue val = (ObjectValue)entryTable.get(new Integer(this.elementIndex));
		if(val == null)
			throw new BadEntryException();
		this.tableType = val.getMask();
		ValueCoding.writeValue(p,this.tableType,1,this.secondaryCount);
		final int offset = val.getParentIndex();
		this.subBlock.writeTo(p,val,offset);
	}
}
