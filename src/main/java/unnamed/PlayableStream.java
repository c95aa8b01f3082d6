package unnamed;

import java.io.IOException;

/**
 * Stream of decoded audio samples.
 */
public interface PlayableStream {

	public abstract void setPaused(boolean v);
	
	/**
	 * DecodeStream treats time as milliseconds relative to its first decoded segment.
	 */
	public abstract void syncTo(long time);
	
	public abstract int getFrameSize();
	
	public abstract AudioHeader getHeader();
	
    /**
     * Read samples from the stream into the buffer. Returns -1 if there
     * is no more data, otherwise returns the number of samples
     * read
     * 
     */
    public abstract int read( short[] buffer, int position, int size ) throws IOException;
    
    public abstract void setName(String name);
    
    /**
     * DecodeStream subtracts this from the first segment's time when it starts the clock.
     */
    public abstract void setOffset(long offset);
    
}
