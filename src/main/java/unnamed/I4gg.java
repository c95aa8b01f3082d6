package unnamed;

import java.util.Vector;

public class I4gg extends ContainerBox
{
    private I4hy trackHeader;
    private int timescale;
    private Vector children2 = new Vector();
    public I4gh media;
    public I4gp edit;
    public I4hr trackReference;
    private Vector userData = new Vector();

    public I4gg() throws InvalidBoxException
    {
        init(null, "trak", null);
    }

    public I4gp getEdit()
    {
        return edit;
    }

    public I4gh getMedia()
    {
        return media;
    }

    public I4hy getTrackHeader()
    {
        return trackHeader;
    }

    public I4hr getTrackReference()
    {
        return trackReference;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof I4hy) {
            if ( trackHeader != null )
                throw new InvalidBoxException();
            trackHeader = (I4hy) box;
        } else if (box instanceof I4gh) {
            if ( media != null )
                throw new InvalidBoxException();
            media = (I4gh) box;
        } else if (box instanceof I4gp) {
            if ( edit != null )
                throw new InvalidBoxException();
            edit = (I4gp) box;
        } else if (box instanceof I4hr) {
            if ( trackReference != null )
                throw new InvalidBoxException();
            trackReference = (I4hr) box;
        } else if (box instanceof I4o1) {
            userData.addElement(box);
        }
    }

    public void init(BoxChild parent, String type, byte[] uuid)
        throws InvalidBoxException
    {
        super.init(parent, type, uuid);
        if (parent != null)
            this.timescale =
                ((I4ge) getParent()).getMovieHeader().getTimescale();
    }

    public boolean isProtected()
    {
        if (media == null)
            return false;

        I4go minf = media.getMediaInfo();
        if (minf == null)
            return false;

        I4gq stbl = minf.getSampleTable();
        if (stbl == null)
            return false;

        I4gt subSample = stbl.getSubSample();
        if (subSample == null)
            return false;

        SampleEntry entry = subSample.getEntry(0);
        if (entry == null)
            return false;

        return entry.isPaddingEnabled();
    }
}
