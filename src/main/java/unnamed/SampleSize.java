package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Sample size box (stsz): one size for all samples, or a size per sample.
 */
public class SampleSize extends Box
{
    private int sampleSize;
    private int sampleCount;
    private int[] sizes;

    public SampleSize() throws InvalidBoxException
    {
        init(null, "stsz", null);
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public int getSize(int index)
    {
        return (sampleSize != 0) ? sampleSize : sizes[index];
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        long bytesRead = super.parse(in, fileOffset, bytesRemaining);

        sampleSize = in.readInt();
        sampleCount = in.readInt();
        bytesRead += 8;

        if (sampleSize == 0)
        {
            sizes = new int[sampleCount];
            for (int i = 0; i < sampleCount; i++)
                sizes[i] = in.readInt();
            bytesRead += 4L * sampleCount;
        }

        return bytesRead;
    }
}
