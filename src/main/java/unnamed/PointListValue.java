package unnamed;

// A list value whose entries are points.
public interface PointListValue extends ElementSet
{
    /**
     * Returns one entry per point in list order; the array may be empty.
     */
    Keyvalue[] getEntries();
}
