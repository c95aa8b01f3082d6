/*
 * Holds the three 32-bit fields of a "btrt" box: buffer size, maximum bitrate and average bitrate.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class BitrateBox extends FullBox
{
  private int	bufferSizeDb;
  private int	maxBitrate;
  private int	avgBitrate;

  public BitrateBox()
					throws InvalidBoxException
  {
    init(null, "btrt", null);
  }

  public int getAvgBitrate()
  {
    return avgBitrate;
  }

  public int getBufferSizeDb()
  {
    return bufferSizeDb;
  }

  public int getMaxBitrate()
  {
    return maxBitrate;
  }

  public String describeFields()
  {
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append(" (bufferSizeDB='");
    stringbuffer.append(bufferSizeDb);
    stringbuffer.append("', maxBitrate=");
    stringbuffer.append(maxBitrate);
    stringbuffer.append("', avgBitrate=");
    stringbuffer.append(avgBitrate);
    stringbuffer.append(")");
    return stringbuffer.toString();
  }

  public long getContentSize()
  {
    return super.getContentSize() + getFieldsSize();
  }

  public long getFieldsSize()
  {
    // Three 4-byte integers.
    return 12L;
  }

  /**
   * The size limit is cast to int and handed to parseFields, which returns it unchanged, so the
   * IOException is thrown only if that cast changes the value.
   */
  public long parse(DataInput datainput, long l, long l1)
					throws IOException, InvalidBoxException
  {
    int i = (int)l1;
    long l2 = parseFields(datainput, i);
    if (l1 < l2)
      throw new IOException();
    else
      return l2;
  }

  /**
   * Fields are read in box order as signed big-endian ints; the returned count is the argument,
   * not the bytes read.
   */
  public int parseFields(DataInput datainput, int i)
					throws IOException, InvalidBoxException
  {
    bufferSizeDb = datainput.readInt();
    maxBitrate = datainput.readInt();
    avgBitrate = datainput.readInt();
    return i;
  }

  /**
   * Appends the field text to the base box's description.
   */
  public String toString()
  {
    return (new StringBuffer(String.valueOf(super.toString())))
				.append(describeFields())
				.toString();
  }
}
