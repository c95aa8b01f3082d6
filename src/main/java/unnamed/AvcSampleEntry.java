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
  private PixelAspectBox pixelAspectBox;
  private ColourInfoBox extensionBox;

  public AvcSampleEntry() throws BoxException {
    init(null, "avc1", null);
  }

  public int getHSpacing() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getHSpacing();
  }

  public int getVSpacing() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getVSpacing();
  }

  public int getSequenceParameterSetCount() {
    if (avcConfig == null) {
      return 0;
    }
    return avcConfig.getNalLengthSize();
  }

  public int getBitDepth() {
    if (pixelAspectBox == null) {
      return 0;
    }
    return pixelAspectBox.getBitDepth();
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

  public short getVersion() {
    return dataReferenceIndex;
  }

  public int getBitsPerSample() {
    if (extensionBox != null) {
      return extensionBox.getBitsPerSample();
    }
    return 0;
  }

  public int getEntryLength() {
    if (extensionBox != null) {
      return extensionBox.getEntryLength();
    }
    return 0;
  }

  public boolean isBigEndian() {
    if (extensionBox != null) {
      return extensionBox.isBigEndian();
    }
    return false;
  }

  public boolean isPaddingEnabled() {
    return extensionBox != null;
  }

  public void onBoxAdded(Box child) throws BoxException {
    if (child instanceof AvcConfigBox) {
      avcConfig = (AvcConfigBox)child;
    } else if (child instanceof PixelAspectBox) {
      pixelAspectBox = (PixelAspectBox)child;
    } else if (child instanceof ColourInfoBox) {
      extensionBox = (ColourInfoBox)child;
    } else {
      throw new BoxException();
    }
  }

  public long getContentSize() {
    return super.getContentSize() + 78;
  }

  public long parse(DataInput input, long pos, long dataSize) throws IOException, BoxException {

    if (dataSize < 78) {
      throw new BoxException("Need at least 78 bytes, but have only " + dataSize);
    }
    long lsize = dataSize;

    input.skipBytes(6);
    dataReferenceIndex = (short)(input.readShort() - 1);
    if (dataReferenceIndex < 0) {
      throw new BoxException();
    }
    input.skipBytes(16);

    width = input.readShort();
    height = input.readShort();
    input.skipBytes(50);

    lsize = dataSize - 78;
    if (lsize != super.parse(input, pos + 78, lsize)) {
      throw new BoxException();
    }

    return dataSize;
  }

  public String toString() {
    return "AvcSampleEntry: " +
        "DataReferenceIndex: " + dataReferenceIndex +
        super.toString();
  }
}
