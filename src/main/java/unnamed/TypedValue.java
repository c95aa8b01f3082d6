package unnamed;

import java.util.Hashtable;

/**
 * The TypedValue class represents a complex value.
 */
public abstract class TypedValue extends FieldValue
{
	/**
    * Creates a complex value.
    * 
    * @param stream Source bit stream.
    * @param header General parse state.
    * @param nodeTable Id mapper.
    * @param parent The outer object.
    * @param index Identifies parent's context.
    * @param slot The value slot within the object.
    * @throws BadEntryException The data is invalid
    */
    public static FieldValue readValue(BitStream stream, HeaderAtom header,
        Hashtable nodeTable, ObjectValue parent, int index, int slot)
        throws BadEntryException
    {
        FieldValue result;

        switch (ValueCoding.slotBits(parent.getMask(), slot))
        {
        case 1:
            result = new FlagRecord(stream);
            break;
        case 2:
            result = new BinaryBlock(stream);
            break;
        case 3:
            result = new RgbColor(stream);
            break;
        case 5:
            result = new FloatValue(stream);
            break;
        case 6:
            result = new PixelImage(stream);
            break;
        case 7:
            result = new IntValue(stream);
            break;
        case 8:
            result = ObjectValue.decode(stream, header, nodeTable, parent,
                                        index);
            break;
        case 9:
            result = new FloatQuad(stream);
            break;
        case 10:
            throw new BadEntryException();
        case 11:
            result = new PackedByteString(stream);
            break;
        case 12:
            result = new DoubleValue(stream);
            break;
        case 13:
            result = new IdentifierValue(stream);
            break;
        case 14:
            result = new FloatPair(stream);
            break;
        case 15:
            result = new FloatTriple(stream);
            break;
        default:
            throw new BadEntryException();
        }

        return result;
    }

    /**
     * Writes this value object.
     */
    public abstract void write(BitStream stream);

    public void writeTo(BitStream stream, ObjectValue parent, int index)
    {
        if (this instanceof ObjectValue)
        {
            ((ObjectValue) this).setParent(parent, index);
        }
        write(stream);
    }
}
