package unnamed;

import java.util.Hashtable;

/**
 * The ObjectValue class represents an object value which is either a
 * reference or a set of slot values over defaults.
 */
public class ObjectValue extends TypedValue
{
    private HeaderAtom header;
    private Hashtable nodeTable;
    private ObjectValue parent;
    private int parentIndex;
    private int mask;
    private boolean isRef;
    private int refId, id;
    private boolean hasId;
    private String label;
    private int slotCount;
    private FieldValue[] defaults;
    public FieldValue[] values;

    /**
     * Decodes an object.
     *
     * @param stream    Source bit stream.
     * @param header    General parse state.
     * @param nodeTable Id mapper.
     * @param parent    The outer object.
     * @param index     Identifies parent's context.
     *
     * @return The decoded value or a reference.
     *
     * @throws BadEntryException The data is invalid.
     */
    public static ObjectValue decode(BitStream stream, HeaderAtom header,
        Hashtable nodeTable, ObjectValue parent, int index)
        throws BadEntryException
    {
        Class classExtent = null;

        // Check for reference
        if (stream.readBit())
        {
            return new ObjectValue(stream.readBits(header.primaryBits), header,
                                   nodeTable, parent, index);
        }

        // Make extent
        int localMask = ValueCoding.readFirst(stream, index);
        try
        {
            switch (localMask)
            {
            case 0x00:
                classExtent = AnchorTemplate.class;
                break;
            case 0x01:
                classExtent = AnimationStreamTemplate.class;
                break;
            case 0x02:
                classExtent = TwoInputFilter.class;
                break;
            case 0x03:
                classExtent = AudioBufferTemplate.class;
                break;
            case 0x04:
                classExtent = AudioClipTemplate.class;
                break;
            case 0x05:
                classExtent = AudioDelayTemplate.class;
                break;
            case 0x06:
                classExtent = AudioFXTemplate.class;
                break;
            case 0x07:
                classExtent = AudioMixTemplate.class;
                break;
            case 0x08:
                classExtent = ParameterizedFilter.class;
                break;
            case 0x09:
                classExtent = AudioSwitchTemplate.class;
                break;
            case 0x0B:
                classExtent = Background2DTemplate.class;
                break;
            case 0x0D:
                classExtent = OffsetFilter.class;
                break;
            case 0x0F:
                classExtent = CircleTemplate.class;
                break;
            case 0x11:
                classExtent = ColorTemplate.class;
                break;
            case 0x12:
                classExtent = ColorInterpolatorTemplate.class;
                break;
            case 0x15:
                classExtent = ConditionalTemplate.class;
                break;
            case 0x18:
                classExtent = Coordinate2DTemplate.class;
                break;
            case 0x1A:
                classExtent = CoordinateInterpolator2DTemplate.class;
                break;
            case 0x1B:
                classExtent = Curve2DTemplate.class;
                break;
            case 0x1F:
                classExtent = DiscSensorTemplate.class;
                break;
            case 0x2B:
                classExtent = FontDescriptor.class;
                break;
            case 0x2C:
                classExtent = FormTemplate.class;
                break;
            case 0x2D:
                classExtent = GroupTemplate.class;
                break;
            case 0x2E:
                classExtent = DefaultTemplate.class;
                break;
            case 0x30:
                classExtent = IndexedFaceSet2DTemplate.class;
                break;
            case 0x32:
                classExtent = IndexedLineSet2DTemplate.class;
                break;
            case 0x33:
                classExtent = InlineTemplate.class;
                break;
            case 0x35:
                classExtent = Layer2DTemplate.class;
                break;
            case 0x37:
                classExtent = LayoutTemplate.class;
                break;
            case 0x38:
                classExtent = LinePropertiesTemplate.class;
                break;
            case 0x39:
                classExtent = ListeningPointTemplate.class;
                break;
            case 0x3B:
                classExtent = ColorSpaceObject.class;
                break;
            case 0x3C:
                classExtent = DefaultGroup.class;
                break;
            case 0x40:
                classExtent = SimpleNodeCombiner.class;
                break;
            case 0x42:
                classExtent = PixelTextureTemplate.class;
                break;
            case 0x44:
                classExtent = PlaneSensor2DTemplate.class;
                break;
            case 0x47:
                classExtent = PointSet2DTemplate.class;
                break;
            case 0x49:
                classExtent = PositionInterpolator2DTemplate.class;
                break;
            case 0x4A:
                classExtent = ProximitySensor2DTemplate.class;
                break;
            case 0x4D:
                classExtent = RectangleTemplate.class;
                break;
            case 0x4E:
                classExtent = ScalarInterpolatorTemplate.class;
                break;
            case 0x50:
                classExtent = MixFilter.class;
                break;
            case 0x52:
                classExtent = WrapperFilter.class;
                break;
            case 0x56:
                classExtent = SwitchTemplate.class;
                break;
            case 0x57:
                classExtent = TermCapTemplate.class;
                break;
            case 0x58:
                classExtent = NamedRecord.class;
                break;
            case 0x59:
                classExtent = TextureCoordinateTemplate.class;
                break;
            case 0x5A:
                classExtent = TextureTransformTemplate.class;
                break;
            case 0x5B:
                classExtent = TimeSensorTemplate.class;
                break;
            case 0x5C:
                classExtent = TouchSensorTemplate.class;
                break;
            case 0x5E:
                classExtent = Transform2DTemplate.class;
                break;
            case 0x5F:
                classExtent = ValuatorTemplate.class;
                break;
            case 0x63:
                classExtent = WorldInfoTemplate.class;
                break;
            case 0x6E:
                classExtent = MaterialKeyTemplate.class;
                break;
            case 0x70:
                classExtent = TemporalTransformTemplate.class;
                break;
            case 0x71:
                classExtent = TemporalGroupTemplate.class;
                break;
            case 0x72:
                classExtent = ServerCommandTemplate.class;
                break;
            case 0x73:
                classExtent = InputSensorTemplate.class;
                break;
            case 0x74:
                classExtent = MatteTextureTemplate.class;
                break;
            case 0x76:
                classExtent = MediaControlTemplate.class;
                break;
            case 0x77:
                classExtent = MediaSensorTemplate.class;
                break;
            }
        }
        catch (Exception exception)
        {
        }

        ObjectValue result = null;
        if (classExtent != null)
        {
            try
            {
                result = (ObjectValue) classExtent.newInstance();
            }
            catch (Exception exception)
            {
            }
        }

        if (result == null)
        {
            result = new ObjectValue(localMask, null);
        }

        result.readFields(stream, header, nodeTable, parent, index);
        return result;
    }

