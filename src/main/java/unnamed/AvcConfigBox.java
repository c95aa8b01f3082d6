/*
 * Parses an AVC decoder configuration record into profile fields, a NAL length size and lists of
 * sequence and picture parameter sets, and returns the sets by index. parse hands the work to
 * parseConfig, which fills the arrays and then skips whatever bytes lie past the ones it reads,
 * using computeBodySize to measure what was read. getContentSize uses the same measure. The index
 * getters return null or 0 when the index is out of range, and all of them rely on parseConfig
 * having run.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class AvcConfigBox extends FullBox {
  private int profile;
  private int compatibility;
  private int level;
  private int nalLengthSizeMinusOne;
  private int spsCount;
  private byte[][] spsData;
  private int[] spsLengths;
  private int ppsCount;
  private byte[][] ppsData;
  private int[] ppsLengths;

  public AvcConfigBox() throws InvalidBoxException {
    init(null, "avcC", null);
  }

  public int getNalLengthSize() {
    return 1 + nalLengthSizeMinusOne;
  }

  public byte[] getPictureParameterSet(int i) {
    if (i < 0 || i >= ppsCount) {
      return null;
    }
    return ppsData[i];
  }

  public int getPictureParameterSetLength(int i) {
    if (i < 0 || i >= ppsCount) {
      return 0;
    }
    return ppsLengths[i];
  }

  public byte[] getSequenceParameterSet(int i) {
    if (i < 0 || i >= spsCount) {
      return null;
    }
    return spsData[i];
  }

  public int getSequenceParameterSetLength(int i) {
    if (i < 0 || i >= spsCount) {
      return 0;
    }
    return spsLengths[i];
  }

  public String describe() {
    StringBuffer output = new StringBuffer();

    output.append(" (numSeqParSets='");
    output.append(spsCount);
    output.append("', numPicParSets=");
    output.append(ppsCount);
    output.append(")");

    return output.toString();
  }

  public long getContentSize() {
    return super.getContentSize() + computeBodySize();
  }

  public long computeBodySize() {
    // Seven fixed bytes: the skipped first byte, profile, compatibility, level, the length-size
    // byte, the SPS count byte and the PPS count byte. Each set then adds its two-byte length plus
    // its data, so one 20-byte SPS and one 4-byte PPS give 7 + 22 + 6 = 35.
    int boxSize = 7;

    for (int i = 0; i < spsCount; i++) {
      boxSize += 2 + spsLengths[i];
    }
    for (int i = 0; i < ppsCount; i++) {
      boxSize += 2 + ppsLengths[i];
    }

    return boxSize;
  }

  public long parse(DataInput input,
                       long pos,
                       long dataSize) throws IOException, InvalidBoxException {
    // parseConfig returns the dataSize it was given, so the whole box counts as consumed.
    long bSize = parseConfig(input, (int)dataSize);
    if (dataSize < bSize) {
      throw new IOException();
    }
    return bSize;
  }

  public int parseConfig(DataInput input, int dataSize) throws IOException, InvalidBoxException {
    int bsize = dataSize;

    input.skipBytes(1);
    profile = input.readUnsignedByte();
    compatibility = input.readUnsignedByte();
    level = input.readUnsignedByte();
    nalLengthSizeMinusOne = input.readUnsignedByte();
    // Only the low two bits are kept, so getNalLengthSize is 1 to 4; a byte of 0xFF keeps 3 and
    // gives a size of 4.
    nalLengthSizeMinusOne &= 0x03;
    spsCount = input.readUnsignedByte();
    // Only the low five bits count sets, so at most 31 SPS entries are read.
    spsCount &= 0x1F;
    spsData = new byte[spsCount][];
    spsLengths = new int[spsCount];
    for (int i = 0; i < spsCount; i++) {
      spsLengths[i] = input.readUnsignedShort();
      spsData[i] = new byte[spsLengths[i]];
      input.readFully(spsData[i], 0, spsLengths[i]);
    }
    ppsCount = input.readUnsignedByte();
    ppsData = new byte[ppsCount][];
    ppsLengths = new int[ppsCount];
    for (int i = 0; i < ppsCount; i++) {
      ppsLengths[i] = input.readUnsignedShort();
      ppsData[i] = new byte[ppsLengths[i]];
      input.readFully(ppsData[i], 0, ppsLengths[i]);
    }
    // Skipping the rest leaves the input at the box end; with dataSize 40 and a counted body of
    // 35, five bytes are skipped.
    input.skipBytes(bsize - (int)computeBodySize()); // profile 100+ extension fields

    return bsize;
  }

  public String toString() {
    return super.toString() + describe();
  }
}
