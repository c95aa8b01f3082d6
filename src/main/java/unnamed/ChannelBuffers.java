/*
 * Holds left, right and center arrays in byte and int forms; VideoFrameSource.getChannelData
 * returns this type.
 */
package unnamed;

public class ChannelBuffers
{
	private byte[] leftBytes, rightBytes, centerBytes;
	private int[] leftInts, rightInts, centerInts;
	
	public int[] getCenterInts()
	{
		return centerInts;
	}
	
	public int[] getRightInts()
	{
		return rightInts;
	}
	
	public int[] getLeftInts()
	{
		return leftInts;
	}
	
	public byte[] getCenterBytes()
	{
		return centerBytes;
	}
	
	public byte[] getRightBytes()
	{
		return rightBytes;
	}
	
	public byte[] getLeftBytes()
	{
		return leftBytes;
	}

	/**
	 * Stores the given arrays by reference, so later changes the caller makes show through the
	 * getters.
	 */
	public void setBytes(final byte[] leftBytes, final byte[] rightBytes, final byte[] centerBytes)
	{
		this.leftBytes = leftBytes;
		this.rightBytes = rightBytes;
		this.centerBytes = centerBytes; 
	}
}
