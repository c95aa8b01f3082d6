package unnamed;

import java.util.Hashtable;

/**
 * The RecordBlock class holds a root object and an optional entry list.
 */
public class RecordBlock extends CodecElement
{
    private ObjectValue root;
    private EntryList items;
    
    /**
     * Writes the root object and the entries.
     *
     * @param stream    Target bit stream
     * @param header    General parse state
     * @param nodeTable Object id mapper
     */
    public void writeBody(BitStream stream, HeaderAtom header, Hashtable nodeTable)
    {
        root.setParent(null, 27);
        stream.writeBits(0, 8);
        root.write(stream);

        if (items == null)
        {
            stream.writeBit(false);
        }
        else
        {
            stream.writeBit(true);
            items.writeEntries(stream, header, nodeTable);
        }
    }

    /**
     * Gets the number of items.
     *
     * @return The number of items.
     */
    public int getCount()
    {
        return items == null ? 0 : items.getCount();
    }

    /**
     * Gets the root object.
     *
     * @return The objects.
     */
    public ObjectValue getRoot()
    {
        return root;
    }

    /**
     * Gets the object's items.
     *
     * @return The object's items.
     */
    public ElementEntry[] getItems()
    {
        return items == null ? null : items.getEntries();
    }

    /**
     * Creates the element by reading a stream.
     *
     * @param stream Source bit stream
     * @param header General parse state
     * @param table  Object id mapper
     *
     * @throws BadEntryException The data is invalid
     */
    public void parseBody(BitStream stream, HeaderAtom header, Hashtable table)
        throws BadEntryException
    {
        table.clear();
        stream.readBits(6);
        header.pending = stream.readBit();
        new FormatCheck(stream, header);

        root = ObjectValue.decode(stream, header, table, null, 27);

        if (stream.readBit())
        {
            items = new EntryList(stream, header, table);
        }
        else
        {
            items = null;
        }
    }

    /**
     * Creates an empty object.
     */
    public RecordBlock()
    {
        super(3);
    }

    /**
     * Creates a block around a root object.
     *
     * @param root The root object
     */
    public RecordBlock(ObjectValue root)
    {
        super(3);
        this.root = root;
    }
}
