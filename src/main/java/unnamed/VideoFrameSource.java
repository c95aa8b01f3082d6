/*
 * Source that hands out channel buffers, fills an int array with samples, and reports whether more
 * data remains or it has ended.
 */
package unnamed;

public abstract interface VideoFrameSource
{
	public abstract ChannelBuffers getChannelData();
	public abstract boolean fillSamples(final int[] p);
	public abstract boolean hasMore();
	public abstract boolean isEnded();
}
