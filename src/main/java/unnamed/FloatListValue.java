package unnamed;

// A list value whose entries are floats.
public interface FloatListValue extends ElementSet
{
    /**
     * Returns one entry per float in list order; the array may be empty.
     */
    FloatSource[] getEntries();
}
