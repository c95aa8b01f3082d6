/*
 * Adapts an Mpeg4VideoDecoder to VideoCodec by forwarding reads, sizes, frame counts and decoding
 * to it. reset creates the decoder, so it must run before any other method, since they all
 * dereference it.
 */
package unnamed;

import java.awt.Dimension;

public class DecoderFrameSource extends VideoCodec {
    private Mpeg4VideoDecoder decoder;
    private ChannelBuffers  region;
    
    public DecoderFrameSource()
        throws ClassNotFoundException
    {
        region = new ChannelBuffers();
        // Loads the decoder class up front, so a missing class makes construction throw
        // ClassNotFoundException.
        Class.forName("unnamed.Mpeg4VideoDecoder");
    }
    
    public final int read(byte buffer[], int offset, int length)
    {
        try
        {
            return decoder.read(buffer, offset, length);
        }
        catch(Exception _ex)
        {
            // Any decoder failure reads as 0 bytes.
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
            byte[][] planes = decoder.planes;
            // The same region object is refilled with the decoder's three planes; on failure it
            // keeps its previous planes.
            region.setBytes(planes[0], planes[1], planes[2]);
            return region;
        }
        catch(Exception _ex)
        {
            return region;
        }
    }
    
    public final Dimension getSize()
    {
        return decoder.getSize();
    }
    
    public final Dimension getPreferredSize()
    {
        return decoder.getPreferredSize();
    }
    
    public final int getFrameCount()
    {
        return decoder.getFrameCount();
    }
    
    public void reset()
    {
        // Each reset drops the old decoder and all its state.
        decoder = new Mpeg4VideoDecoder();
    }
    
    public void setAutoPlay(boolean autoPlay) {
    	 // nothing to do
    }
    
    public final boolean decodeInto(byte[] data, int offset, int length)
        throws Exception
    {
        return decoder.decodeInto(data, offset, length);
    }
}
