package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the samples of one track of an MP4 file, in decoding order;
 * each sample's data is read from the file when it is asked for.
 */
public class Mp4TrackReader implements SampleSource
{
    private MediaFileReader container;
    private int trackIndex;
    private RandomAccessFile file;
    private SampleTableBox sampleTable;
    private int sampleCount;
    private int sampleIndex;
    private double timescale;
    private long decodingTime;

    public Mp4TrackReader(MediaFileReader container, int trackIndex)
        throws IOException
    {
        this.container = container;
        this.trackIndex = trackIndex;

        sampleTable = container.getTrack(trackIndex).getMedia().getMediaInfo().getSampleTable();
        sampleCount = container.getFrameCount(trackIndex);
        timescale = container.getTimescale(trackIndex);
        file = new RandomAccessFile(container.getFileName(), "r");

        container.setReader(this, trackIndex);
    }

    /**
     * @return the next sample (start time: composition time, end time:
     *         decoding time, in seconds), or null after the last one
     */
    public NalSample readSample() throws IOException, InvalidBoxException
    {
        if (sampleIndex >= sampleCount)
            return null;

        int index = sampleIndex++;
        double time = decodingTime / timescale;
        double compositionTime = time;

        if (container.hasCompositionOffset(trackIndex))
            compositionTime += container.getCompositionOffset(trackIndex, index) / timescale;

        decodingTime += container.getSampleDelta(trackIndex, index);

        return new NalSample(file, container.getSampleSizeOf(trackIndex, index),
                             compositionTime, time, container.isSyncSample(trackIndex, index),
                             index, sampleTable.getSampleOffset(index), false, false, 0, 0);
    }

    public MediaFileReader getContainer()
    {
        return container;
    }

    public int getTrackIndex()
    {
        return trackIndex;
    }

    public void close() throws IOException
    {
        container.removeReader(trackIndex);
        file.close();
    }

    public Sample getCurrentSample()
    {
        return null;
    }

    public long getPosition()
    {
        return 0;
    }

    public int getIndex()
    {
        return 0;
    }
}