    /**
     * Writes this object.
     */
    public void write(BitStream stream)
    {
        stream.writeBit(isRef);
        if (!isRef)
        {
            ValueCoding.writeMask(stream, parentIndex, mask);
            stream.writeBit(hasId);

            if (hasId)
            {
                stream.writeBits(id, header.primaryBits);
                if (header.pending)
                {
                    stream.writeString(label);
                    stream.writeBits(0, 8);
                }
            }

            boolean boolOnly = true;
            stream.writeBit(boolOnly);

            if (boolOnly)
            {
                for (int i = 0; i < slotCount; i++)
                {
                    if (ValueCoding.hasSlot(mask, i))
                    {
                        if (isModified(i))
                        {
                            stream.writeBit(true);
                            int width = ValueCoding.slotWidth(mask, i);
                            values[i].writeTo(stream, this, width);
                        }
                        else
                        {
                            stream.writeBit(false);
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < slotCount; i++)
                {
                    if (ValueCoding.hasSlot(mask, i) && isModified(i))
                    {
                        ValueCoding.writeValue(stream, mask, 0, i);
                        stream.writeBit(false);
                        int width = ValueCoding.slotWidth(mask, i);
                        values[i].writeTo(stream, this, width);
                    }
                }
                stream.writeBit(true);
            }
        }
        else
        {
            stream.writeBits(refId, header.primaryBits);
        }
    }

    private boolean isModified(int slot)
    {
        return values[slot] == null ? false
            : !values[slot].equals(defaults[slot]);
    }

    /**
     * Gets general state.
     *
     * @return General state.
     */
    public HeaderAtom getHeader()
    {
        return header;
    }

    /**
     * Gets the index of the parent context.
     *
     * @return The index of the parent context.
     */
    public int getParentIndex()
    {
        return parentIndex;
    }

    /**
     * Gets an attribute.
     *
     * @return The attribute or null.
     */
    public FieldValue getValue(int flag)
    {
        return values[flag] != null ? values[flag] : defaults[flag];
    }

    /**
     * Gets the object's id.
     *
     * @return The object's id.
     */
    public int getId()
    {
        return id;
    }

    /**
     * Gets the object's node table index.
     *
     * @return The object's node table index.
     */
    public int getIndex()
    {
        return id;
    }

    /**
     * Check whether the object is a reference.
     *
     * @return Whether the object is a reference.
     */
    public boolean isRef()
    {
        return isRef;
    }

    /**
     * Gets the value mask.
     *
     * @return The value mask.
     */
    public int getMask()
    {
        return mask;
    }

    /**
     * Check whether the object has an identity.
     *
     * @return Whether the object has an identity.
     */
    public boolean hasId()
    {
        return hasId;
    }

    /**
     * Gets the node table.
     *
     * @return The node table.
     */
    public Hashtable getNodeTable()
    {
        return nodeTable;
    }

    /**
     * Creates the object by reading a stream.
     *
     * @param stream    Source bit stream.
     * @param header    General parse state.
     * @param nodeTable Id mapper.
     * @param parent    The outer object.
     * @param index     Identifies parent's context.
     *
     * @throws BadEntryException The data is invalid.
     */
    public void readFields(BitStream stream, HeaderAtom header,
        Hashtable nodeTable, ObjectValue parent, int index)
        throws BadEntryException
    {
        this.header = header;
        this.nodeTable = nodeTable;
        this.parent = parent;
        this.parentIndex = index;

        hasId = stream.readBit();
        if (hasId)
        {
            this.id = stream.readBits(this.header.primaryBits);
            this.nodeTable.put(new Integer(id), this);

            if (this.header.pending)
            {
                label = stream.readString();
            }
        }

        if (stream.readBit())
        {
            for (int i = 0; i < slotCount; i++)
            {
                if (ValueCoding.hasSlot(mask, i))
                {
                    if (stream.readBit())
                    {
                        int width = ValueCoding.slotWidth(mask, i);
                        values[i] = FieldValue.readValue(stream, this.header,
                                                     this.nodeTable, this,
                                                     width, i);
                    }
                }
            }
        }
        else
        {
            while (!stream.readBit())
            {
                int i = ValueCoding.readIndex(stream, mask, 0);
                int width = ValueCoding.slotWidth(mask, i);
                values[i] = FieldValue.readValue(stream, this.header, this.nodeTable,
                                             this, width, i);
            }
        }
    }

    /**
     * Check whether the object is identified.
     *
     * @return Whether the object is identified.
     */
    public boolean isIdentified()
    {
        return hasId;
    }

    /**
     * Sets the reference context.
     *
     * @param header    Parse state.
     * @param nodeTable Node table.
     * @param parent    Outer object.
     * @param index     The index within the outer object.
     */
    public void setContext(HeaderAtom header, Hashtable nodeTable,
        ObjectValue parent, int index)
    {
        this.header = header;
        this.nodeTable = nodeTable;
        this.parent = parent;
        this.parentIndex = index;
    }

    /**
     * Sets the outer object.
     *
     * @param parent The outer object.
     * @param index  Identifies parent's context.
     */
    public void setParent(ObjectValue parent, int index)
    {
        this.parent = parent;
        this.parentIndex = index;
    }

    /**
     * Creates an object without identity.
     *
     * @param localMask The value mask.
     * @param defaults  The default slot values.
     */
    public ObjectValue(int localMask, FieldValue[] defaults)
    {
        isRef = false;
        this.mask = localMask;
        this.hasId = false;
        slotCount = ValueCoding.countSlots(this.mask);
        values = new FieldValue[slotCount];
        this.defaults = defaults;
    }

    /**
     * Creates a reference to another object.
     */
    public ObjectValue(int refId, HeaderAtom header, Hashtable nodeTable,
        ObjectValue parent, int index)
    {
        isRef = true;
        this.refId = refId;
        this.id = refId;
        this.header = header;
        this.nodeTable = nodeTable;
        this.parent = parent;
        this.parentIndex = index;
    }

    public ObjectValue(int localMask, FieldValue[] defaults, int id, HeaderAtom header,
        Hashtable table)
    {
        // Not a reference.
        isRef = false;
        // Set up the mask and map the id
        this.mask = localMask;
        this.hasId = true;
        this.id = id;
        slotCount = ValueCoding.countSlots(mask);
        values = new FieldValue[slotCount];
        this.defaults = defaults;
        this.header = header;
        table.put(new Integer(this.id), this);
    }
}
