/*
 * Movie container that picks its header, object descriptor, tracks and user-data boxes out of the
 * children as they are parsed. Tracks are indexed by the id in their track header, so callers can
 * fetch a track by id or step through ids in ascending order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MovieBox extends ContainerBox
{
    private MovieHeaderBox movieHeader;
    private ObjectDescriptorBox objectDescriptor;
    private Hashtable tracks = new Hashtable();
    private Vector userData = new Vector();

    public MovieBox() throws InvalidBoxException
    {
        init(null, "moov", null);
    }

    public MovieHeaderBox getMovieHeader()
    {
        return movieHeader;
    }

    /**
     * Returns the smallest id above prevTrackId, or 0 when none is left. Pass 0 to start; any
     * other value must be a stored id. With ids 3, 1 and 7: 0 gives 1, 1 gives 3, 3 gives 7, and 7
     * gives 0. A minimum search is needed because Hashtable keys come back in no set order.
     */
    public int nextTrackId(int prevTrackId)
        throws InvalidBoxException
    {
        int nextTrackId = 0;

        if (prevTrackId != 0)
            if (!tracks.containsKey(new Integer(prevTrackId)))
                throw new InvalidBoxException();

        Enumeration enm = tracks.keys();

        while (enm.hasMoreElements())
        {
            int currTrackId = ((Integer) enm.nextElement()).intValue();

            if (currTrackId > prevTrackId)
                if (nextTrackId == 0)
                    nextTrackId = currTrackId;
                else if (currTrackId < nextTrackId)
                    nextTrackId = currTrackId;
        }

        return nextTrackId;
    }

    public ObjectDescriptorBox getObjectDescriptor()
    {
        return objectDescriptor;
    }

    /**
     * Throws for an id with no track rather than returning null.
     */
    public TrackBox getTrack(int trackId) throws InvalidBoxException
    {
        if (!tracks.containsKey(new Integer(trackId)))
            throw new InvalidBoxException();

        return (TrackBox) tracks.get(new Integer(trackId));
    }

    public int getTrackCount()
    {
        return tracks.size();
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof MovieHeaderBox)
        {
            if (movieHeader != null)
                throw new InvalidBoxException();

            movieHeader = (MovieHeaderBox) box;
        }
        else if (box instanceof ObjectDescriptorBox)
        {
            if (objectDescriptor != null)
                throw new InvalidBoxException();

            objectDescriptor = (ObjectDescriptorBox) box;
        }
        else if (box instanceof TrackBox)
        {
            // The track's header box must already have been parsed inside it. A later track with
            // the same id replaces the earlier one in the table.
            TrackBox track = (TrackBox) box;
            Integer trackIdKey = new Integer(track.getTrackHeader().getTrackId());
            tracks.put(trackIdKey, track);
        }
        else if (box instanceof UserDataBox)
        {
            userData.addElement(box);
        }
    }
}
