package unnamed;

import java.util.Hashtable;

public abstract class FieldValue
{
    /**
     * Creates a value.
     *
     * @param stream    Source bit stream.
     * @param header    General parse state
     * @param nodeTable Id mapper
     * @param parent    The outer object.
     * @param index     Identifies parent's context.
     * @param slot      The slot within the parent
     *
     * @return The value.
     *
     * @throws BadEntryException The data is invalid
     */
    public static FieldValue readValue(BitStream stream, HeaderAtom header,
        Hashtable nodeTable, ObjectValue parent, int index, int slot)
        throws BadEntryException
    {
        FieldValue result;

        if (ValueCoding.isTyped(parent.getMask(), slot))
        {
            result = TypedValue.readValue(stream, header, nodeTable, parent,
                                          index, slot);
        }
        else
        {
            result = new CommandList(stream, header, nodeTable, parent, index,
                                     slot);
        }
        return result;
    }

    /**
     * Writes this value object.
     *
     * @param stream bitstream to write onto
     */
    public abstract void writeTo(BitStream stream, ObjectValue parent, int index);
}
