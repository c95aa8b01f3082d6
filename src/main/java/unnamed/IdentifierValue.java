/*
 * Identifier encoded as a flag bit followed by either a 10-bit number, so 0 to 1023, or a packed
 * string; write mirrors the stream constructor.
 */
package unnamed;

public class IdentifierValue extends TypedValue {
    private boolean isNumeric;
    private int number;
    private PackedByteString text;

    public IdentifierValue(int n) {
        isNumeric = true;
        number = n;
    }

    public IdentifierValue(String s) {
        isNumeric = false;
        text = new PackedByteString(s);
    }

    public IdentifierValue(BitStream bs) {
        isNumeric = bs.readBit();
        if (isNumeric)
            number = bs.readBits(10);
        else
            text = new PackedByteString(bs);
    }

    public void write(BitStream bs) {
        bs.writeBit(isNumeric);
        if (isNumeric)
            bs.writeBits(number, 10);
        else
            text.write(bs);
    }

    /**
     * Meaningful only when isNumeric is true; otherwise 0.
     */
    public int getNumber() {
        return number;
    }

    public String getText() {
        // Numeric identifiers have no text, so this returns null for them.
        return text == null ? null : text.asString();
    }

    public boolean isNumeric() {
        return isNumeric;
    }
}
