/*
 * Reads samples from one track of a MediaFileReader and rewrites each one. The sample bytes are
 * parsed into a FrameGroup, and ids in its list elements are swapped for boxes the container
 * resolves through this track's references. The group is then serialised into a new NalSample that
 * keeps the original timing, sync flag and index.
 */
package unnamed;

import java.io.IOException;

public class ObjectDescriptorSampleBox extends Mp4TrackReader
{
    public ObjectDescriptorSampleBox(MediaFileReader container,
                                     int trackIndex)
        throws IOException
    {
        // The superclass constructor runs first, so the track-id check happens on a reader that is
        // already set up, and a mismatch throws InvalidBoxException.
        super(container, trackIndex);
        // only 'odsm' tracks are accepted
        if (container.getTrackId(trackIndex) != 0x6f64736d)
            throw new InvalidBoxException();
    }

    public NalSample readSample() throws IOException, InvalidBoxException
    {
        try {
            NalSample original = super.readSample();

            // A null from the superclass is passed through unchanged.
            if (original == null)
                return null;

            FrameGroup dstESDescr =
                new FrameGroup(original.getData(), original.getSize());

            int numElements = dstESDescr.getElementCount();

            for (int i=0; i<numElements; i++)
            {
                FrameElement element = dstESDescr.getElement(i);

                decryptEntry(element);
            }

            byte toWrite[] = dstESDescr.toBytes();
            // The size is that of the re-serialised bytes, which need not match the original
            // sample's size.
            int sampleSize = toWrite.length;

            return new NalSample(toWrite, sampleSize,
                                 original.getStartTime(),
                                 original.getEndTime(),
                                 original.isSync(),
                                 original.getIndex(), 0L);
        } catch (InvalidDataException e) {
            // Parse failures in the frame data surface as InvalidBoxException carrying the
            // original exception's text.
            throw new InvalidBoxException(e.toString());
        }
    }

    /*
     * Replaces each referenced descriptor id with the descriptor the
     * container maps it to for this track.
    */

    private void decryptEntry(FrameElement element)
        throws IOException, InvalidDataException
    {
        // Only ListFrame and SubSegmentTable elements change; other elements are left as they are.
        // Each id goes through two lookups: getMpodTrackReference maps it for this track index,
        // and readCachedBox turns the result into a Chunk. The Chunk is stored at the same index,
        // so counts read before the loops stay valid.
        if (element instanceof ListFrame)
        {
            ListFrame listDescr = (ListFrame) element;

            int numElements = listDescr.getEntryCount();

            for (int j=0; j<numElements; j++)
            {
                Request request = listDescr.getEntry(j);

                int numEntries = request.getCount();

                for (int k=0; k<numEntries; k++)
                {
                    // Each entry must be an Int16Record; any other type throws ClassCastException.
                    int src_tag = ((Int16Record)
                                   request.getEntry(k)
                                   ).getValue();

                    int dst_tag = super.getContainer()
                        .getMpodTrackReference(super.getTrackIndex(), src_tag);

                    Chunk dstElement = super.getContainer().readCachedBox(dst_tag);

                    request.setChunk(k, dstElement);
                }
            }
        }
        else if (element instanceof SubSegmentTable)
        {
            SubSegmentTable listDescr = (SubSegmentTable) element;

            int numElements = listDescr.getChildCount();

            for (int j=0; j<numElements; j++)
            {
                int src_tag = ((Int16Record)
                               listDescr.getChild(j)
                               ).getValue();

                int dst_tag = super.getContainer()
                    .getMpodTrackReference(super.getTrackIndex(), src_tag);

                Chunk dstElement = super.getContainer().readCachedBox(dst_tag);

                listDescr.setChild(j, dstElement);
            }
        }
    }
}
