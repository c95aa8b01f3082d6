/*
 * Reads an "stsc" table mapping chunks to sample counts and sample descriptions, and stores both
 * indexes zero-based.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class SampleToChunkBox extends Box
{

  public int getEntryCount()
  {
    return entryCount;
  }

  public int getFirstChunk(int i)
  {
    return firstChunks[i];
  }

  public int getSampleDescriptionIndex(int i)
  {
    return sampleDescriptionIndexes[i];
  }

  public int getSamplesPerChunk(int i)
  {
    return samplesPerChunk[i];
  }

  public long getContentSize()
  {
    return super.getContentSize() + 4L + 12 * entryCount;
  }

  /**
   * Each entry is three 4-byte ints, so n entries consume 4 + 12n bytes after the header.
   */
  public long parse(DataInput datainput, long l, long l1)
					throws IOException, InvalidBoxException
  {
    long l2 = super.parse(datainput, l, l1);
    entryCount = datainput.readInt();
    firstChunks = new int[entryCount];
    samplesPerChunk = new int[entryCount];
    sampleDescriptionIndexes = new int[entryCount];
    for (int i = 0; i < entryCount; i++)
    {
      // The file stores these values one-based, so 1 becomes 0.
      firstChunks[i] = datainput.readInt() - 1;
      samplesPerChunk[i] = datainput.readInt();
      sampleDescriptionIndexes[i] = datainput.readInt() - 1;
      // A stored description index of 0 becomes -1 and is rejected.
      if (sampleDescriptionIndexes[i] < 0)
        throw new InvalidBoxException();
    }

    return l2 + 4L + 12 * entryCount;
  }

  private int samplesPerChunk[];
  private int sampleDescriptionIndexes[];
  private int entryCount;
  private int firstChunks[];

  /**
   * Holds an empty table with room for 64 entries until parse runs.
   */
  public SampleToChunkBox()
					throws InvalidBoxException
  {
    entryCount = 0;
    firstChunks = new int[64];
    samplesPerChunk = new int[64];
    sampleDescriptionIndexes = new int[64];
    init(null, "stsc", null);
  }

  public String toString()
  {
    return (new StringBuffer("SampleToChunk "))
						.append(super.toString())
						.append(" Sample2Chunk count: ")
						.append(entryCount)
						.toString();
  }
}
