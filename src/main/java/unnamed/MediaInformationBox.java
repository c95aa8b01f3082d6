package unnamed;

/**
 * Media information box (minf): the data information and the sample
 * table of a track.
 */
public class MediaInformationBox extends ContainerBox
{
    private DataInformationBox dataInformation;
    private SampleTableBox sampleTable;

    public MediaInformationBox() throws InvalidBoxException
    {
        init(null, "minf", null);
    }

    public DataInformationBox getDataInformation()
    {
        return dataInformation;
    }

    public SampleTableBox getSampleTable()
    {
        return sampleTable;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof DataInformationBox)
            dataInformation = (DataInformationBox) box;
        else if (box instanceof SampleTableBox)
            sampleTable = (SampleTableBox) box;
    }
}
