package unnamed;

public class FrameDecoder3 extends FrameDecoder2 {

  private ChannelBuffer[] activeVoices = new ChannelBuffer[16];
  private ChannelBuffer[] blocksB = new ChannelBuffer[16];
  private ChannelBuffer[] blocksC = new ChannelBuffer[16];
  private ChannelBuffer[] blocksD = new ChannelBuffer[16];

  private int bitPos;
  private int bitCount;
  private int bitPosition;
  private byte[] inputBytes;
  private long bitBuffer;

  private static final int[] bandLimits2 = {41, 41, 47, 49, 49, 51, 47, 47, 43, 43, 43, 40};

  private static final int[] bandShifts = {12, 12, 12, 14, 14, 14, 15, 15, 15, 15, 15, 15};

  private static final int[] bandShortFlags;

  private static float[][][] longWindows;
  private static float[][][] outputBufferB;
  private static float[][][] outputBufferC;
  private static float[][][] sideBuffer;
  private static float[][] aliasCs;
  private static float[][] aliasCa;

  private float[][] subbandA = new float[12][1024];
  private float[][] subbandB = new float[12][1024];
  private float[][] subbandC = new float[12][1024];
  private float[][] subbandD = new float[12][1024];

  private float[] pcmLeft = new float[2048];
  private float[] pcmRight = new float[2048];
  private float[][] pcmChannels = new float[8][2048];

  private static HuffmanNode[] huffmanRoots;
  private static int[][] codeLengths;
  private static int[][] codeValues;
  private static int[][] hufSignTable;
  private static int[][] hufLinbitsTable;
  private static int[][] hufTableOffsets;
  private static final int[] bandLimits;
  private static final int[] bandLimitsB;
  private static final int[] noDataFlags;

  private ChannelState[] channelInfo = new ChannelState[2];
  private ScaleState[] scaleStates = new ScaleState[2];
  private BlockState[] blockStates = new BlockState[1];
  private int[] bandStart = new int[16];
  private int[] bandEnd = new int[16];
  private int[] bandWidth = new int[16];
  private int frameSlotCount;
  private int crcPresent;
  private int layerIndex;
  private long[] bitAccumulator = new long[1];
  private long[] mainDataBitsAlt = new long[1];
  private int decodeCount;
  private static float[] pow2Table;
  private static float[][] filterState;
  public int[] isMaskBits = new int[]{2, 4, 8};
  public int[] isMaskFills = new int[]{-4, -8, -16};
  private static boolean initialized;

  private class BandLayout {
    public int globalGain;
    public int scalefacCompress;
    public int windowSwitch;
    public int blockType;
    public int mixedBlock;
    public int tableSelect;
    public int subblockGain;
    public int region0Count;
    public int[] sfbWidths = new int[53];
    public int sfbCount;
    public int shortSfbCount;
    public int[] sfbSizes = new int[8];
    public int bandCount;
    public int[] bandOffsets;
    public int[][] bandTable;
    public int preflag;
    public int scalefacScale;
    public int count1Table;
    public int bigValues;
    public int count1Count;

    public BandLayout() {
      this.bandTable = new int[8][53];
    }

    public static void copyFrom(FrameDecoder3.BandLayout target, FrameDecoder3.BandLayout source) {
      target.copyFrom(source);
    }

    private void copyFrom(FrameDecoder3.BandLayout source) {
      this.globalGain = source.globalGain;
      this.scalefacCompress = source.scalefacCompress;
      this.windowSwitch = source.windowSwitch;
      this.blockType = source.blockType;
      this.mixedBlock = source.mixedBlock;
      this.tableSelect = source.tableSelect;
      this.subblockGain = source.subblockGain;
      this.region0Count = source.region0Count;

      for(int i = 0; i < 53; ++i) {
        this.sfbWidths[i] = source.sfbWidths[i];
      }
      this.sfbCount = source.sfbCount;
      this.shortSfbCount = source.shortSfbCount;

      for(int idx = 0; idx < 8; ++idx) {
        this.sfbSizes[idx] = source.sfbSizes[idx];
      }
      this.bandCount = source.bandCount;
      this.bandOffsets = source.bandOffsets;

      for(int row = 0; row < 8; ++row) {
        for(int i = 0; i < 53; ++i) {
          this.bandTable[row][i] = source.bandTable[row][i];
        }
      }
      this.preflag = source.preflag;
      this.scalefacScale = source.scalefacScale;
      this.count1Table = source.count1Table;
      this.bigValues = source.bigValues;
      this.count1Count = source.count1Count;
    }
  }

