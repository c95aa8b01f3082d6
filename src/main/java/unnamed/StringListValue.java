package unnamed;

// A list value whose entries are strings.
public interface StringListValue extends ElementSet
{
    /**
     * Returns one entry per string in list order; the array may be empty.
     */
    StringValue[] getEntries();
}
