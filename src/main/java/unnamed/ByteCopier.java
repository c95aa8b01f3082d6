/*
 * Callback that copies length bytes between two arrays, is also given a long position, and may
 * throw SecurityException.
 */
package unnamed;

public interface ByteCopier
{
	void copyBytes(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length, long position) throws SecurityException;
}
