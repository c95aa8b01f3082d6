/*
 * Parses a box whose body is a run of 16-bit priorities, one per sample, and returns them by
 * index.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class DegradationPriorityBox extends Box {

  private int sampleCount = 0;
  private short[] priorities = new short[64];

  public DegradationPriorityBox() throws InvalidBoxException {
    init(null, "stdp", (byte[])null);
  }

  public short getPriority(int index) {
    return priorities[index];
  }

  public long getContentSize() {
    return super.getContentSize() + 2 * sampleCount;
  }

  public long parse(DataInput input, long pos, long dataSize) throws IOException, InvalidBoxException {
    long bsize = super.parse(input, pos, dataSize);

    // Every two bytes after the header make one entry; dataSize 20 with a 4-byte header gives 8
    // entries, and an odd trailing byte is not read.
    sampleCount = (int)(dataSize - bsize) / 2;
    priorities = new short[sampleCount];

    for (int i = 0; i < sampleCount; i++) {
      priorities[i] = input.readShort();
    }

    return bsize + 2 * sampleCount;
  }

  public String toString() {
    return new StringBuffer()
      .append("DegradationPriority ")
      .append(super.toString())
      .append(" sampleCount: ")
      .append(sampleCount)
      .toString();
  }
}
