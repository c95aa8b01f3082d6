/*
 * Keeps one Boolean sync flag per sample plus a count of true flags. parse expands the stored
 * sample numbers into this list, setSyncSample edits it in step with the count, and getContentSize
 * sizes four bytes per sync sample.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

public class SyncSampleBox extends Box
{
    private Vector flags3;
    private int sampleCount;
    
    public SyncSampleBox() throws InvalidBoxException
    {
        flags3 = new Vector();
        init(null, "stss", null);
    }

    public boolean isSyncSample(int n)
    { 
		if (n >= flags3.size())
			return false;
		return (Boolean)(flags3.elementAt(n));
    }
    
    public long getContentSize()
    {
        // Example: with an empty list, flag 0 is appended as true, so count and list size both
        // become 1 and -8 is returned.
        if (sampleCount == 0)
            // without any sync sample, mark the first sample as one
            setSyncSample(0, true);
        if (sampleCount == flags3.size())
            // entire sync sample box must go
            return -8L;
        return super.getContentSize() + 
            /*count*/ 4 + 
            /*values*/ (4 * sampleCount);
    }
    
    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    { 
        offset = super.parse(in, offset, size);
        sampleCount = in.readInt();
        int last = 0;
        for (int i = 0; i < sampleCount; ++i)
        {
			// Stored numbers start at 1: entries 1 and 4 give [true, false, false, true], with
			// last marking the next unfilled index.
			int nextSyncSample = in.readInt()-1;
			for(int j=last; j<nextSyncSample; j++)
				flags3.addElement(Boolean.FALSE);
			flags3.addElement(Boolean.TRUE);
			last = nextSyncSample+1;
		}
		
        return offset + 
            /*count*/ 4 + 
            /*values*/ (4 * sampleCount);
    }
    
    public void setSyncSample(int sample, boolean isSync)
    { 
		// Only appending at exactly the list size works; higher indices make elementAt throw.
		// Replacing a true flag lowers the count first.
		if (sample == flags3.size())
			flags3.addElement(isSync?Boolean.TRUE:Boolean.FALSE);
		else {
			if ((Boolean)(flags3.elementAt(sample)))
				sampleCount--;
			flags3.setElementAt(isSync?Boolean.TRUE:Boolean.FALSE, sample);
		}
		if (isSync)
			sampleCount++;
	}
    
	public String toString()
	{ return new StringBuffer("SyncSample ").append(super.toString()).append(" SyncSample count: ").append(sampleCount).toString(); }
}
