package unnamed;

public class SampleData extends AbstractFrame
{
  private byte[] data;

  public SampleData(byte[] abyte0, int i, int j, double d, double d1, boolean flag)
  {
    super(abyte0, i, d, d1, flag, j, 0L);
    data = abyte0;
  }

  public byte[] getData()
  {
    return data;
  }
}
