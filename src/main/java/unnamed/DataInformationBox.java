package unnamed;

/**
 * Data information box (dinf), holding the data reference box.
 */
public class DataInformationBox extends ContainerBox
{
    private DataReferenceBox dataReference;

    public DataInformationBox() throws InvalidBoxException
    {
        init(null, "dinf", null);
    }

    public DataReferenceBox getDataReference()
    {
        return dataReference;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof DataReferenceBox)
            dataReference = (DataReferenceBox) box;
    }
}
