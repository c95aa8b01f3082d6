/*
 * Supplies the stored SPS and PPS, each with its start code, as a format payload with no size
 * header of its own; getSize matches what writeBytes emits.
 */
package unnamed;

public class AvcSampleBuilder extends BytesAtom
{
  private SpsNalUnit sps;
  private PpsNalUnit pps;
  
  public AvcSampleBuilder()
  {
  }
 
  public AvcSampleBuilder(SpsNalUnit sps, PpsNalUnit pps)
  {
    this.sps = sps;
    this.pps = pps;
  }
  
  public void writeSizeField()
  {
  }

  public void writeBytes()
  {
    if(sps != null)
    {
      stream.writeBytes(sps.getData(), 0, sps.getLength());
    }
    if(pps != null)
    {
      stream.writeBytes(pps.getData(), 0, pps.getLength());
    }
  }
  
  public int getSize()
  {
    int size = 0;

    if(sps != null)
    {
      size += sps.getLength();
    }
    if(pps != null)
    {
      size += pps.getLength();
    }

    return size;
  }
}
