package unnamed;

// A list value whose entries are colors.
public interface ColorListValue extends ElementSet
{
    /**
     * Returns one entry per color in list order; the array may be empty.
     */
    ColorValue[] getEntries();
}