  private class ChannelBuffer {
    public float[] samples;
    public int sampleCount;
    public short[] output;

    public ChannelBuffer() {
      this.samples = new float[2048];
      this.output = new short[1024];
    }
  }

  private class BlockState2 {
    public int blockCount;
    public int blockType;
    public int blockCount2;
    public int[] bandTypes;
    public int[] bandIndex;
    public int[] flagsA;
    public int[] flagsB;
    public int[][][] huffTables;
    public float[][][] gainA;
    public int bitOffset;
    public int bitLimit;
    public int bitEnd;
    public FrameDecoder3.ChannelData channelData;
    public int[] bandStarts;
    public int[] bandEnds;
    public int[][][] codeTable;
    public int[][][] codeBits;
    public int mode;

    public BlockState2() {
      this.bandTypes = new int[8];
      this.bandIndex = new int[8];
      this.flagsA = new int[8];
      this.flagsB = new int[8];
      this.huffTables = new int[16][8][52];
      this.gainA = new float[16][8][52];
      this.channelData = new FrameDecoder3.ChannelData();
      this.bandStarts = new int[16];
      this.bandEnds = new int[16];
      this.codeTable = new int[16][8][52];
      this.codeBits = new int[16][8][52];
    }
  }

  private class BlockState {
    public int index;
    public FrameDecoder3.ChannelData channelData;

    public BlockState() {
      this.channelData = new FrameDecoder3.ChannelData();
    }
  }

  private class ChannelData {
    public int baseGain;
    public int channelMode;
    public int frameFlags;
    public int crcFlag;
    public FrameDecoder3.BandLayout sideInfo;
    public int[][] scaleA;
    public int[][] scaleB;
    public int[][] scaleC;
    public int[][] bandKinds;
    public int[] bandCounts;
    public int[][] expA;
    public int[][] expB;
    public int[][] expC;
    public int[][] gainOffsets;
    public int[] sfbFlags;
    public int[][] bandDeltas;
    public int subStepA;
    public int subStepB;
    public int[] blockSizes;
    public int[] blockSizesB;
    public int[] channelCounts;
    public int[] bitBases;
    public int[][] shifts;
    public int[][] lengths;
    public int[][] negFlags;
    public int[][] tableSel;
    public int[][][] tableVals;
    public int maxCount;
    public int cutoff;
    public int prepared;
    public int version;
    public int[][] orderTable;
    public int[][][] tableA;
    public int[][][] tableB;
    public int[] sampleBuf;
    public float[] floatBuf;
    public float[][] spectrum;

    public ChannelData() {
      this.sideInfo = new FrameDecoder3.BandLayout();
      this.scaleA = new int[8][53];
      this.scaleB = new int[8][53];
      this.scaleC = new int[8][53];
      this.bandKinds = new int[8][53];
      this.bandCounts = new int[8];
      this.expA = new int[8][53];
      this.expB = new int[8][53];
      this.expC = new int[8][53];
      this.gainOffsets = new int[8][53];
      this.sfbFlags = new int[8];
      this.bandDeltas = new int[8][53];
      this.blockSizes = new int[4];
      this.blockSizesB = new int[4];
      this.channelCounts = new int[8];
      this.bitBases = new int[8];
      this.shifts = new int[8][4];
      this.lengths = new int[8][4];
      this.negFlags = new int[8][4];
      this.tableSel = new int[8][4];
      this.tableVals = new int[8][4][32];
      this.orderTable = new int[4][8];
      this.tableA = new int[4][8][8];
      this.tableB = new int[4][8][8];
      this.sampleBuf = new int[1024];
      this.floatBuf = new float[2048];
      this.spectrum = new float[8][1024];
    }
  }

  private class ScaleState {
    public int blockIndex;
    public int count;
    public int bandCount;
    public int[][] scaleTable;
    public FrameDecoder3.ChannelData channel0;
    public FrameDecoder3.ChannelData channel1;
    public FrameDecoder3.BandLayout layout;

    public ScaleState() {
      this.scaleTable = new int[8][52];
      this.channel0 = new FrameDecoder3.ChannelData();
      this.channel1 = new FrameDecoder3.ChannelData();
      this.layout = new FrameDecoder3.BandLayout();
    }
  }

  private class ChannelState {
    public int index;
    public FrameDecoder3.ChannelData channelData;

    public ChannelState() {
      this.channelData = new FrameDecoder3.ChannelData();
    }
  }

