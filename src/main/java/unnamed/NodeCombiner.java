package unnamed;

import java.util.Hashtable;

/**
 * An object value with a children field, into which child objects are attached.
 */
public class NodeCombiner extends ObjectValue
{
    private int fieldIndex;

    public NodeCombiner(int localMask, FieldValue[] defaults, int fieldIndex)
    {
        super(localMask, defaults);
        this.fieldIndex = fieldIndex;
    }

    public NodeCombiner(int localMask, FieldValue[] defaults, int fieldIndex, int id,
        HeaderAtom header, Hashtable table)
    {
        super(localMask, defaults, id, header, table);
        this.fieldIndex = fieldIndex;
    }

    /**
     * Gets the index of the children field.
     *
     * @return The index of the children field.
     */
    public int getFieldIndex()
    {
        return fieldIndex;
    }

    /**
     * Inserts a child at a position of the children field.
     */
    public void attach(ObjectValue child, int position)
    {
        children().insert(child, position);
    }

    /**
     * Appends a child to the children field.
     */
    public void attach(ObjectValue child)
    {
        children().add(child);
    }

    private CommandList children()
    {
        if (values[fieldIndex] == null)
        {
            values[fieldIndex] = new CommandList();
        }
        return (CommandList) values[fieldIndex];
    }
}
