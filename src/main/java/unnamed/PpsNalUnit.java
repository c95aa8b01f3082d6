/*
 * Stores a PPS NAL unit so that its data always begins with the four-byte start code.
 */
package unnamed;

public class PpsNalUnit
{
  private byte[] data;
  
  /**
   * Needs four readable bytes at off. Example: 6 bytes without a start code become 10; bytes that
   * already start with one are copied as is.
   */
  public PpsNalUnit(byte[] buf, int off, int len)
  {
    if(AvcElementaryStream.hasStartCode(buf, off))
    {
      data = new byte[len];
      
      System.arraycopy(buf, off, data, 0, len);
    }
    else
    {
      // add start code in front
      data = new byte[4 + len];
      System.arraycopy(AvcElementaryStream.START_CODE, 0, data, 0, 4);
      
      System.arraycopy(buf, off, data, 4, len);
    }
  }
  
  public byte[] getData()
  {
    return data;
  }
  
  public int getLength()
  {
    return data.length;
  }
}
