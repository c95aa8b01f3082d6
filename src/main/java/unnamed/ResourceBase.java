/*
 * Default resource lifecycle: reset and close do nothing, isOpen returns true, and finalize calls
 * close whenever isOpen reports true.
 */
package unnamed;

public abstract class ResourceBase
{
	public void reset()
	{
	}
	
	public boolean isOpen()
	{
		return true;
	}
	
	public void close()
	{
	}
	
	public final void finalize()
	{
		if(this.isOpen())
			this.close();
	}
}
