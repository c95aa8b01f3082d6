/*
 * Decodes a run-length table of sample durations. parse reads count and delta pairs and expands
 * them into one duration per sample, which getSampleDuration reads by index. getContentSize sizes
 * the compressed pairs.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class TimeToSampleBox extends Box
{
    private int entryCount = 0;
    // arrays for run-length encoding
    private int sampleCounts[] = new int[64];
    private int sampleDeltas[] = new int[64];
    
    // expanded per-sample durations
    private int totalSamples = 0;
    /**
     * Before parse this holds 64 zeros, so indices below 64 return 0.
     */
    private int sampleDurations[] = new int[64];
    
    public TimeToSampleBox() throws InvalidBoxException
    { init(null, "stts", null); }
    
    public int getSampleDuration(int index) throws InvalidBoxException
    {
        if (index >= sampleDurations.length)
            throw new InvalidBoxException();
        return sampleDurations[index];
    }
    
    public long getContentSize()
    {
        return super.getContentSize() + 
            /*count*/ 4 + 
            /*values*/ (2*4 * entryCount);
    }
    
    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    { 
        offset = super.parse(in, offset, size);
        entryCount = in.readInt();
        // Each entry takes eight bytes, so a count above size / 8 is refused before the arrays are
        // allocated.
        if (entryCount < 0 || entryCount > size / (2*4))
            throw new InvalidBoxException();
        sampleCounts = new int[entryCount];
        sampleDeltas = new int[entryCount];
        
        // decompress run length
        totalSamples = 0;
        for (int i = 0; i < entryCount; ++i)
            {
                sampleCounts[i] = in.readInt();
                // Keeps the running total from passing Integer.MAX_VALUE, where it would wrap
                // negative and break the allocation below.
                if (sampleCounts[i] < 0 || totalSamples > Integer.MAX_VALUE - sampleCounts[i])
                    throw new InvalidBoxException();
                totalSamples += sampleCounts[i];
                sampleDeltas[i] = in.readInt();
            }
        sampleDurations = new int[totalSamples];
        int j = 0;
        // Example: pairs (3, 100) and (2, 50) give durations [100, 100, 100, 50, 50].
        for (int i = 0; i < entryCount; ++i)
            for (int k = 0; k < sampleCounts[i]; ++k)
                {
                    sampleDurations[j] = sampleDeltas[i];
                    j++;
                }

        return offset + 
            /*count*/ 4 + 
            /*values*/ (2*4) * entryCount;
    }
    
	public String toString()
	{ return new StringBuffer("TimeToSample ").append(super.toString()).append(" Time2Sample count: ").append(entryCount).toString(); }
}
