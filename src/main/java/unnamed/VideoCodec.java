/*
 * Declares what a video codec provides: reading bytes, decoding into buffers, size and frame
 * count, redraw and dirty-region checks, and auto-play.
 */
package unnamed;

import java.awt.Dimension;

public abstract class VideoCodec
					extends ResourceBase
{

  public abstract int read(byte abyte0[], int i, int j);

  public abstract boolean requiresRedraw(int ai[]);

  public abstract ChannelBuffers getDirtyRegion();

  public abstract Dimension getSize();

  public abstract Dimension getPreferredSize();

  public abstract int getFrameCount();

  public abstract void setAutoPlay(boolean flag);

  public abstract boolean decodeInto(byte abyte0[], int i, int j)
					throws Exception;

}
