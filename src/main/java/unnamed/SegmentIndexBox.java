/*
 * Reads and writes a segment index payload through the RtcpPacket framing. It has a 24-byte header
 * (track id, 64-bit time, unsigned 32-bit duration and two reserved ints) and 24 bytes per entry.
 * The entry count comes from the base packet, and getContentSize gives the size that read and
 * write handle.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SegmentIndexBox extends RtcpPacket
{
  private int  trackId;
  private long time;
  private long duration;
  private int  reserved1;
  private int  reserved2;

  private int[] referenceIds;
  private int[] referenceTypes;
  private int[] referenceSizes;
  private int[] durations;
  private int[] startsWithSap;
  private int[] sapTypes;
  private int[] sapDeltas;

  public SegmentIndexBox(int i, int j, int k, int l, DataInputStream datainputstream) throws IOException
  {
    super(i, j, k, 200, l, datainputstream);
  }

  public void read(DataInputStream datainputstream) throws IOException
  {
    trackId = datainputstream.readInt();
    time = datainputstream.readLong();
    // Masking keeps the duration unsigned.
    duration = datainputstream.readInt() & 0xffffffffL;
    reserved1 = datainputstream.readInt();
    reserved2 = datainputstream.readInt();
    int i = getEntryCount();
    referenceIds = new int[i];
    referenceTypes = new int[i];
    referenceSizes = new int[i];
    durations = new int[i];
    startsWithSap = new int[i];
    sapTypes = new int[i];
    sapDeltas = new int[i];
    for (int j = 0; j < i; j++)
    {
      referenceIds[j] = datainputstream.readInt();
      // The top 8 bits hold the reference type and the low 24 bits hold the size. Example:
      // 0x01000010 gives type 1 and size 16.
      int k = datainputstream.readInt();
      referenceTypes[j] = k >>> 24;
      referenceSizes[j] = k & 0xffffff;
      durations[j] = datainputstream.readInt();
      startsWithSap[j] = datainputstream.readInt();
      sapTypes[j] = datainputstream.readInt();
      sapDeltas[j] = datainputstream.readInt();
    }

    // Skips padding to the packet length. Example: 2 entries give 72 content bytes; with 20 words,
    // 8 bytes are skipped.
    datainputstream.skipBytes(4 * getLengthInWords() - getContentSize());
  }

  /**
   * Mirrors read, but writes no padding.
   */
  public void write(DataOutputStream dataoutputstream) throws IOException
  {
    dataoutputstream.writeInt(trackId);
    dataoutputstream.writeLong(time);
    dataoutputstream.writeInt((int)duration);
    dataoutputstream.writeInt(reserved1);
    dataoutputstream.writeInt(reserved2);
    int i = getEntryCount();
    for (int j = 0; j < i; j++)
    {
      dataoutputstream.writeInt(referenceIds[j]);
      dataoutputstream.writeInt(referenceTypes[j] << 24 | referenceSizes[j] & 0xffffff);
      dataoutputstream.writeInt(durations[j]);
      dataoutputstream.writeInt(startsWithSap[j]);
      dataoutputstream.writeInt(sapTypes[j]);
      dataoutputstream.writeInt(sapDeltas[j]);
    }

  }
  
  public long getTimeMillis()
  {
    return MacTime.toUnixMillis(time);
  }

  public long getTime()
  {
    return time;
  }

  public long getDuration()
  {
    return duration;
  }

  public int getContentSize()
  {
    return 24 + 24 * getEntryCount();
  }
}
