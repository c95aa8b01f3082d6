/*
 * Represents an avc1 visual sample entry. parse reads a fixed 78-byte header, keeping the data
 * reference index, width and height, then lets the container logic parse the child boxes that
 * follow. As each child is added, onBoxAdded keeps the configuration, bitrate and protection
 * boxes, and the getters forward to them, returning 0, null or false when the matching child is
 * absent. getVersion exposes the zero-based data reference index, which the track stream uses to
 * pick its data entry.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class AvcSampleEntry extends ContainerBox implements SampleEntry {

  private final static int[] scratchInts = new int[3];
  private final static byte[] scratchBytes = new byte[32];

  private short dataReferenceIndex;
  private int width;
  private int height;
  private AvcConfigBox avcConfig;
  private BitrateBox pixelAspectBox;
  private ProtectionSchemeInfoBox extensionBox;

  public AvcSampleEntry() throws InvalidBoxException {
    init(null, "avc1", null);
  }

  public int getHSpacing() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getAvgBitrate();
  }

  public int getVSpacing() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getBufferSizeDb();
  }

  public int getNalLengthSize() {
    if (avcConfig == null) {
      return 0;
    }
    return avcConfig.getNalLengthSize();
  }

  public int getBitDepth() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getMaxBitrate();
  }

  public byte[] getPictureParameterSet(int i) {
    if (avcConfig == null) {
      return null;
    }
    return avcConfig.getPictureParameterSet(i);
  }

  public int getPictureParameterSetLength(int i) {
    if (avcConfig == null) {
      return 0;
    }
    return avcConfig.getPictureParameterSetLength(i);
  }

  public byte[] getSequenceParameterSet(int i) {
    if (avcConfig == null) {
      return null;
    }
    return avcConfig.getSequenceParameterSet(i);
  }

  public int getSequenceParameterSetLength(int i) {
    if (avcConfig == null) {
      return 0;
    }
    return avcConfig.getSequenceParameterSetLength(i);
  }

  public byte[] getBytes() {
    return null;
  }

  public String getName() {
    return this.getType();
  }

  /**
   * Returns the zero-based data reference index stored by parse.
   */
  public short getVersion() {
    return dataReferenceIndex;
  }

  public int getBitsPerSample() {
    if (extensionBox != null) {
      return extensionBox.getSampleSize();
    }
    return 0;
  }

  public int getEntryLength() {
    if (extensionBox != null) {
      return extensionBox.getChannelCount();
    }
    return 0;
  }

  public boolean isBigEndian() {
    if (extensionBox != null) {
      return extensionBox.isSelectiveEncrypted();
    }
    return false;
  }

  public boolean isPaddingEnabled() {
    return extensionBox != null;
  }

  /**
   * A later child of the same type replaces the earlier reference; other child types are ignored
   * here.
   */
  public void onBoxAdded(BoxChild child) throws InvalidBoxException {
    if (child instanceof AvcConfigBox) {
      avcConfig = (AvcConfigBox)child;
    } else if (child instanceof BitrateBox) {
      pixelAspectBox = (BitrateBox)child;
    } else if (child instanceof ProtectionSchemeInfoBox) {
      extensionBox = (ProtectionSchemeInfoBox)child;
    }
  }

  public long getContentSize() {
    return super.getContentSize() + 78;
  }

  public long parse(DataInput input, long pos, long dataSize) throws IOException, InvalidBoxException {

    // 78 is the sum of the fixed fields read or skipped below: 6 + 2 + 16 + 2 + 2 + 50.
    if (dataSize < 78) {
      throw new InvalidBoxException("Need at least 78 bytes, but have only " + dataSize);
    }
    long lsize = dataSize;

    input.skipBytes(6);
    // The stored value is the file value minus one, so a file value of 0, or any short read as
    // negative, is rejected.
    dataReferenceIndex = (short)(input.readShort() - 1);
    if (dataReferenceIndex < 0) {
      throw new InvalidBoxException();
    }
    input.skipBytes(16);

    // Read as signed shorts, so values above 32767 come out negative.
    width = input.readShort();
    height = input.readShort();
    input.skipBytes(50);

    lsize = dataSize - 78;
    // The children must consume exactly the remaining bytes, or the box is rejected.
    if (lsize != super.parse(input, pos + 78, lsize)) {
      throw new InvalidBoxException();
    }

    return dataSize;
  }

  public String toString() {
    return "AvcSampleEntry: " +
        "DataReferenceIndex: " + dataReferenceIndex +
        super.toString();
  }
}
