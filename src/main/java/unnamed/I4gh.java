package unnamed;

public class I4gh extends ContainerBox
{
    private I4gz mediaHeader;
    private I4gi handler;
    private I4go mediaInfo;

    public I4gh() throws InvalidBoxException
    {
        init(null, "mdia", null);
    }

    public I4gi getHandler()
    {
        return handler;
    }

    public I4gz getMediaHeader()
    {
        return mediaHeader;
    }

    public I4go getMediaInfo()
    {
        return mediaInfo;
    }

    public void onBoxAdded(BoxChild box)
        throws InvalidBoxException
    {
        if (box instanceof I4gz) {
            if ( mediaHeader != null )
                throw new InvalidBoxException();
            mediaHeader = (I4gz) box;
        } else if (box instanceof I4gi) {
            if ( handler != null )
                throw new InvalidBoxException();
            handler = (I4gi) box;
        } else if (box instanceof I4go) {
            if ( mediaInfo != null )
                throw new InvalidBoxException();
            mediaInfo = (I4go) box;
        }
    }
}
