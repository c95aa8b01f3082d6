/*
 * Parses a chunk offset table in its "stco" form, with 32-bit offsets, or its "co64" form, with
 * 64-bit offsets. The box type chosen in init sets offsetSize, and parse uses it both to read the
 * entries and to report the bytes consumed.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class ChunkOffsetBox extends Box
{
  private int 				entryCount;
  private long 				chunkOffsets[];
  private ChunkOffsetValue 	chunkOffsetValues[];
  private boolean 			flags[];
  private int 				offsetSize;

  /**
   * Until parse runs, the table is empty, with room for 64 entries.
   */
  public ChunkOffsetBox() throws InvalidBoxException
  {
    entryCount = 0;
    chunkOffsets = new long[64];
    chunkOffsetValues = new ChunkOffsetValue[64];
    flags = new boolean[64];
    offsetSize = 4;
    super.init(null, "stco", null);
  }

  public long getChunkOffset(int i)
  {
    return chunkOffsets[i];
  }

  public int getEntryCount()
  {
    return entryCount;
  }

  public void init(BoxChild boxchild, String s, byte abyte0[])
					throws InvalidBoxException
  {
    // Any other box type is rejected.
    if (!"stco".equals(s) && !"co64".equals(s))
      throw new InvalidBoxException();
    super.init(boxchild, s, abyte0);
    if ("stco".equals(s))
      offsetSize = 4;
    else
      offsetSize = 8;
  }

  public long getContentSize()
  {
    return super.getContentSize() + 4L + offsetSize * entryCount;
  }

  /**
   * A negative entry count makes the array allocation throw. Re-running init refreshes offsetSize
   * from the type that was parsed.
   */
  public long parse(DataInput datainput, long l, long l1)
					throws IOException, InvalidBoxException
  {
    long l2 = super.parse(datainput, l, l1);
    entryCount = datainput.readInt();
    chunkOffsets = new long[entryCount];
    chunkOffsetValues = new ChunkOffsetValue[entryCount];
    flags = new boolean[entryCount];
    if (getType().equals("stco"))
      init(getParent(), "stco", null);
    else
      init(getParent(), "co64", null);
    for (int i = 0; i < entryCount; i++)
    {
      chunkOffsetValues[i] = null;
      flags[i] = false;
      if (offsetSize == 4)
        chunkOffsets[i] = datainput.readInt() & 0xffffffffL;
      else
        chunkOffsets[i] = datainput.readLong();
    }

    // Example: a "co64" box with 3 entries consumes 4 + 3 * 8 = 28 bytes after the header.
    return l2 + 4L + offsetSize * entryCount;
  }

  public String toString()
  {
    return (new StringBuffer("ChunkOffset Type: ")).append(getType())
						.append(" ")
						.append(super.toString())
						.append(" count: ")
						.append(entryCount)
						.toString();
  }
}
