/*
 * Serves reads from a byte array held in memory and tagged with an id, advancing one cursor; reads
 * behave like InputStream.read.
 */
package unnamed;

public final class ByteSource
{
  private byte[] data;
  
  private int position;
  
  private int id;
  
  public ByteSource(int id, byte[] data)
  {
    this.id = id;
    this.data = data;
    this.position = 0;
  }
  
  public final int getId()
  {
    return id;
  }
  
  public boolean isExhausted()
  {
    return position >= data.length;
  }  
  
  /**
   * Clamps len to the bytes left. Example: with 10 bytes at position 8, len 5 copies 2 and returns
   * 2. Returns -1 when exhausted, and returns len unchanged when it is 0 or less.
   */
  public int read(byte[] dest, int off, int len)
  {
    if(len > 0)
    {
      if(len > data.length - position)
      {
        len = data.length - position;
      }
      
      int remaining = data.length - position;
      if(remaining > 0)
      {
        System.arraycopy(data, position, dest, off, len);
        position += len;
      }
      else
      {
        len = -1;
      }
    }
    
    return len;
  }
}
