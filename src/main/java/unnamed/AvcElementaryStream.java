/*
 * Splits an H.264 Annex B byte stream into one sample per access unit. initialize checks the
 * leading start code, then parseParameterSets stores SPS and PPS units in an AvcSampleBuilder
 * until another unit arrives, which stays buffered. Each readSample call collects units until a
 * slice whose first_mb_in_slice is zero, and leaves that slice in readBuffer for the next call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AvcElementaryStream extends MediaParser
{
  public static final byte[] START_CODE = new byte[] { 0x00, 0x00, 0x00, 0x01 };

  private static final String[] SLICE_TYPE_NAMES = new String[] {"P", "B", "I", "SP", "SI", "P", "B", "I", "SP", "SI"};
  
  private double frameRate = 29.97d;
  
  private long frameCounter = 0;
  
  private byte[] outputBuffer = new byte[0x80000];
  
  private int outputLength;
  
  /**
   * Indices 0-3 keep the start code read by isMissingStartCode, because readNalUnit only ever
   * writes from index 4.
   */
  private byte[] readBuffer = new byte[0x80000];
  
  /**
   * Unit length including its leading start code; 0 after end of stream, which makes readSample
   * return null.
   */
  private int nalSize;
  
  private int nalType;
  
  private SpsNalUnit sps;
  
  private PpsNalUnit pps;
  
  private InputStream inputStream;

  private AvcSampleBuilder sampleBuilder;
  
  /**
   * Bit reader state: bytePos indexes bitBuffer, and bitPos counts the bits left in that byte,
   * read most significant first.
   */
  private byte[] bitBuffer = null;
  private int bytePos = -1;
  private int bitPos = 0;
  
  /**
   * Example: bits 00111 give two leading zeros, so res = 3, and the trailing bits 11 add 3, giving
   * 6.
   */
  private int readUnsignedExpGolomb()
  {
    int numberOfLeadingZeros = 0;
    while(readBit() == 0)
    {
      numberOfLeadingZeros++;
    }
    
    int res = (1 << numberOfLeadingZeros) - 1;
    
    for(int i = numberOfLeadingZeros - 1; i >= 0; i--)
    {
      res += readBit() << i;
    }
    
    return res;
  }
  
  private boolean isMissingStartCode() throws IOException
  {
    int len = inputStream.read(readBuffer, 0, 4);
    if(len != 4)
    {
      return true;
    }
    else if(!hasStartCode(readBuffer, 0))
    {
      return true;
    }
    
    return false;
  }
  
  /**
   * The second argument is a byte index, so the first readBit lands on that byte's top bit.
   * Passing 5 skips the start code and the one-byte NAL header.
   */
  private void startBits(byte[] buffer, int bitOffset)
  {
    bitBuffer = buffer;
    bitPos = 0;
    bytePos = bitOffset - 1;
  }
  
  /**
   * Needs at least four bytes from off.
   */
  public static boolean hasStartCode(byte[] buf, int off)
  {
    return buf[off] == START_CODE[0] && buf[off+1] == START_CODE[1] && buf[off+2] == START_CODE[2] && buf[off+3] == START_CODE[3];
  }
  
  /**
   * The first unit that is neither SPS (7) nor PPS (8) ends the loop and stays in readBuffer as
   * the start of the first sample.
   */
  private final void parseParameterSets() throws IOException
  {
    while(true)
    {
      readNalUnit();
      
      if(nalType == 7)
      {
        sps = new SpsNalUnit(readBuffer, 0, nalSize);
        continue;
      }
      else if(nalType == 8)
      {
        pps = new PpsNalUnit(readBuffer, 0, nalSize);
        continue;
      }
      else
      {
        break;
      }
    }
    
    sampleBuilder = new AvcSampleBuilder(sps, pps);
  }
  
  private int readBit()
  {
    bitPos--;
    if(bitPos < 0)
    {
      bitPos = 7;
      bytePos++;
    }
    
    return (bitBuffer[bytePos] >> bitPos) & 0x1;
  }
  
  /**
   * Reads one byte at a time until the last four bytes match a start code. nalSize then excludes
   * that code, and the code needs no copying since indices 0-3 already hold one.
   */
  private void readNalUnit() throws IOException
  {
    int readPos = 4;
    
    while(true)
    {
      if(inputStream.read(readBuffer, readPos, 1) != 1)
      {
        // At end of stream, the unit read so far is kept; if no bytes were read, nalSize becomes
        // 0.
        nalSize = readPos > 4 ? readPos : 0;
        nalType = readPos > 4 ? readBuffer[4] & 0x1f : 0;
        return;
      }
      readPos++;
      
      if(hasStartCode(readBuffer, readPos - 4))
      {
        break;
      }
      
      if(readPos == 0x80000)
      {
        throw new IOException("Maximum Access Unit Size " + 0x80000 + " exceeded...");
      }
    }
    
    nalSize = readPos - 4;
    nalType = readBuffer[4] & 0x1f;
  }
  
  public SampleBuffer readSample() throws IOException
  { 
    if(nalSize == 0)
    {
      return null;
    }
    
    outputLength = 0;
    
    int sliceType;
    
    // first_mb_in_slice, then slice_type
    startBits(readBuffer, 5);
    
    readUnsignedExpGolomb();
    sliceType = readUnsignedExpGolomb();

    while(nalSize > 0)
    {
      System.arraycopy(readBuffer, 0, outputBuffer, outputLength, nalSize);
      
      outputLength += nalSize;
      
      readNalUnit();
      
      startBits(readBuffer, 5);
      int firstMbInSlice = readUnsignedExpGolomb();
      // A zero first_mb_in_slice marks a new picture, so this unit starts the next sample.
      if(firstMbInSlice == 0)
      {
        break;
      }
    }
    
    byte[] outputWithStartCode = new byte[outputLength];
    System.arraycopy(outputBuffer, 0, outputWithStartCode, 0, outputLength);
    
    // Example: frame 30 at 29.97 fps gives 1001 ms.
    long thistime = (long)((frameCounter / frameRate) * 1000);
    long nexttime = (long)((frameCounter / frameRate) * 1000);
    
    boolean sync = sliceType == 2 || sliceType == 7  || sliceType == 4  || sliceType == 9;
    
    frameCounter++;
    
    return new SampleBuffer(outputWithStartCode, outputLength, thistime, nexttime, sync);
  }

  public int getTrackCount()
  {
    return 0x80000;
  }

  public BytesAtom getFormat()
  {
    return sampleBuilder;
  }

  public int getSampleRate()
  {
    return 127;
  }

  public int getChannelCount()
  {
    return 4;
  }
 
  public void initialize(int trackId, InputStream stm) throws IOException
  {
    super.initialize(trackId, stm);
    
    inputStream = getInputStream();
    
    if(isMissingStartCode())
    {
      throw new IOException("No AVC start code found");
    }

    parseParameterSets();
  }
}