  private static class HuffmanNode {
    public HuffmanNode[] children;
    public int value;
    public int bitLength;

    public HuffmanNode() {
      this.children = new HuffmanNode[2];
      this.value = -1;
    }
  }


  // Decodes a channel pair and scales the spectral coefficients of both channels.
  private final void decodeGranule() {
    int[][] leftPos = new int[8][53];
    int[][] rightPos = new int[8][53];
    ++this.decodeCount;
    int elementId = this.consumeBits(4);
    this.bandEnd[elementId] = this.crcPresent++;
    if (this.crcPresent > 2) {
      throw new ArrayIndexOutOfBoundsException();
    } else {
      FrameDecoder3.ScaleState state = this.scaleStates[this.bandEnd[elementId]];
      FrameDecoder3.ChannelData right = state.channel1;
      FrameDecoder3.ChannelData left = state.channel0;
      FrameDecoder3.BandLayout layout = state.layout;
      state.blockIndex = elementId;
      state.count = this.readOneBit();
      state.bandCount = 0;
      if (state.count != 0) {
        this.readLayout(layout);
        this.configureBands(layout);
        state.bandCount = this.consumeBits(2);
        if (state.bandCount == 1) {
          for(int group = 0; group < layout.shortSfbCount; ++group) {
            for(int band = 0; band < layout.blockType; ++band) {
              state.scaleTable[group][band] = this.readOneBit();
            }
          }
        }
      }

      this.prepareBands(left, state.count, layout);
      this.prepareBands(right, state.count, layout);
      int leftGain = left.baseGain - 90 - 256;
      int rightGain = right.baseGain - 90 - 256;
      if (state.count != 0) {
        int windowStart = 0;

        for(int group = 0; group < layout.shortSfbCount; ++group) {
          for(int band = 0; band < layout.bandCount; ++band) {
            for(int w = windowStart; w < windowStart + layout.sfbSizes[group]; ++w) {
              int sign = toSignValue(right.bandKinds[group][band]);
              if (state.bandCount >= 1 && sign == 0 && (state.scaleTable[group][band] != 0 || state.bandCount == 2)) {
                if (left.bandKinds[group][band] == 13) {
                  leftGain += left.bandDeltas[group][band];
                  leftPos[group][band] = leftGain;
                  rightGain += right.bandDeltas[group][band];
                  rightPos[group][band] = rightGain;
                  int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                  this.scaleBand(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
                  float leftScale = (float)Math.pow(2.0D, 0.25D * (float)leftPos[group][band]);
                  float rightScale = (float)Math.pow(2.0D, 0.25D * (float)rightPos[group][band]);

                  for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                    right.spectrum[w][bin] = rightScale * left.spectrum[w][bin];
                    left.spectrum[w][bin] *= leftScale;
                  }
                } else {
                  // Mid/side: left becomes the sum, right the difference.
                  for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                    left.spectrum[w][bin] *= pow2Table[left.expB[group][band]];
                    right.spectrum[w][bin] *= pow2Table[right.expB[group][band]];
                    float diff = left.spectrum[w][bin] - right.spectrum[w][bin];
                    left.spectrum[w][bin] += right.spectrum[w][bin];
                    right.spectrum[w][bin] = diff;
                  }
                }
              } else {
                if (sign != 0) {
                  int factor = state.bandCount == 1 ? sign * (1 - 2 * state.scaleTable[group][band]) : sign;
                  right.expB[group][band] = left.expB[group][band] - right.gainOffsets[group][band];
                  if (right.expB[group][band] < 0) {
                    right.expB[group][band] = 0;
                  }

                  if (right.expB[group][band] > 255) {
                    right.expB[group][band] = 255;
                  }

                  if (left.expB[group][band] < 0) {
                    left.expB[group][band] = 0;
                  }

                  if (left.expB[group][band] > 255) {
                    left.expB[group][band] = 255;
                  }

                  if (left.bandKinds[group][band] == 13) {
                    leftGain += left.bandDeltas[group][band];
                    leftPos[group][band] = leftGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.scaleBand(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
                    float leftScale = (float)Math.pow(2.0D, 0.25D * (float)leftPos[group][band]);

                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      right.spectrum[w][bin] = factor * pow2Table[right.expB[group][band]] * left.spectrum[w][bin];
                      left.spectrum[w][bin] *= leftScale;
                    }
                  } else {
                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      right.spectrum[w][bin] = factor * pow2Table[right.expB[group][band]] * left.spectrum[w][bin];
                      left.spectrum[w][bin] *= pow2Table[left.expB[group][band]];
                    }
                  }
                } else {
                  if (left.bandKinds[group][band] == 13) {
                    leftGain += left.bandDeltas[group][band];
                    leftPos[group][band] = leftGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.scaleBand(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
                    float leftScale = (float)Math.pow(2.0D, 0.25D * (float)leftPos[group][band]);

                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      left.spectrum[w][bin] *= leftScale;
                    }
                  } else {
                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      left.spectrum[w][bin] *= pow2Table[left.expB[group][band]];
                    }
                  }

                  if (right.bandKinds[group][band] == 13) {
                    rightGain += right.bandDeltas[group][band];
                    rightPos[group][band] = rightGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.scaleBand(right.spectrum[w], layout.bandOffsets[band], layout.bandOffsets[band + 1], this.mainDataBitsAlt);
                    float rightScale = (float)Math.pow(2.0D, 0.25D * (float)rightPos[group][band]);

                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      right.spectrum[w][bin] *= rightScale;
                    }
                  } else {
                    for(int bin = layout.bandOffsets[band]; bin < layout.bandOffsets[band + 1]; ++bin) {
                      right.spectrum[w][bin] *= pow2Table[right.expB[group][band]];
                    }
                  }
                }
              }
            }
          }

