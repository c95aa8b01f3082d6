package unnamed;

public class ValueCoding implements ValueCodingMarker
{
    /**
     * Extracts a value.
     *
     * @param stream Source bit stream.
     * @param mask   Value mask.
     * @param index  Value index.
     */
    public static int readValue(BitStream stream, int mask, int index)
    {
        return stream.readBits(slotIndex(mask, index));
    }

    /**
     * Extracts a value index.
     *
     * @param stream Source bit stream.
     * @param mask   Value mask.
     * @param index  Value index.
     */
    public static int readIndex(BitStream stream, int mask, int index)
    {
        return slotOffset(mask, stream.readBits(slotIndex(mask, index)), index);
    }

    private static int findSlot(int mask, BitStream stream, int depth)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }

        int bitValue = stream.readBits(slotValue(mask, depth));
        if (bitValue == 0)
        {
            return findSlot(mask + 1, stream, depth);
        }

        return slotMask(mask, depth, bitValue);
    }
    
    /**
     * Extracts a value type.
     *
     * @param stream Source bit stream.
     * @param value  Value mask.
     */
    public static int readFirst(BitStream stream, int value)
    {
        return findSlot(1, stream, value);
    }

    /**
     * Writes a typical value.
     *
     * @param stream Target bit stream.
     * @param mask   Value mask.
     * @param index  Value index.
     * @param value  Value to write.
     */
    public static void writeValue(BitStream stream, int mask, int index,
        int value)
    {
        int bitCount = slotIndex(mask, index);
        stream.writeBits(bitAt(mask, value, index), bitCount);
    }

    private static void writeSlot(int mask, BitStream stream, int value, int bitAmount)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }

        if (bitAmount >= maskOffset(mask))
        {
            stream.writeBits(0, slotValue(mask, value));
            writeSlot(mask + 1, stream, value, bitAmount);
        }
        else
        {
            int slotType = slotType(mask, value);
            int slotShift = slotShift(mask, value, bitAmount);
            if (slotShift == -1)
            {
                throw new IllegalArgumentException();
            }
            stream.writeBits(slotShift, slotType);
        }
    }
    
    /**
     * Write a value mask.
     *
     * @param stream Target bit stream.
     * @param value  Index to write.
     * @param mask   Value mask to write.
     */
    public static void writeMask(BitStream stream, int value, int mask)
    {
        writeSlot(1, stream, value, mask);
    }

    /**
     * Gets the bit size of a value.
     *
     * @param mask  Value mask.
     * @param index Value to query.
     *
     * @return The bit size of the value.
     */
    public static int countBits(int mask, int index)
    {
        return NodeTables.countBits(mask, index);
    }

    /**
     * Derives the current bit string from a number.
     *
     * @param mask  Value mask.
     * @param value Bit string.
     * @param index Value to query.
     *
     * @return The bit at the requested index.
     */
    public static int bitAt(int mask, int value, int index)
    {
        return NodeTables.bitAt(mask, value, index);
    }

    /**
     * Gets a value's type.
     *
     * @param mask  Value mask
     * @param index Value to query.
     */
    public static int slotBits(int mask, int index)
    {
        return NodeTables.slotBits(mask, index);
    }

    /**
     * Distills an index from a bit string.
     *
     * @param mask  Value mask.
     * @param index Bit string.
     * @param value Value index.
     *
     * @return Index of the value.
     */
    public static int slotOffset(int mask, int index, int value)
    {
        return NodeTables.slotOffset(mask, index, value);
    }

    /**
     * Gets the bit size of a value.
     *
     * @param mask  Value mask.
     * @param depth Value index.
     *
     * @return The bit size of the value.
     */
    public static int slotWidth(int mask, int depth)
    {
        return countBits(mask, depth);
    }

    public static int slotShift(int mask, int bitValue, int depth)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }
        return NodeTables.shiftAmount(bitValue, depth);
    }

    public static int slotMask(int mask, int bitValue, int depth)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }
        return NodeTables.slotMask(mask, bitValue, depth);
    }

    public static int slotType(int mask, int depth)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }
        return NodeTables.slotType(mask, depth);
    }

    /**
     * Weights a mask.
     *
     * @param mask  Value mask.
     * @param index The bit to read.
     *
     * @return The value area at the requested index.
     */
    public static int slotValue(int mask, int index)
    {
        int result = 0;
        if (index >= 0 && index < maskWidth(mask))
        {
            result = slotType(mask, index);
            if (mask == 2 && result == 0)
            {
                result = 1;
            }
        }
        else if (mask == 2)
        {
            result = 1;
        }
        return result;
    }

    /**
     * Gets the length of a mask's section at an index.
     *
     * @param depth Value mask.
     * @param index The bit to read.
     *
     * @return The length of the mask's part at the requested index.
     */
    public static int slotIndex(int depth, int index)
    {
        return NodeTables.slotIndex(depth, index);
    }

    /**
     * Gets the number of values used by a mask.
     *
     * @param value Value mask.
     *
     * @return The number of values described by the mask.
     */
    public static int countSlots(int value)
    {
        return NodeTables.countSlots(value);
    }

    public static int maskWidth(int mask)
    {
        if (mask > maxDepth())
        {
            throw new IllegalArgumentException();
        }
        return NodeTables.maskWidth(mask);
    }

    public static int maskOffset(int value)
    {
        if (value > maxDepth())
        {
            throw new IllegalArgumentException();
        }
        return NodeTables.maskOffset(value);
    }

    /**
     * Gets the highest valid mask number.
     *
     * @return The highest valid mask number.
     */
    public static int maxDepth()
    {
        return NodeTables.maxDepth();
    }

    /**
     * Determines whether a value is in a mask.
     *
     * @param mask  Value mask.
     * @param value Bit to search.
     *
     * @return Whether the mask contains the bit.
     */
    public static boolean hasSlot(int mask, int value)
    {
        return bitAt(mask, value, 0) != -1;
    }

    public static boolean isTyped(int mask, int index)
    {
        return NodeTables.isTyped(mask, index);
    }
}
