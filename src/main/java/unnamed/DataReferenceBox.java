package unnamed;

/**
 * Data reference box (dref): version, flags and entry count, then the
 * data entries (url, urn, alis).
 */
public class DataReferenceBox extends EntryContainerBox
{
    public DataReferenceBox() throws InvalidBoxException
    {
        init(null, "dref", null);
    }

    public DataEntryBox getEntry(int index)
    {
        return (DataEntryBox) getBox(index);
    }
}
