/*
 * Wraps one long offset, printed in decimal.
 */
package unnamed;

public class ChunkOffsetValue
{

  public ChunkOffsetValue()
  {
    value = 0L;
  }

  public ChunkOffsetValue(long l)
  {
    value = l;
  }

  public String toString()
  {
    return (new Long(value)).toString();
  }

  private long value;
}
