package unnamed;

public class I4gh extends ContainerBox
{
    private MediaHeaderBox mediaHeader;
    private I4gi handler;
    private MediaInformationBox mediaInfo;

    public I4gh() throws InvalidBoxException
    {
        init(null, "mdia", null);
    }

    public I4gi getHandler()
    {
        return handler;
    }

    public MediaHeaderBox getMediaHeader()
    {
        return mediaHeader;
    }

    public MediaInformationBox getMediaInfo()
    {
        return mediaInfo;
    }

    public void onBoxAdded(BoxChild box)
        throws InvalidBoxException
    {
        if (box instanceof MediaHeaderBox) {
            if ( mediaHeader != null )
                throw new InvalidBoxException();
            mediaHeader = (MediaHeaderBox) box;
        } else if (box instanceof I4gi) {
            if ( handler != null )
                throw new InvalidBoxException();
            handler = (I4gi) box;
        } else if (box instanceof MediaInformationBox) {
            if ( mediaInfo != null )
                throw new InvalidBoxException();
            mediaInfo = (MediaInformationBox) box;
        }
    }
}
