package unnamed;

/**
 * Sample description box (stsd): version, flags and entry count, then
 * the sample entries.
 */
public class SampleDescriptionBox extends EntryContainerBox
{
    public SampleDescriptionBox() throws InvalidBoxException
    {
        init(null, "stsd", null);
    }

    public int getCount()
    {
        return getBoxCount();
    }

    public SampleEntry getEntry(int index)
    {
        return (SampleEntry) getBox(index);
    }
}
