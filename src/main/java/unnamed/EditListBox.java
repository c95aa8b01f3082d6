package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

public class EditListBox extends Box
{
	public int entryCount;
    public long segmentDurations[];
    public long mediaTimes[];
    private Vector rates;

	public EditListBox() throws InvalidBoxException
	{
		//initialize internal data
		entryCount = 0;
        rates = new Vector();
		segmentDurations = new long[64];
		mediaTimes = new long[64];
		
		//parent init
		init(null, "elst", null);
	}
    
    public int getEntryCount()
    { return entryCount; }

    public double getRate(int i)
    {
        Double ret = (Double)rates.elementAt(i);
        return ret.doubleValue();
    }
	
    public long getMediaTime(int i)
    { return mediaTimes[i]; }

    public long getSegmentDuration(int i)
    { return segmentDurations[i]; }

    public long getContentSize()
    {
        //only our fields
        return super.getContentSize() +
            /*entry count*/ 4 + 
            /*segment duration and media time and rate*/ (4+4+4) * entryCount +
            /* version 1 wider fields */ (getVersion() == 0 ? 0 : 4+4) * entryCount;
    }

    public long parse(DataInput in, long offset, long size) throws IOException, InvalidBoxException
    {
        offset = super.parse(in, offset, size);
        
        //read entry count
        entryCount = in.readInt();
        
        //initialize arrays
        segmentDurations = new long[entryCount];
        mediaTimes = new long[entryCount];
        rates.removeAllElements();
        
        //read lists entries
        for (int i = 0; i < entryCount; ++i)
            {
                if (getVersion() == 0)
                    {
                        segmentDurations[i] = in.readInt();
                        mediaTimes[i] = in.readInt();
                    }
                else
                    {
                        segmentDurations[i] = in.readLong();
                        mediaTimes[i] = in.readLong();
                    }
                
                double rate = (double)in.readShort(); //integer
                double tmpr = (double)in.readShort(); //fraction
                tmpr /= (double)(1<<16); //make it a fraction
                if (rate < 0)
                    tmpr = -tmpr; //negatives have the fraction subtracted
                rates.addElement(new Double(rate+tmpr));
            }
        
        return offset + 
            /*entry count*/ 4 + 
            /*segment duration and media time and rate*/ (4+4+4) * entryCount +
            /* version 1 wider fields */ (getVersion() == 0 ? 0 : 4+4) * entryCount;
    }
	
	public String toString()
	{ return new StringBuffer("EditList ").append(super.toString()).append(" Edit list count: ").append(entryCount).toString(); }
}
