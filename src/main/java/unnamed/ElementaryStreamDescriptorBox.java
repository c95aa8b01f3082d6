/*
 * Keeps the body of an "esds" box as uninterpreted bytes, read in full and sized from what the box
 * header leaves.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class ElementaryStreamDescriptorBox extends Box
{
  private byte data[];

  public ElementaryStreamDescriptorBox()
					throws InvalidBoxException
  {
    init(null, "esds", null);
  }

  public byte[] getData()
  {
    byte abyte0[] = new byte[data.length];
    System.arraycopy(data, 0, abyte0, 0, data.length);
    return abyte0;
  }

  public long getContentSize()
  {
    return super.getContentSize() + data.length;
  }

  /**
   * l2 is what the base class consumed, so l3 is the remaining body. Example: l1 = 50 and l2 = 12
   * read 38 bytes. A body larger than an int can index is rejected.
   */
  public long parse(DataInput datainput, long l, long l1)
					throws IOException, InvalidBoxException
  {
    long l2 = super.parse(datainput, l, l1);
    if (l1 < 0L)
      throw new IOException();
    long l3 = l1 - l2;
    if (l3 > 0x7fffffffL)
      throw new InvalidBoxException();
    data = new byte[(int)l3];
    datainput.readFully(data);
    return l2 + l3;
  }

  public String toString()
  {
    return (new StringBuffer(" ESD: "))
						.append(super.toString())
						.append(" Data length: ")
						.append(data.length)
						.toString();
  }
}
