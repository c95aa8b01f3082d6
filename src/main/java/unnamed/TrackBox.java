/*
 * Track container that keeps its header, media, edit and track-reference children in fields as
 * they are parsed, and collects user-data boxes in a list. It also takes the movie's timescale
 * from its parent. isProtected follows the media box down to the first sample entry.
 */
package unnamed;

import java.util.Vector;

public class TrackBox extends ContainerBox
{
    private TrackHeaderBox trackHeader;
    private int timescale;
    private Vector children2 = new Vector();
    public MediaBox media;
    public EditBox edit;
    public TrackReferenceBox trackReference;
    private Vector userData = new Vector();

    public TrackBox() throws InvalidBoxException
    {
        init(null, "trak", null);
    }

    public EditBox getEdit()
    {
        return edit;
    }

    public MediaBox getMedia()
    {
        return media;
    }

    public TrackHeaderBox getTrackHeader()
    {
        return trackHeader;
    }

    public TrackReferenceBox getTrackReference()
    {
        return trackReference;
    }

    /**
     * A second header, media, edit or track-reference box throws InvalidBoxException. MovieBox
     * reads the header once this box is complete, so a header must be present.
     */
    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof TrackHeaderBox) {
            if ( trackHeader != null )
                throw new InvalidBoxException();
            trackHeader = (TrackHeaderBox) box;
        } else if (box instanceof MediaBox) {
            if ( media != null )
                throw new InvalidBoxException();
            media = (MediaBox) box;
        } else if (box instanceof EditBox) {
            if ( edit != null )
                throw new InvalidBoxException();
            edit = (EditBox) box;
        } else if (box instanceof TrackReferenceBox) {
            if ( trackReference != null )
                throw new InvalidBoxException();
            trackReference = (TrackReferenceBox) box;
        } else if (box instanceof UserDataBox) {
            userData.addElement(box);
        }
    }

    /**
     * When a parent is given, it must be a MovieBox whose movie header has already been parsed, so
     * the movie header must come before the track in the file. The constructor's call with a null
     * parent skips this step.
     */
    public void init(BoxChild parent, String type, byte[] uuid)
        throws InvalidBoxException
    {
        super.init(parent, type, uuid);
        if (parent != null)
            this.timescale =
                ((MovieBox) getParent()).getMovieHeader().getTimescale();
    }

    /**
     * Returns the first sample entry's isPaddingEnabled() result. It returns false as soon as
     * media, media information, sample table, sample description or entry 0 is null.
     */
    public boolean isProtected()
    {
        if (media == null)
            return false;

        MediaInformationBox minf = media.getMediaInfo();
        if (minf == null)
            return false;

        SampleTableBox stbl = minf.getSampleTable();
        if (stbl == null)
            return false;

        SampleDescriptionBox subSample = stbl.getSampleDescription();
        if (subSample == null)
            return false;

        SampleEntry entry = subSample.getEntry(0);
        if (entry == null)
            return false;

        return entry.isPaddingEnabled();
    }
}
