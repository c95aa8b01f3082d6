/*
 * Abstract processor with two entry points, each taking four ints: one works over int arrays, the
 * other over byte arrays plus an int array; it inherits the ResourceBase lifecycle.
 */
package unnamed;

public abstract class BlockProcessor extends ResourceBase
{
	public abstract void processInts(final int i, final int j, final int k, final int l, final int[] a1, final int[] a2, final int[] a3, final int[] a4); 
	public abstract void processBytes(final int i, final int j, final int k, final int l, final byte[] a1, final byte[] a2, final byte[] a3, final int[] a4); 
}
