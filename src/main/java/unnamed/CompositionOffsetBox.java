/*
 * Reads a run-length table of per-sample offsets and stores each run expanded, so every sample
 * gets its own Integer entry. parse fills that list. getOffset, countRuns and getContentSize read
 * it back, recompressing equal neighbours into runs.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

public class CompositionOffsetBox extends Box
{
    // array for run-length encoding
    private Vector offsets = new Vector();
    
	public CompositionOffsetBox() throws InvalidBoxException
	{
		init(null, "ctts", null);
	}
	
    // count the number of runs
    private int countRuns()
    {
        // Counts the places where neighbouring entries differ, so [5, 5, 0, 0, 5] gives three
        // runs; equal values split by another value count as separate runs.
        if (offsets.isEmpty())
            return 0;
        int currentOffset = getOffset(0);
        int start = 0;
        int count = 1; // at least one run
        for (int i = 1; i < offsets.size(); ++i)
            {
                int value = getOffset(i);
                if (value != currentOffset)
                    {
                        // change of run, count it
                        count++;
                    }
                currentOffset = value;
            }
        return count;
    }
    
    public int getOffset(int index)
    {
        // Indices outside the list return 0 instead of throwing, so callers may ask past the last
        // sample.
        if (index >= 0 && index < offsets.size())
            return ((Integer)offsets.elementAt(index)).intValue();
        else
            return 0;
    }
    
    public long getContentSize()
    {
        return super.getContentSize() + 
            /*count*/ 4 + 
            /*values*/ (2*4 * countRuns());
    }
    
    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    { 
        offset = super.parse(in, offset, size);
        int cnt = in.readInt();
        
        for (int i = 0; i < cnt; ++i)
            {
                int runcnt = in.readInt();
                int base = in.readInt();
                // Example: a count stored as 0x01000000 reads as 16777216, exceeds the limit and
                // reverses to 1; the base of that same entry is swapped too.
                if (runcnt > 1048576) 
                    //such a large run count means the entry is little endian
					{
						runcnt = Integer.reverseBytes(runcnt);
						base = Integer.reverseBytes(base);
                    }
                for (int r = 0; r < runcnt; ++r)
                    offsets.addElement(new Integer(base));
            }
            
        return offset + 
            /*count*/ 4 + 
            /*values*/ (2*4 * cnt);
    }
    
	public String toString()
	{ return new StringBuffer("CompositionOffset ").append(super.toString()).append(" CompositionOffset count: ").append(countRuns()).toString(); }
}
