package unnamed;

import java.awt.Dimension;

public class DecoderFrameSource extends FrameSource2 {
    private Object decoder;
    private ChannelBuffers  region;
    
    public DecoderFrameSource()
        throws ClassNotFoundException
    {
        region = new ChannelBuffers();
        Class.forName("I4p6");
    }
    
    public final int read(byte buffer[], int offset, int length)
    {
        try
        {
            return ((I4p6)decoder).read(buffer, offset, length);
        }
        catch(Exception _ex)
        {
            return 0;
        }
    }
    
    public boolean requiresRedraw(int arg[]) {
    	return false;
    }
    
    public final ChannelBuffers getDirtyRegion()
    {
        try
        {
            DecoderMetrics dirty = ((I4p6)decoder).metrics;
            region.setBytes(dirty.left, dirty.center, dirty.right);
            return region;
        }
        catch(Exception _ex)
        {
            return region;
        }
    }
    
    public final Dimension getSize()
    {
        return ((I4p6)decoder).getSize();
    }
    
    public final Dimension getPreferredSize()
    {
        return ((I4p6)decoder).getPreferredSize();
    }
    
    public final int getFrameCount()
    {
        return ((I4p6)decoder).getFrameCount();
    }
    
    public void reset()
    {
        decoder = new I4p6();
    }
    
    public void setAutoPlay(boolean autoPlay) {
    	 // nothing to do
    }
    
    public final boolean decodeInto(byte[] data, int offset, int length)
        throws Exception
    {
        return ((I4p6)decoder).decodeInto(data, offset, length);
    }
}