          windowStart += layout.sfbSizes[group];
        }
      } else {
        int windowStart = 0;

        for(int group = 0; group < left.sideInfo.shortSfbCount; ++group) {
          for(int band = 0; band < left.sideInfo.bandCount; ++band) {
            for(int w = windowStart; w < windowStart + left.sideInfo.sfbSizes[group]; ++w) {
              if (left.bandKinds[group][band] == 13) {
                leftGain += left.bandDeltas[group][band];
                leftPos[group][band] = leftGain;
                int width = left.sideInfo.bandOffsets[band + 1] - left.sideInfo.bandOffsets[band];
                this.scaleBand(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
                float leftScale = (float)Math.pow(2.0D, 0.25D * (float)leftPos[group][band]);

                for(int bin = left.sideInfo.bandOffsets[band]; bin < left.sideInfo.bandOffsets[band + 1]; ++bin) {
                  left.spectrum[w][bin] *= leftScale;
                }
              } else {
                for(int bin = left.sideInfo.bandOffsets[band]; bin < left.sideInfo.bandOffsets[band + 1]; ++bin) {
                  left.spectrum[w][bin] *= pow2Table[left.expB[group][band]];
                }
              }
            }
          }

          windowStart += left.sideInfo.sfbSizes[group];
        }

        windowStart = 0;

        for(int group = 0; group < right.sideInfo.shortSfbCount; ++group) {
          for(int band = 0; band < right.sideInfo.bandCount; ++band) {
            for(int w = windowStart; w < windowStart + right.sideInfo.sfbSizes[group]; ++w) {
              if (right.bandKinds[group][band] == 13) {
                rightGain += right.bandDeltas[group][band];
                rightPos[group][band] = rightGain;
                int width = right.sideInfo.bandOffsets[band + 1] - right.sideInfo.bandOffsets[band];
                this.scaleBand(right.spectrum[w], layout.bandOffsets[band], layout.bandOffsets[band + 1], this.mainDataBitsAlt);
                float rightScale = (float)Math.pow(2.0D, 0.25D * (float)rightPos[group][band]);

                for(int bin = right.sideInfo.bandOffsets[band]; bin < right.sideInfo.bandOffsets[band + 1]; ++bin) {
                  right.spectrum[w][bin] *= rightScale;
                }
              } else {
                for(int bin = right.sideInfo.bandOffsets[band]; bin < right.sideInfo.bandOffsets[band + 1]; ++bin) {
                  right.spectrum[w][bin] *= pow2Table[right.expB[group][band]];
                }
              }
            }
          }

          windowStart += right.sideInfo.sfbSizes[group];
        }
      }

    }
  }

  private final void readAncillaryData() {
    byte[] data = new byte[4000];
    this.consumeBits(4);
    int align = this.readOneBit();
    int count = this.consumeBits(8);
    if (count == 255) {
      count += this.consumeBits(8);
    }

    if (align != 0) {
      this.alignToByte();
    }

    for(int j = 0; j < count; ++j) {
      data[j] = (byte) this.consumeBits(8);
    }

  }

  private final void readSingleSlotInfo() {
    int elementId = this.consumeBits(4);
    this.bandWidth[elementId] = this.layerIndex++;
    if (this.layerIndex > 1) {
      throw new ArrayIndexOutOfBoundsException();
    } else {
      FrameDecoder3.BlockState block = this.blockStates[this.bandWidth[elementId]];
      block.index = elementId;
      this.prepareBands(block.channelData, 0, null);
      this.applyScaleFactors(block.channelData);
    }
  }

  private final void readFrameSlotInfo() {
    int elementId = this.consumeBits(4);
    this.bandStart[elementId] = this.frameSlotCount++;
    if (this.frameSlotCount > 2) {
      throw new ArrayIndexOutOfBoundsException();
    } else {
      FrameDecoder3.ChannelState channel = this.channelInfo[this.bandStart[elementId]];
      channel.index = elementId;
      this.prepareBands(channel.channelData, 0, null);
      this.applyScaleFactors(channel.channelData);
    }
  }

  private final void consumeBits2(int count) {
    this.bitPosition -= count;
    if (this.bitPosition < 0) {
      this.refillBits();
    }

  }

  public static void initTables() {
    if (!initialized) {
      initialized = true;
      initTables2();
      initBandTables();
      initPowTable();
      initPow2Table();
      initBandLimits();
      initWindows();
      initSineTables();
    }
  }

  // Runs an all-pole filter over a range of one spectrum row, upwards or downwards.
  private final void applyRecursiveFilter(float[][] spectrum, int row, int start, int size, int direction, float[] coefs, int order) {
    int n;
    int k;
    if (direction > 0) {
      for(n = 0; n < size; ++n) {
        for(k = 1; k <= order; ++k) {
          if (n - k >= 0) {
            spectrum[row][start + n] -= coefs[k] * spectrum[row][start + n - k];
          }
        }
      }
    }

    if (direction < 0) {
      for(n = 0; n < size; ++n) {
        for(k = 1; k <= order; ++k) {
          if (n - k >= 0) {
            spectrum[row][start + size - 1 - n] -= coefs[k] * spectrum[row][start + size - 1 - n + k];
          }
        }
      }
    }

  }

  // Sign-extends the coded values and builds the filter coefficients from them.
  private final void computeIsRatios(int count, int filterIdx, int tableSel, int[] codes, float[] out) {
    int[] signed = new int[33];
    float[] temp = new float[34];
    int bits = filterIdx - tableSel;
    int signMask = this.isMaskBits[bits - 2];
    int signFill = this.isMaskFills[bits - 2];

    for(int i = 0; i < count; ++i) {
      signed[i] = (codes[i] & signMask) != 0 ? codes[i] | signFill : codes[i];
    }
    out[0] = 1.0F;
    int m = 1;
    while (m <= count) {
      out[m] = 0.0F;
      ++m;
    }

    float[] table = filterState[filterIdx - 3];
    m = 1;

    while(m <= count) {
      temp[0] = 1.0F;
      temp[m + 1] = 0.0F;
      float coef = table[signed[m - 1] + 8];

      int j;
      for(j = 1; j < m; ++j) {
        temp[j] = out[j] + coef * out[m - j];
      }

      for(j = 0; j < m; ++j) {
        out[j] = temp[j];
      }

      out[m] = coef;
      ++m;
    }

  }

  private final void prepareChannelSamples(FrameDecoder3.ChannelData channel, FrameDecoder3.BandLayout layout) {
    float[] coefs = new float[21];

    for(int win = 0; win < layout.sfbCount; ++win) {
      int bottom = layout.bandCount;

      for(int filter = 0; filter < channel.channelCounts[win]; ++filter) {
        int top = bottom;
        bottom = Math.max(top - channel.shifts[win][filter], 0);
        int order = Math.min(channel.lengths[win][filter], channel.maxCount);
        if (order != 0) {
          this.computeIsRatios(order, channel.bitBases[win] + 3, channel.tableSel[win][filter], channel.tableVals[win][filter], coefs);
          int start = Math.min(Math.min(bottom, channel.cutoff), layout.blockType);
          start = layout.bandOffsets[start];
          int size = Math.min(Math.min(top, channel.cutoff), layout.blockType);
          size = layout.bandOffsets[size] - start;
          if (size > 0) {
            int direction;
            if (channel.negFlags[win][filter] != 0) {
              direction = -1;
            } else {
              direction = 1;
            }
            this.applyRecursiveFilter(channel.spectrum, win, start, size, direction, coefs, order);
          }
        }
      }
    }

    channel.prepared = 1;
  }

}
