package unnamed;

/**
 * Sample table box (stbl): maps each sample to its sample description,
 * file offset, size, time, sync flag, composition offset and degradation
 * priority.
 */
public class SampleTableBox extends ContainerBox
{
    private SampleDescriptionBox sampleDescription;
    private TimeToSampleBox timeToSample;
    private CompositionOffsetBox compositionOffset;
    private SyncSampleBox syncSample;
    private SampleSize sampleSize;
    private SampleToChunkBox sampleToChunk;
    private ChunkOffsetBox chunkOffset;
    private DegradationPriorityBox degradationPriority;

    public SampleTableBox() throws InvalidBoxException
    {
        init(null, "stbl", null);
    }

    public SampleDescriptionBox getSampleDescription()
    {
        return sampleDescription;
    }

    public TimeToSampleBox getTimeToSample()
    {
        return timeToSample;
    }

    public boolean hasCompositionOffset()
    {
        return compositionOffset != null;
    }

    public CompositionOffsetBox getCompositionOffset()
    {
        return compositionOffset;
    }

    public boolean hasSyncSample()
    {
        return syncSample != null;
    }

    public SyncSampleBox getSyncSample()
    {
        return syncSample;
    }

    public SampleSize getSampleSize()
    {
        return sampleSize;
    }

    public boolean hasSubSample()
    {
        return degradationPriority != null;
    }

    public DegradationPriorityBox getSubSample()
    {
        return degradationPriority;
    }

    /**
     * Finds the sample-to-chunk entry of a sample.
     * @param chunk receives the chunk number and the first sample of that chunk
     * @return the index of the sample-to-chunk entry
     */
    private int findChunk(int sample, int[] chunk) throws InvalidBoxException
    {
        int entryCount = sampleToChunk.getEntryCount();
        int firstSample = 0;

        for (int i = 0; i < entryCount; i++)
        {
            int perChunk = sampleToChunk.getSamplesPerChunk(i);
            int chunks = ((i + 1 < entryCount) ? sampleToChunk.getFirstChunk(i + 1)
                          : chunkOffset.getEntryCount()) - sampleToChunk.getFirstChunk(i);

            if (sample < firstSample + chunks * perChunk)
            {
                int n = (sample - firstSample) / perChunk;
                chunk[0] = sampleToChunk.getFirstChunk(i) + n;
                chunk[1] = firstSample + n * perChunk;
                return i;
            }

            firstSample += chunks * perChunk;
        }

        throw new InvalidBoxException();
    }

    /** @return the sample description index of a sample, counted from 0 */
    public int getChunkIndex(int sample) throws InvalidBoxException
    {
        return sampleToChunk.getSampleDescriptionIndex(findChunk(sample, new int[2]));
    }

    /** @return the file offset of a sample */
    public long getSampleOffset(int sample) throws InvalidBoxException
    {
        int[] chunk = new int[2];
        findChunk(sample, chunk);

        long offset = chunkOffset.getChunkOffset(chunk[0]);
        for (int i = chunk[1]; i < sample; i++)
            offset += sampleSize.getSize(i);

        return offset;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof SampleDescriptionBox)
            sampleDescription = (SampleDescriptionBox) box;
        else if (box instanceof TimeToSampleBox)
            timeToSample = (TimeToSampleBox) box;
        else if (box instanceof CompositionOffsetBox)
            compositionOffset = (CompositionOffsetBox) box;
        else if (box instanceof SyncSampleBox)
            syncSample = (SyncSampleBox) box;
        else if (box instanceof SampleSize)
            sampleSize = (SampleSize) box;
        else if (box instanceof SampleToChunkBox)
            sampleToChunk = (SampleToChunkBox) box;
        else if (box instanceof ChunkOffsetBox)
            chunkOffset = (ChunkOffsetBox) box;
        else if (box instanceof DegradationPriorityBox)
            degradationPriority = (DegradationPriorityBox) box;
    }
}
