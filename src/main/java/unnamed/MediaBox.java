/*
 * Media container that keeps its media header, handler and media-information boxes in fields as
 * each child finishes parsing. A second box of any of these kinds throws InvalidBoxException and
 * aborts the parse. The getters return null when a box was absent.
 */
package unnamed;

public class MediaBox extends ContainerBox
{
    private MediaHeaderBox mediaHeader;
    private HandlerBox handler;
    private MediaInformationBox mediaInfo;

    /**
     * Sets a default type only; parseChild calls init again with the real parent.
     */
    public MediaBox() throws InvalidBoxException
    {
        init(null, "mdia", null);
    }

    public HandlerBox getHandler()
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
        } else if (box instanceof HandlerBox) {
            if ( handler != null )
                throw new InvalidBoxException();
            handler = (HandlerBox) box;
        } else if (box instanceof MediaInformationBox) {
            if ( mediaInfo != null )
                throw new InvalidBoxException();
            mediaInfo = (MediaInformationBox) box;
        }
    }
}
