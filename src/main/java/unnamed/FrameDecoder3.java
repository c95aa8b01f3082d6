package unnamed;

// Decodes compressed audio frames: reads the bit stream, side information, Huffman-coded spectral
// values and scale data, runs the inverse transform and builds the lookup tables.
    public class FrameDecoder3 extends AacDecoder
{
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


    private ChannelBuffer[] activeVoices = new ChannelBuffer[16];
    private ChannelBuffer[] blocksB = new ChannelBuffer[16];
    private ChannelBuffer[] blocksC = new ChannelBuffer[16];
    private ChannelBuffer[] blocksD = new ChannelBuffer[16];
    private int bitPos;
    private int bitCount;
    private int bitPosition;
    private byte[] inputBytes;
    private long bitBuffer;
    private static final int[] bandLimits2 = {
        41, 41, 47, 49, 49, 51, 47, 47, 43, 43,
        43, 40
    };
    private static final int[] bandShifts =
    {
        12, 12, 12, 14, 14, 14, 15, 15, 15, 15,
        15, 15
    };

    private static final int[] bandShortFlags = new int[] {-1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, 1};
    private static float[][][] longWindows = new float[2][2][2048];
    private static float[][][] outputBufferB = new float[2][2][2048];
    private static float[][][] outputBufferC = new float[2][2][2048];
    private static float[][][] sideBuffer = new float[2][2][256];
    private static float[][] aliasCs = new float[2][256];
    private static float[][] aliasCa = new float[12][2048];
    private float[][] subbandA = new float[12][1024];
    private float[][] subbandB = new float[12][1024];
    private float[][] subbandC = new float[12][1024];
    private float[][] subbandD = new float[12][1024];
    private float[] pcmLeft = new float[2048];
    private float[] pcmRight = new float[0x800];
    private float[][] pcmChannels = new float[8][0x800];
    private static HuffmanNode[] huffmanRoots = new HuffmanNode[12];
    private static int[][] codeLengths = new int[12][256];
    private static int[][] codeValues = new int[12][256];
    private static HuffmanNode[][] codeTrees = new HuffmanNode[12][256];
    private static int[][] lookupA = new int[4][81];
    private static int[][] lookupB = new int[4][81];
    private static int[][] lookupC = new int[4][81];
    private static int[][] hufSignTable = new int[4][81];
    private static int[][] hufLinbitsTable = new int[7][289];
    private static int[][] hufTableOffsets = new int[7][289];
    private static final int[] bandLimits = new int[12];
    private static final int[] bandLimitsB = new int[] {33, 33, 38, 40, 40, 40, 41, 41, 37, 37, 37, 34};

    private static final int[] noDataFlags = new int[] {512, 512, 664, 672, 672, 672, 652, 652, 664, 664, 664, 664};
    private static int[] quantA;
    private static int[] quantB;
    private static int[] quantC;
    private static int[] quantD;
    private static int[] quantE;
    private static int[] quantF;
    private static int[] quantG;
    private static int[] quantH;
    private static int[] quantI;
    private static int[] quantJ;
    private static int[] quantK;
    private static int[] quantL;
    private static int[] quantM;
    private int[] blockTypes = new int[16];
    private int[] lastGainB = new int[16];
    private int[] lastGainC = new int[16];
    private int[] lastGainD = new int[16];
    private int[] globalGain = new int[16];
    private int[] partLength = new int[16];
    private int[] tableSelect = new int[16];
    private int[] region0Count = new int[16];
    private int channelCount;
    private int sampleRate;
    private int frameSize;
    private int granuleIndex;
    private int bitReservoir;
    private int frameIndex;
    private ChannelState[] channelInfo = new ChannelState[2];
    private ScaleState[] scaleStates = new ScaleState[2];
    private BlockState2[] channelInfos = new BlockState2[1];
    private BlockState[] blockStates = new BlockState[1];
    private int[] bandStart = new int[16];
    private int[] bandEnd = new int[16];
    private int[] bandWidth = new int[16];
    private int[] bandOffset = new int[16];
    private int frameSlotCount;
    private int crcPresent;
    private int layerIndex;
    private int channelCount2;
    private static float[][] gainTable = new float[4][256];
    private static final String[] bandNames;
    private static final double[] bandWeights = new double[] {1.090507, 1.189207, 1.414213, 2.0};
    private long[] bitAccumulator = new long[1];
    private long[] mainDataBitsAlt = new long[1];
    private int decodeCount;
    private long[] scratchLong = new long[1];
    private static float[] cosineTable = new float[8192];
    private static float[] pow2Table = new float[256];
    private int outputOffset;
    private static float[][] filterState = new float[2][16];
    private static int[][] channelData;
    public int[] isMaskBits = {2, 4, 8};
    public int[] isMaskFills = {-4, -8, -16};
    private static boolean initialized = false;

    private static final int HUFF_TABLE_COUNT = 12;

    // scalefactor codebook: per index (60 = difference 0) the codeword length, codeword >> 16, codeword & 0xffff
    private static final String HUFF_BOOK_0 = "\u0012\u0003\uffe8\u0012\u0003\uffe6\u0012\u0003\uffe7\u0012\u0003\uffe5\u0013\u0007\ufff5\u0013\u0007\ufff1\u0013\u0007\uffed\u0013\u0007\ufff6"
            + "\u0013\u0007\uffee\u0013\u0007\uffef\u0013\u0007\ufff0\u0013\u0007\ufffc\u0013\u0007\ufffd\u0013\u0007\uffff\u0013\u0007\ufffe\u0013\u0007\ufff7"
            + "\u0013\u0007\ufff8\u0013\u0007\ufffb\u0013\u0007\ufff9\u0012\u0003\uffe4\u0013\u0007\ufffa\u0012\u0003\uffe3\u0011\u0001\uffef\u0011\u0001\ufff0"
            + "\u0010\u0000\ufff5\u0011\u0001\uffee\u0010\u0000\ufff2\u0010\u0000\ufff3\u0010\u0000\ufff4\u0010\u0000\ufff1\u000f\u0000\u7ff6\u000f\u0000\u7ff7"
            + "\u000e\u0000\u3ff9\u000e\u0000\u3ff5\u000e\u0000\u3ff7\u000e\u0000\u3ff3\u000e\u0000\u3ff6\u000e\u0000\u3ff2\r\u0000\u1ff7\r\u0000\u1ff5"
            + "\u000c\u0000\u0ff9\u000c\u0000\u0ff7\u000c\u0000\u0ff6\u000b\u0000\u07f9\u000c\u0000\u0ff4\u000b\u0000\u07f8\n\u0000\u03f9\n\u0000\u03f7"
            + "\n\u0000\u03f5\u0009\u0000\u01f8\u0009\u0000\u01f7\u0008\u0000\u00fa\u0008\u0000\u00f8\u0008\u0000\u00f6\u0007\u0000\u0079\u0006\u0000\u003a"
            + "\u0006\u0000\u0038\u0005\u0000\u001a\u0004\u0000\u000b\u0003\u0000\u0004\u0001\u0000\u0000\u0004\u0000\n\u0004\u0000\u000c\u0005\u0000\u001b"
            + "\u0006\u0000\u0039\u0006\u0000\u003b\u0007\u0000\u0078\u0007\u0000\u007a\u0008\u0000\u00f7\u0008\u0000\u00f9\u0009\u0000\u01f6\u0009\u0000\u01f9"
            + "\n\u0000\u03f4\n\u0000\u03f6\n\u0000\u03f8\u000b\u0000\u07f5\u000b\u0000\u07f4\u000b\u0000\u07f6\u000b\u0000\u07f7\u000c\u0000\u0ff5"
            + "\u000c\u0000\u0ff8\r\u0000\u1ff4\r\u0000\u1ff6\r\u0000\u1ff8\u000e\u0000\u3ff8\u000e\u0000\u3ff4\u0010\u0000\ufff0\u000f\u0000\u7ff4"
            + "\u0010\u0000\ufff6\u000f\u0000\u7ff5\u0012\u0003\uffe2\u0013\u0007\uffd9\u0013\u0007\uffda\u0013\u0007\uffdb\u0013\u0007\uffdc\u0013\u0007\uffdd"
            + "\u0013\u0007\uffde\u0013\u0007\uffd8\u0013\u0007\uffd2\u0013\u0007\uffd3\u0013\u0007\uffd4\u0013\u0007\uffd5\u0013\u0007\uffd6\u0013\u0007\ufff2"
            + "\u0013\u0007\uffdf\u0013\u0007\uffe7\u0013\u0007\uffe8\u0013\u0007\uffe9\u0013\u0007\uffea\u0013\u0007\uffeb\u0013\u0007\uffe6\u0013\u0007\uffe0"
            + "\u0013\u0007\uffe1\u0013\u0007\uffe2\u0013\u0007\uffe3\u0013\u0007\uffe4\u0013\u0007\uffe5\u0013\u0007\uffd7\u0013\u0007\uffec\u0013\u0007\ufff4"
            + "\u0013\u0007\ufff3";
    // spectrum codebook 1: per index the codeword length and the codeword
    private static final String HUFF_BOOK_1 = "\u000b\u07f8\u0009\u01f1\u000b\u07fd\n\u03f5\u0007\u0068\n\u03f0\u000b\u07f7\u0009\u01ec"
            + "\u000b\u07f5\n\u03f1\u0007\u0072\n\u03f4\u0007\u0074\u0005\u0011\u0007\u0076\u0009\u01eb"
            + "\u0007\u006c\n\u03f6\u000b\u07fc\u0009\u01e1\u000b\u07f1\u0009\u01f0\u0007\u0061\u0009\u01f6"
            + "\u000b\u07f2\u0009\u01ea\u000b\u07fb\u0009\u01f2\u0007\u0069\u0009\u01ed\u0007\u0077\u0005\u0017"
            + "\u0007\u006f\u0009\u01e6\u0007\u0064\u0009\u01e5\u0007\u0067\u0005\u0015\u0007\u0062\u0005\u0012"
            + "\u0001\u0000\u0005\u0014\u0007\u0065\u0005\u0016\u0007\u006d\u0009\u01e9\u0007\u0063\u0009\u01e4"
            + "\u0007\u006b\u0005\u0013\u0007\u0071\u0009\u01e3\u0007\u0070\u0009\u01f3\u000b\u07fe\u0009\u01e7"
            + "\u000b\u07f3\u0009\u01ef\u0007\u0060\u0009\u01ee\u000b\u07f0\u0009\u01e2\u000b\u07fa\n\u03f3"
            + "\u0007\u006a\u0009\u01e8\u0007\u0075\u0005\u0010\u0007\u0073\u0009\u01f4\u0007\u006e\n\u03f7"
            + "\u000b\u07f6\u0009\u01e0\u000b\u07f9\n\u03f2\u0007\u0066\u0009\u01f5\u000b\u07ff\u0009\u01f7"
            + "\u000b\u07f4";
    // spectrum codebook 2: per index the codeword length and the codeword
    private static final String HUFF_BOOK_2 = "\u0009\u01f3\u0007\u006f\u0009\u01fd\u0008\u00eb\u0006\u0023\u0008\u00ea\u0009\u01f7\u0008\u00e8"
            + "\u0009\u01fa\u0008\u00f2\u0006\u002d\u0007\u0070\u0006\u0020\u0005\u0006\u0006\u002b\u0007\u006e"
            + "\u0006\u0028\u0008\u00e9\u0009\u01f9\u0007\u0066\u0008\u00f8\u0008\u00e7\u0006\u001b\u0008\u00f1"
            + "\u0009\u01f4\u0007\u006b\u0009\u01f5\u0008\u00ec\u0006\u002a\u0007\u006c\u0006\u002c\u0005\n"
            + "\u0006\u0027\u0007\u0067\u0006\u001a\u0008\u00f5\u0006\u0024\u0005\u0008\u0006\u001f\u0005\u0009"
            + "\u0003\u0000\u0005\u0007\u0006\u001d\u0005\u000b\u0006\u0030\u0008\u00ef\u0006\u001c\u0007\u0064"
            + "\u0006\u001e\u0005\u000c\u0006\u0029\u0008\u00f3\u0006\u002f\u0008\u00f0\u0009\u01fc\u0007\u0071"
            + "\u0009\u01f2\u0008\u00f4\u0006\u0021\u0008\u00e6\u0008\u00f7\u0007\u0068\u0009\u01f8\u0008\u00ee"
            + "\u0006\"\u0007\u0065\u0006\u0031\u0004\u0002\u0006\u0026\u0008\u00ed\u0006\u0025\u0007\u006a"
            + "\u0009\u01fb\u0007\u0072\u0009\u01fe\u0007\u0069\u0006\u002e\u0008\u00f6\u0009\u01ff\u0007\u006d"
            + "\u0009\u01f6";
    // spectrum codebook 3: per index the codeword length and the codeword
    private static final String HUFF_BOOK_3 = "\u0001\u0000\u0004\u0009\u0008\u00ef\u0004\u000b\u0005\u0019\u0008\u00f0\u0009\u01eb\u0009\u01e6"
            + "\n\u03f2\u0004\n\u0006\u0035\u0009\u01ef\u0006\u0034\u0006\u0037\u0009\u01e9\u0009\u01ed"
            + "\u0009\u01e7\n\u03f3\u0009\u01ee\n\u03ed\r\u1ffa\u0009\u01ec\u0009\u01f2\u000b\u07f9"
            + "\u000b\u07f8\n\u03f8\u000c\u0ff8\u0004\u0008\u0006\u0038\n\u03f6\u0006\u0036\u0007\u0075"
            + "\n\u03f1\n\u03eb\n\u03ec\u000c\u0ff4\u0005\u0018\u0007\u0076\u000b\u07f4\u0006\u0039"
            + "\u0007\u0074\n\u03ef\u0009\u01f3\u0009\u01f4\u000b\u07f6\u0009\u01e8\n\u03ea\r\u1ffc"
            + "\u0008\u00f2\u0009\u01f1\u000c\u0ffb\n\u03f5\u000b\u07f3\u000c\u0ffc\u0008\u00ee\n\u03f7"
            + "\u000f\u7ffe\u0009\u01f0\u000b\u07f5\u000f\u7ffd\r\u1ffb\u000e\u3ffa\u0010\uffff\u0008\u00f1"
            + "\n\u03f0\u000e\u3ffc\u0009\u01ea\n\u03ee\u000e\u3ffb\u000c\u0ff6\u000c\u0ffa\u000f\u7ffc"
            + "\u000b\u07f2\u000c\u0ff5\u0010\ufffe\n\u03f4\u000b\u07f7\u000f\u7ffb\u000c\u0ff7\u000c\u0ff9"
            + "\u000f\u7ffa";
    // spectrum codebook 4: per index the codeword length and the codeword
    private static final String HUFF_BOOK_4 = "\u0004\u0007\u0005\u0016\u0008\u00f6\u0005\u0018\u0004\u0008\u0008\u00ef\u0009\u01ef\u0008\u00f3"
            + "\u000b\u07f8\u0005\u0019\u0005\u0017\u0008\u00ed\u0005\u0015\u0004\u0001\u0008\u00e2\u0008\u00f0"
            + "\u0007\u0070\n\u03f0\u0009\u01ee\u0008\u00f1\u000b\u07fa\u0008\u00ee\u0008\u00e4\n\u03f2"
            + "\u000b\u07f6\n\u03ef\u000b\u07fd\u0004\u0005\u0005\u0014\u0008\u00f2\u0004\u0009\u0004\u0004"
            + "\u0008\u00e5\u0008\u00f4\u0008\u00e8\n\u03f4\u0004\u0006\u0004\u0002\u0008\u00e7\u0004\u0003"
            + "\u0004\u0000\u0007\u006b\u0008\u00e3\u0007\u0069\u0009\u01f3\u0008\u00eb\u0008\u00e6\n\u03f6"
            + "\u0007\u006e\u0007\u006a\u0009\u01f4\n\u03ec\u0009\u01f0\n\u03f9\u0008\u00f5\u0008\u00ec"
            + "\u000b\u07fb\u0008\u00ea\u0007\u006f\n\u03f7\u000b\u07f9\n\u03f3\u000c\u0fff\u0008\u00e9"
            + "\u0007\u006d\n\u03f8\u0007\u006c\u0007\u0068\u0009\u01f5\n\u03ee\u0009\u01f2\u000b\u07f4"
            + "\u000b\u07f7\n\u03f1\u000c\u0ffe\n\u03ed\u0009\u01f1\u000b\u07f5\u000b\u07fe\n\u03f5"
            + "\u000b\u07fc";
    // spectrum codebook 5: per index the codeword length and the codeword
    private static final String HUFF_BOOK_5 = "\r\u1fff\u000c\u0ff7\u000b\u07f4\u000b\u07e8\n\u03f1\u000b\u07ee\u000b\u07f9\u000c\u0ff8"
            + "\r\u1ffd\u000c\u0ffd\u000b\u07f1\n\u03e8\u0009\u01e8\u0008\u00f0\u0009\u01ec\n\u03ee"
            + "\u000b\u07f2\u000c\u0ffa\u000c\u0ff4\n\u03ef\u0009\u01f2\u0008\u00e8\u0007\u0070\u0008\u00ec"
            + "\u0009\u01f0\n\u03ea\u000b\u07f3\u000b\u07eb\u0009\u01eb\u0008\u00ea\u0005\u001a\u0004\u0008"
            + "\u0005\u0019\u0008\u00ee\u0009\u01ef\u000b\u07ed\n\u03f0\u0008\u00f2\u0007\u0073\u0004\u000b"
            + "\u0001\u0000\u0004\n\u0007\u0071\u0008\u00f3\u000b\u07e9\u000b\u07ef\u0009\u01ee\u0008\u00ef"
            + "\u0005\u0018\u0004\u0009\u0005\u001b\u0008\u00eb\u0009\u01e9\u000b\u07ec\u000b\u07f6\n\u03eb"
            + "\u0009\u01f3\u0008\u00ed\u0007\u0072\u0008\u00e9\u0009\u01f1\n\u03ed\u000b\u07f7\u000c\u0ff6"
            + "\u000b\u07f0\n\u03e9\u0009\u01ed\u0008\u00f1\u0009\u01ea\n\u03ec\u000b\u07f8\u000c\u0ff9"
            + "\r\u1ffc\u000c\u0ffc\u000c\u0ff5\u000b\u07ea\n\u03f3\n\u03f2\u000b\u07f5\u000c\u0ffb"
            + "\r\u1ffe";
    // spectrum codebook 6: per index the codeword length and the codeword
    private static final String HUFF_BOOK_6 = "\u000b\u07fe\n\u03fd\u0009\u01f1\u0009\u01eb\u0009\u01f4\u0009\u01ea\u0009\u01f0\n\u03fc"
            + "\u000b\u07fd\n\u03f6\u0009\u01e5\u0008\u00ea\u0007\u006c\u0007\u0071\u0007\u0068\u0008\u00f0"
            + "\u0009\u01e6\n\u03f7\u0009\u01f3\u0008\u00ef\u0006\u0032\u0006\u0027\u0006\u0028\u0006\u0026"
            + "\u0006\u0031\u0008\u00eb\u0009\u01f7\u0009\u01e8\u0007\u006f\u0006\u002e\u0004\u0008\u0004\u0004"
            + "\u0004\u0006\u0006\u0029\u0007\u006b\u0009\u01ee\u0009\u01ef\u0007\u0072\u0006\u002d\u0004\u0002"
            + "\u0004\u0000\u0004\u0003\u0006\u002f\u0007\u0073\u0009\u01fa\u0009\u01e7\u0007\u006e\u0006\u002b"
            + "\u0004\u0007\u0004\u0001\u0004\u0005\u0006\u002c\u0007\u006d\u0009\u01ec\u0009\u01f9\u0008\u00ee"
            + "\u0006\u0030\u0006\u0024\u0006\u002a\u0006\u0025\u0006\u0033\u0008\u00ec\u0009\u01f2\n\u03f8"
            + "\u0009\u01e4\u0008\u00ed\u0007\u006a\u0007\u0070\u0007\u0069\u0007\u0074\u0008\u00f1\n\u03fa"
            + "\u000b\u07ff\n\u03f9\u0009\u01f6\u0009\u01ed\u0009\u01f8\u0009\u01e9\u0009\u01f5\n\u03fb"
            + "\u000b\u07fc";
    // spectrum codebook 7: per index the codeword length and the codeword
    private static final String HUFF_BOOK_7 = "\u0001\u0000\u0003\u0005\u0006\u0037\u0007\u0074\u0008\u00f2\u0009\u01eb\n\u03ed\u000b\u07f7"
            + "\u0003\u0004\u0004\u000c\u0006\u0035\u0007\u0071\u0008\u00ec\u0008\u00ee\u0009\u01ee\u0009\u01f5"
            + "\u0006\u0036\u0006\u0034\u0007\u0072\u0008\u00ea\u0008\u00f1\u0009\u01e9\u0009\u01f3\n\u03f5"
            + "\u0007\u0073\u0007\u0070\u0008\u00eb\u0008\u00f0\u0009\u01f1\u0009\u01f0\n\u03ec\n\u03fa"
            + "\u0008\u00f3\u0008\u00ed\u0009\u01e8\u0009\u01ef\n\u03ef\n\u03f1\n\u03f9\u000b\u07fb"
            + "\u0009\u01ed\u0008\u00ef\u0009\u01ea\u0009\u01f2\n\u03f3\n\u03f8\u000b\u07f9\u000b\u07fc"
            + "\n\u03ee\u0009\u01ec\u0009\u01f4\n\u03f4\n\u03f7\u000b\u07f8\u000c\u0ffd\u000c\u0ffe"
            + "\u000b\u07f6\n\u03f0\n\u03f2\n\u03f6\u000b\u07fa\u000b\u07fd\u000c\u0ffc\u000c\u0fff";
    // spectrum codebook 8: per index the codeword length and the codeword
    private static final String HUFF_BOOK_8 = "\u0005\u000e\u0004\u0005\u0005\u0010\u0006\u0030\u0007\u006f\u0008\u00f1\u0009\u01fa\n\u03fe"
            + "\u0004\u0003\u0003\u0000\u0004\u0004\u0005\u0012\u0006\u002c\u0007\u006a\u0007\u0075\u0008\u00f8"
            + "\u0005\u000f\u0004\u0002\u0004\u0006\u0005\u0014\u0006\u002e\u0007\u0069\u0007\u0072\u0008\u00f5"
            + "\u0006\u002f\u0005\u0011\u0005\u0013\u0006\u002a\u0006\u0032\u0007\u006c\u0008\u00ec\u0008\u00fa"
            + "\u0007\u0071\u0006\u002b\u0006\u002d\u0006\u0031\u0007\u006d\u0007\u0070\u0008\u00f2\u0009\u01f9"
            + "\u0008\u00ef\u0007\u0068\u0006\u0033\u0007\u006b\u0007\u006e\u0008\u00ee\u0008\u00f9\n\u03fc"
            + "\u0009\u01f8\u0007\u0074\u0007\u0073\u0008\u00ed\u0008\u00f0\u0008\u00f6\u0009\u01f6\u0009\u01fd"
            + "\n\u03fd\u0008\u00f3\u0008\u00f4\u0008\u00f7\u0009\u01f7\u0009\u01fb\u0009\u01fc\n\u03ff";
    // spectrum codebook 9: per index the codeword length and the codeword
    private static final String HUFF_BOOK_9 = "\u0001\u0000\u0003\u0005\u0006\u0037\u0008\u00e7\u0009\u01de\n\u03ce\n\u03d9\u000b\u07c8"
            + "\u000b\u07cd\u000c\u0fc8\u000c\u0fdd\r\u1fe4\r\u1fec\u0003\u0004\u0004\u000c\u0006\u0035"
            + "\u0007\u0072\u0008\u00ea\u0008\u00ed\u0009\u01e2\n\u03d1\n\u03d3\n\u03e0\u000b\u07d8"
            + "\u000c\u0fcf\u000c\u0fd5\u0006\u0036\u0006\u0034\u0007\u0071\u0008\u00e8\u0008\u00ec\u0009\u01e1"
            + "\n\u03cf\n\u03dd\n\u03db\u000b\u07d0\u000c\u0fc7\u000c\u0fd4\u000c\u0fe4\u0008\u00e6"
            + "\u0007\u0070\u0008\u00e9\u0009\u01dd\u0009\u01e3\n\u03d2\n\u03dc\u000b\u07cc\u000b\u07ca"
            + "\u000b\u07de\u000c\u0fd8\u000c\u0fea\r\u1fdb\u0009\u01df\u0008\u00eb\u0009\u01dc\u0009\u01e6"
            + "\n\u03d5\n\u03de\u000b\u07cb\u000b\u07dd\u000b\u07dc\u000c\u0fcd\u000c\u0fe2\u000c\u0fe7"
            + "\r\u1fe1\n\u03d0\u0009\u01e0\u0009\u01e4\n\u03d6\u000b\u07c5\u000b\u07d1\u000b\u07db"
            + "\u000c\u0fd2\u000b\u07e0\u000c\u0fd9\u000c\u0feb\r\u1fe3\r\u1fe9\u000b\u07c4\u0009\u01e5"
            + "\n\u03d7\u000b\u07c6\u000b\u07cf\u000b\u07da\u000c\u0fcb\u000c\u0fda\u000c\u0fe3\u000c\u0fe9"
            + "\r\u1fe6\r\u1ff3\r\u1ff7\u000b\u07d3\n\u03d8\n\u03e1\u000b\u07d4\u000b\u07d9"
            + "\u000c\u0fd3\u000c\u0fde\r\u1fdd\r\u1fd9\r\u1fe2\r\u1fea\r\u1ff1\r\u1ff6"
            + "\u000b\u07d2\n\u03d4\n\u03da\u000b\u07c7\u000b\u07d7\u000b\u07e2\u000c\u0fce\u000c\u0fdb"
            + "\r\u1fd8\r\u1fee\u000e\u3ff0\r\u1ff4\u000e\u3ff2\u000b\u07e1\n\u03df\u000b\u07c9"
            + "\u000b\u07d6\u000c\u0fca\u000c\u0fd0\u000c\u0fe5\u000c\u0fe6\r\u1feb\r\u1fef\u000e\u3ff3"
            + "\u000e\u3ff4\u000e\u3ff5\u000c\u0fe0\u000b\u07ce\u000b\u07d5\u000c\u0fc6\u000c\u0fd1\u000c\u0fe1"
            + "\r\u1fe0\r\u1fe8\r\u1ff0\u000e\u3ff1\u000e\u3ff8\u000e\u3ff6\u000f\u7ffc\u000c\u0fe8"
            + "\u000b\u07df\u000c\u0fc9\u000c\u0fd7\u000c\u0fdc\r\u1fdc\r\u1fdf\r\u1fed\r\u1ff5"
            + "\u000e\u3ff9\u000e\u3ffb\u000f\u7ffd\u000f\u7ffe\r\u1fe7\u000c\u0fcc\u000c\u0fd6\u000c\u0fdf"
            + "\r\u1fde\r\u1fda\r\u1fe5\r\u1ff2\u000e\u3ffa\u000e\u3ff7\u000e\u3ffc\u000e\u3ffd"
            + "\u000f\u7fff";
    // spectrum codebook 10: per index the codeword length and the codeword
    private static final String HUFF_BOOK_10 = "\u0006\"\u0005\u0008\u0006\u001d\u0006\u0026\u0007\u005f\u0008\u00d3\u0009\u01cf\n\u03d0"
            + "\n\u03d7\n\u03ed\u000b\u07f0\u000b\u07f6\u000c\u0ffd\u0005\u0007\u0004\u0000\u0004\u0001"
            + "\u0005\u0009\u0006\u0020\u0007\u0054\u0007\u0060\u0008\u00d5\u0008\u00dc\u0009\u01d4\n\u03cd"
            + "\n\u03de\u000b\u07e7\u0006\u001c\u0004\u0002\u0005\u0006\u0005\u000c\u0006\u001e\u0006\u0028"
            + "\u0007\u005b\u0008\u00cd\u0008\u00d9\u0009\u01ce\u0009\u01dc\n\u03d9\n\u03f1\u0006\u0025"
            + "\u0005\u000b\u0005\n\u0005\r\u0006\u0024\u0007\u0057\u0007\u0061\u0008\u00cc\u0008\u00dd"
            + "\u0009\u01cc\u0009\u01de\n\u03d3\n\u03e7\u0007\u005d\u0006\u0021\u0006\u001f\u0006\u0023"
            + "\u0006\u0027\u0007\u0059\u0007\u0064\u0008\u00d8\u0008\u00df\u0009\u01d2\u0009\u01e2\n\u03dd"
            + "\n\u03ee\u0008\u00d1\u0007\u0055\u0006\u0029\u0007\u0056\u0007\u0058\u0007\u0062\u0008\u00ce"
            + "\u0008\u00e0\u0008\u00e2\u0009\u01da\n\u03d4\n\u03e3\u000b\u07eb\u0009\u01c9\u0007\u005e"
            + "\u0007\u005a\u0007\\\u0007\u0063\u0008\u00ca\u0008\u00da\u0009\u01c7\u0009\u01ca\u0009\u01e0"
            + "\n\u03db\n\u03e8\u000b\u07ec\u0009\u01e3\u0008\u00d2\u0008\u00cb\u0008\u00d0\u0008\u00d7"
            + "\u0008\u00db\u0009\u01c6\u0009\u01d5\u0009\u01d8\n\u03ca\n\u03da\u000b\u07ea\u000b\u07f1"
            + "\u0009\u01e1\u0008\u00d4\u0008\u00cf\u0008\u00d6\u0008\u00de\u0008\u00e1\u0009\u01d0\u0009\u01d6"
            + "\n\u03d1\n\u03d5\n\u03f2\u000b\u07ee\u000b\u07fb\n\u03e9\u0009\u01cd\u0009\u01c8"
            + "\u0009\u01cb\u0009\u01d1\u0009\u01d7\u0009\u01df\n\u03cf\n\u03e0\n\u03ef\u000b\u07e6"
            + "\u000b\u07f8\u000c\u0ffa\n\u03eb\u0009\u01dd\u0009\u01d3\u0009\u01d9\u0009\u01db\n\u03d2"
            + "\n\u03cc\n\u03dc\n\u03ea\u000b\u07ed\u000b\u07f3\u000b\u07f9\u000c\u0ff9\u000b\u07f2"
            + "\n\u03ce\u0009\u01e4\n\u03cb\n\u03d8\n\u03d6\n\u03e2\n\u03e5\u000b\u07e8"
            + "\u000b\u07f4\u000b\u07f5\u000b\u07f7\u000c\u0ffb\u000b\u07fa\n\u03ec\n\u03df\n\u03e1"
            + "\n\u03e4\n\u03e6\n\u03f0\u000b\u07e9\u000b\u07ef\u000c\u0ff8\u000c\u0ffe\u000c\u0ffc"
            + "\u000c\u0fff";
    // spectrum codebook 11: per index the codeword length and the codeword
    private static final String HUFF_BOOK_11 = "\u0004\u0000\u0005\u0006\u0006\u0019\u0007\u003d\u0008\u009c\u0008\u00c6\u0009\u01a7\n\u0390"
            + "\n\u03c2\n\u03df\u000b\u07e6\u000b\u07f3\u000c\u0ffb\u000b\u07ec\u000c\u0ffa\u000c\u0ffe"
            + "\n\u038e\u0005\u0005\u0004\u0001\u0005\u0008\u0006\u0014\u0007\u0037\u0007\u0042\u0008\u0092"
            + "\u0008\u00af\u0009\u0191\u0009\u01a5\u0009\u01b5\n\u039e\n\u03c0\n\u03a2\n\u03cd"
            + "\u000b\u07d6\u0008\u00ae\u0006\u0017\u0005\u0007\u0005\u0009\u0006\u0018\u0007\u0039\u0007\u0040"
            + "\u0008\u008e\u0008\u00a3\u0008\u00b8\u0009\u0199\u0009\u01ac\u0009\u01c1\n\u03b1\n\u0396"
            + "\n\u03be\n\u03ca\u0008\u009d\u0007\u003c\u0006\u0015\u0006\u0016\u0006\u001a\u0007\u003b"
            + "\u0007\u0044\u0008\u0091\u0008\u00a5\u0008\u00be\u0009\u0196\u0009\u01ae\u0009\u01b9\n\u03a1"
            + "\n\u0391\n\u03a5\n\u03d5\u0008\u0094\u0008\u009a\u0007\u0036\u0007\u0038\u0007\u003a"
            + "\u0007\u0041\u0008\u008c\u0008\u009b\u0008\u00b0\u0008\u00c3\u0009\u019e\u0009\u01ab\u0009\u01bc"
            + "\n\u039f\n\u038f\n\u03a9\n\u03cf\u0008\u0093\u0008\u00bf\u0007\u003e\u0007\u003f"
            + "\u0007\u0043\u0007\u0045\u0008\u009e\u0008\u00a7\u0008\u00b9\u0009\u0194\u0009\u01a2\u0009\u01ba"
            + "\u0009\u01c3\n\u03a6\n\u03a7\n\u03bb\n\u03d4\u0008\u009f\u0009\u01a0\u0008\u008f"
            + "\u0008\u008d\u0008\u0090\u0008\u0098\u0008\u00a6\u0008\u00b6\u0008\u00c4\u0009\u019f\u0009\u01af"
            + "\u0009\u01bf\n\u0399\n\u03bf\n\u03b4\n\u03c9\n\u03e7\u0008\u00a8\u0009\u01b6"
            + "\u0008\u00ab\u0008\u00a4\u0008\u00aa\u0008\u00b2\u0008\u00c2\u0008\u00c5\u0009\u0198\u0009\u01a4"
            + "\u0009\u01b8\n\u038c\n\u03a4\n\u03c4\n\u03c6\n\u03dd\n\u03e8\u0008\u00ad"
            + "\n\u03af\u0009\u0192\u0008\u00bd\u0008\u00bc\u0009\u018e\u0009\u0197\u0009\u019a\u0009\u01a3"
            + "\u0009\u01b1\n\u038d\n\u0398\n\u03b7\n\u03d3\n\u03d1\n\u03db\u000b\u07dd"
            + "\u0008\u00b4\n\u03de\u0009\u01a9\u0009\u019b\u0009\u019c\u0009\u01a1\u0009\u01aa\u0009\u01ad"
            + "\u0009\u01b3\n\u038b\n\u03b2\n\u03b8\n\u03ce\n\u03e1\n\u03e0\u000b\u07d2"
            + "\u000b\u07e5\u0008\u00b7\u000b\u07e3\u0009\u01bb\u0009\u01a8\u0009\u01a6\u0009\u01b0\u0009\u01b2"
            + "\u0009\u01b7\n\u039b\n\u039a\n\u03ba\n\u03b5\n\u03d6\u000b\u07d7\n\u03e4"
            + "\u000b\u07d8\u000b\u07ea\u0008\u00ba\u000b\u07e8\n\u03a0\u0009\u01bd\u0009\u01b4\n\u038a"
            + "\u0009\u01c4\n\u0392\n\u03aa\n\u03b0\n\u03bc\n\u03d7\u000b\u07d4\u000b\u07dc"
            + "\u000b\u07db\u000b\u07d5\u000b\u07f0\u0008\u00c1\u000b\u07fb\n\u03c8\n\u03a3\n\u0395"
            + "\n\u039d\n\u03ac\n\u03ae\n\u03c5\n\u03d8\n\u03e2\n\u03e6\u000b\u07e4"
            + "\u000b\u07e7\u000b\u07e0\u000b\u07e9\u000b\u07f7\u0009\u0190\u000b\u07f2\n\u0393\u0009\u01be"
            + "\u0009\u01c0\n\u0394\n\u0397\n\u03ad\n\u03c3\n\u03c1\n\u03d2\u000b\u07da"
            + "\u000b\u07d9\u000b\u07df\u000b\u07eb\u000b\u07f4\u000b\u07fa\u0009\u0195\u000b\u07f8\n\u03bd"
            + "\n\u039c\n\u03ab\n\u03a8\n\u03b3\n\u03b9\n\u03d0\n\u03e3\n\u03e5"
            + "\u000b\u07e2\u000b\u07de\u000b\u07ed\u000b\u07f1\u000b\u07f9\u000b\u07fc\u0009\u0193\u000c\u0ffd"
            + "\n\u03dc\n\u03b6\n\u03c7\n\u03cc\n\u03cb\n\u03d9\n\u03da\u000b\u07d3"
            + "\u000b\u07e1\u000b\u07ee\u000b\u07ef\u000b\u07f5\u000b\u07f6\u000c\u0ffc\u000c\u0fff\u0009\u019d"
            + "\u0009\u01c2\u0008\u00b5\u0008\u00a1\u0008\u0096\u0008\u0097\u0008\u0095\u0008\u0099\u0008\u00a0"
            + "\u0008\u00a2\u0008\u00ac\u0008\u00a9\u0008\u00b1\u0008\u00b3\u0008\u00bb\u0008\u00c0\u0009\u018f"
            + "\u0005\u0004";
    // scalefactor band offsets (count, offsets) for 96/88.2, 64, 48/44.1, 32, 24/22.05, 16/12/11.025 and 8 kHz, long and short windows
    private static final String BAND_OFFSETS = "\u002a\u0000\u0004\u0008\u000c\u0010\u0014\u0018\u001c\u0020\u0024\u0028\u002c\u0030\u0034\u0038"
            + "\u0040\u0048\u0050\u0058\u0060\u006c\u0078\u0084\u0090\u009c\u00ac\u00bc\u00d4\u00f0\u0114\u0140"
            + "\u0180\u01c0\u0200\u0240\u0280\u02c0\u0300\u0340\u0380\u03c0\u0400\r\u0000\u0004\u0008\u000c"
            + "\u0010\u0014\u0018\u0020\u0028\u0030\u0040\\\u0080\u0030\u0000\u0004\u0008\u000c\u0010\u0014"
            + "\u0018\u001c\u0020\u0024\u0028\u002c\u0030\u0034\u0038\u0040\u0048\u0050\u0058\u0064\u0070\u007c"
            + "\u008c\u009c\u00ac\u00c0\u00d8\u00f0\u010c\u0130\u0158\u0180\u01a8\u01d0\u01f8\u0220\u0248\u0270"
            + "\u0298\u02c0\u02e8\u0310\u0338\u0360\u0388\u03b0\u03d8\u0400\r\u0000\u0004\u0008\u000c\u0010"
            + "\u0014\u0018\u0020\u0028\u0030\u0040\\\u0080\u0032\u0000\u0004\u0008\u000c\u0010\u0014\u0018"
            + "\u001c\u0020\u0024\u0028\u0030\u0038\u0040\u0048\u0050\u0058\u0060\u006c\u0078\u0084\u0090\u00a0"
            + "\u00b0\u00c4\u00d8\u00f0\u0108\u0124\u0140\u0160\u0180\u01a0\u01c0\u01e0\u0200\u0220\u0240\u0260"
            + "\u0280\u02a0\u02c0\u02e0\u0300\u0320\u0340\u0360\u0380\u03a0\u0400\u000f\u0000\u0004\u0008\u000c"
            + "\u0010\u0014\u001c\u0024\u002c\u0038\u0044\u0050\u0060\u0070\u0080\u0034\u0000\u0004\u0008\u000c"
            + "\u0010\u0014\u0018\u001c\u0020\u0024\u0028\u0030\u0038\u0040\u0048\u0050\u0058\u0060\u006c\u0078"
            + "\u0084\u0090\u00a0\u00b0\u00c4\u00d8\u00f0\u0108\u0124\u0140\u0160\u0180\u01a0\u01c0\u01e0\u0200"
            + "\u0220\u0240\u0260\u0280\u02a0\u02c0\u02e0\u0300\u0320\u0340\u0360\u0380\u03a0\u03c0\u03e0\u0400"
            + "\u0030\u0000\u0004\u0008\u000c\u0010\u0014\u0018\u001c\u0020\u0024\u0028\u002c\u0034\u003c\u0044"
            + "\u004c\u0054\\\u0064\u006c\u0074\u007c\u0088\u0094\u00a0\u00ac\u00bc\u00cc\u00dc\u00f0\u0104"
            + "\u011c\u0134\u0150\u016c\u018c\u01b0\u01d4\u01fc\u0228\u0258\u028c\u02c0\u0300\u0340\u0380\u03c0"
            + "\u0400\u0010\u0000\u0004\u0008\u000c\u0010\u0014\u0018\u001c\u0024\u002c\u0034\u0040\u004c\\"
            + "\u006c\u0080\u002c\u0000\u0008\u0010\u0018\u0020\u0028\u0030\u0038\u0040\u0048\u0050\u0058\u0064"
            + "\u0070\u007c\u0088\u0094\u00a0\u00ac\u00b8\u00c4\u00d4\u00e4\u00f4\u0104\u0118\u012c\u0140\u0158"
            + "\u0170\u018c\u01a8\u01c8\u01ec\u0214\u023c\u0268\u0298\u02cc\u0304\u0340\u0380\u03c0\u0400\u0010"
            + "\u0000\u0004\u0008\u000c\u0010\u0014\u0018\u001c\u0020\u0028\u0030\u003c\u0048\u0058\u006c\u0080"
            + "\u0029\u0000\u000c\u0018\u0024\u0030\u003c\u0048\u0054\u0060\u006c\u0078\u0084\u0090\u009c\u00ac"
            + "\u00bc\u00cc\u00dc\u00ec\u00fc\u010c\u0120\u0134\u0148\u015c\u0174\u018c\u01a4\u01c0\u01dc\u01fc"
            + "\u0220\u0244\u026c\u0298\u02c8\u02fc\u0334\u0370\u03b0\u0400\u0010\u0000\u0004\u0008\u000c\u0010"
            + "\u0014\u0018\u001c\u0024\u002c\u0034\u003c\u0048\u0058\u006c\u0080";
    // TNS_MAX_BANDS by sampling frequency index: Main/LC long, Main/LC short, SSR long, SSR short
    private static final String TNS_MAX_BANDS = "\u001f\u001f\"\u0028\u002a\u0033\u002e\u002e\u002a\u002a\u002a\u0027"
            + "\u0009\u0009\n\u000e\u000e\u000e\u000e\u000e\u000e\u000e\u000e\u000e"
            + "\u001c\u001c\u001b\u001a\u001a\u001a\u001d\u001d\u0017\u0017\u0017\u0013"
            + "\u0007\u0007\u0007\u0006\u0006\u0006\u0007\u0007\u0008\u0008\u0008\u0007";

  // Fills the lookup tables from their encoded strings, then runs the one-time setup.
  static {
    bandLimits[0] = HUFF_BOOK_0.length() / 3 - 1;
    bandLimits[1] = HUFF_BOOK_1.length() / 2 - 1;
    bandLimits[2] = HUFF_BOOK_2.length() / 2 - 1;
    bandLimits[3] = HUFF_BOOK_3.length() / 2 - 1;
    bandLimits[4] = HUFF_BOOK_4.length() / 2 - 1;
    bandLimits[5] = HUFF_BOOK_5.length() / 2 - 1;
    bandLimits[6] = HUFF_BOOK_6.length() / 2 - 1;
    bandLimits[7] = HUFF_BOOK_7.length() / 2 - 1;
    bandLimits[8] = HUFF_BOOK_8.length() / 2 - 1;
    bandLimits[9] = HUFF_BOOK_9.length() / 2 - 1;
    bandLimits[10] = HUFF_BOOK_10.length() / 2 - 1;
    bandLimits[11] = HUFF_BOOK_11.length() / 2 - 1;
    int[] lengthOut = new int[1];
    quantA = readIntArray(BAND_OFFSETS, lengthOut);
    quantB = readIntArray(BAND_OFFSETS, lengthOut);
    quantC = readIntArray(BAND_OFFSETS, lengthOut);
    quantD = readIntArray(BAND_OFFSETS, lengthOut);
    quantE = readIntArray(BAND_OFFSETS, lengthOut);
    quantF = readIntArray(BAND_OFFSETS, lengthOut);
    quantG = readIntArray(BAND_OFFSETS, lengthOut);
    quantH = readIntArray(BAND_OFFSETS, lengthOut);
    quantI = readIntArray(BAND_OFFSETS, lengthOut);
    quantJ = readIntArray(BAND_OFFSETS, lengthOut);
    quantK = readIntArray(BAND_OFFSETS, lengthOut);
    quantL = readIntArray(BAND_OFFSETS, lengthOut);
    quantM = readIntArray(BAND_OFFSETS, lengthOut);
    bandNames = new String[] { "", "", "", "", "", "", "", "" };
    channelData = new int[4][];
    int tableLength = TNS_MAX_BANDS.length() / 4;
    int offset = 0;
    for (int table = 0; table < 4; table++) {
      channelData[table] = new int[tableLength];
      offset = readIntsInto(channelData[table], TNS_MAX_BANDS, offset);
    }
    initTables();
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
        this.readGranuleLayout(layout);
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

      this.decodeChannelSlot(left, state.count, layout);
      this.decodeChannelSlot(right, state.count, layout);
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
                  if (w == windowStart) leftGain += left.bandDeltas[group][band];
                  leftPos[group][band] = leftGain;
                  if (w == windowStart) rightGain += right.bandDeltas[group][band];
                  rightPos[group][band] = rightGain;
                  int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                  this.fillRandomRange(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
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
                    if (w == windowStart) leftGain += left.bandDeltas[group][band];
                    leftPos[group][band] = leftGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.fillRandomRange(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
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
                    if (w == windowStart) leftGain += left.bandDeltas[group][band];
                    leftPos[group][band] = leftGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.fillRandomRange(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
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
                    if (w == windowStart) rightGain += right.bandDeltas[group][band];
                    rightPos[group][band] = rightGain;
                    int width = layout.bandOffsets[band + 1] - layout.bandOffsets[band];
                    this.fillRandomRange(right.spectrum[w], layout.bandOffsets[band], layout.bandOffsets[band + 1], this.mainDataBitsAlt);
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
                if (w == windowStart) leftGain += left.bandDeltas[group][band];
                leftPos[group][band] = leftGain;
                int width = left.sideInfo.bandOffsets[band + 1] - left.sideInfo.bandOffsets[band];
                this.fillRandomRange(left.spectrum[w], left.sideInfo.bandOffsets[band], left.sideInfo.bandOffsets[band + 1], this.bitAccumulator);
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
                if (w == windowStart) rightGain += right.bandDeltas[group][band];
                rightPos[group][band] = rightGain;
                int width = right.sideInfo.bandOffsets[band + 1] - right.sideInfo.bandOffsets[band];
                this.fillRandomRange(right.spectrum[w], right.sideInfo.bandOffsets[band], right.sideInfo.bandOffsets[band + 1], this.mainDataBitsAlt);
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
      this.decodeChannelSlot(block.channelData, 0, null);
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
      this.decodeChannelSlot(channel.channelData, 0, null);
      this.applyScaleFactors(channel.channelData);
    }
  }

  private final void consumeBits2(int count) {
    this.bitPosition -= count;
    if (this.bitPosition < 0) {
      this.refillBuffer();
    }

  }

  public static void initTables() {
    if (!initialized) {
      initialized = true;
      initTables2();
      initBandTables();
      initPowTable();
      initPow2Table();
      initGainTable();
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


    public FrameDecoder3()
    {
        for (int k = 0; k < 2; k++)
        {
            this.activeVoices[k] = new ChannelBuffer();
            this.channelInfo[k] = new ChannelState();
        }

        for (int k = 0; k < 2; k++)
        {
            this.blocksB[k] = new ChannelBuffer();
            this.blocksC[k] = new ChannelBuffer();
            this.scaleStates[k] = new ScaleState();
        }

        for (int k = 0; k < 1; k++)
        {
            this.blocksD[k] = new ChannelBuffer();
            this.blockStates[k] = new BlockState();
        }

        for (int k = 0; k < 1; k++)
        {
            this.channelInfos[k] = new BlockState2();
        }
    }

    private static final int bitAt(int value, int bit)
    {
        return value >> bit & 1;
    }

    private final void alignToByte()
    {
        consumeBits2(bitPosition % 8);
    }

    private final short clampToShort(int value)
    {
        return (short)(value > 32767 ? 32767 : value < -32768 ? -32768 : value);
    }

    private final void inverseTransform(float[] input, float[] output, int level)
    {
        int size = 1 << level;

        float[][] twiddle = aliasCa;

        float cos0 = twiddle[1][0];
        float cos1 = twiddle[1][1];
        float cos2 = twiddle[2][0];
        float cos3 = twiddle[2][1];

        float[] win4 = twiddle[4];
        float[] win3 = twiddle[3];

        if (size != 16)
        {
            int half = size >> 1;

            float[] sumIn = FrameDecoder3.this.subbandA[level];
            float[] diffIn = FrameDecoder3.this.subbandC[level];
            float[] sumOut = FrameDecoder3.this.subbandB[level];
            float[] diffOut = FrameDecoder3.this.subbandD[level];
            float[] twiddle2 = twiddle[level];

            for (int n = 0, j = size - 1; n < half; n++)
            {
                sumIn[n] = input[n] + input[j];
                diffIn[n] = (input[n] - input[j]) * twiddle2[n];
                j--;
            }

            inverseTransform(sumIn, sumOut, level - 1);
            inverseTransform(diffIn, diffOut, level - 1);

            output[0] = sumOut[0];
            output[1] = diffOut[0];

            for (int k = 1, m = 2; k < half; k++, m += 2)
            {
                output[m] = sumOut[k];
                output[m + 1] = 2.0F * diffOut[k] - output[(m - 1)];
            }
        } else {
            // 16-point base case, fully unrolled
            float t0 = input[0] + input[15];
            float t1 = (input[0] - input[15]) * win4[0];
            float t2 = input[1] + input[14];
            float t3 = (input[1] - input[14]) * win4[1];
            float t4 = input[2] + input[13];
            float t5 = (input[2] - input[13]) * win4[2];
            float t6 = input[3] + input[12];
            float t7 = (input[3] - input[12]) * win4[3];
            float t8 = input[4] + input[11];
            float t9 = (input[4] - input[11]) * win4[4];
            float t10 = input[5] + input[10];
            float t11 = (input[5] - input[10]) * win4[5];
            float t12 = input[6] + input[9];
            float t13 = (input[6] - input[9]) * win4[6];
            float t14 = input[7] + input[8];
            float t15 = (input[7] - input[8]) * win4[7];

            float t16 = t0 + t14;
            float t17 = (t0 - t14) * win3[0];
            float t18 = t2 + t12;
            float t19 = (t2 - t12) * win3[1];
            float t20 = t4 + t10;
            float t21 = (t4 - t10) * win3[2];
            float t22 = t6 + t8;
            float t23 = (t6 - t8) * win3[3];
            float t24 = t16 + t22;
            float t25 = (t16 - t22) * cos2;
            float t26 = t18 + t20;
            float t27 = (t18 - t20) * cos3;
            float t28 = t1 + t15;
            float t29 = (t1 - t15) * win3[0];
            float t30 = t3 + t13;
            float t31 = (t3 - t13) * win3[1];
            float t32 = t5 + t11;
            float t33 = (t5 - t11) * win3[2];
            float t34 = t7 + t9;
            float t35 = (t7 - t9) * win3[3];

            float t36 = t24 * cos0;
            float t37 = t26 * cos1;
            float t38 = t24 + t26;
            float t39 = t17 + t23;
            float t40 = t17 - t23;
            float t41 = t19 + t21;
            float t42 = t19 - t21;
            float t43 = t28 + t34;
            float t44 = (t28 - t34) * cos2;
            float t45 = t30 + t32;
            float t46 = (t30 - t32) * cos3;

            float t47 = t36 + t37;
            float t48 = t25 * cos0 + t27 * cos1;
            float t49 = t25 + t27;
            float t50 = t40 * cos2;
            float t51 = t42 * cos3;
            float t52 = t39 * cos0 + t41 * cos1;
            float t53 = t39 + t41;
            float t54 = t43 * cos0 + t45 * cos1;
            float t55 = t43 + t45;
            float t56 = t29 + t35;
            float t57 = (t29 - t35) * cos2;
            float t58 = t31 + t33;
            float t59 = (t31 - t33) * cos3;

            float t60 = t50 * cos0 + t51 * cos1;
            float t61 = t50 + t51;
            float t62 = t44 * cos0 + t46 * cos1;
            float t63 = t44 + t46;
            float t64 = t56 * cos0 + t58 * cos1;
            float t65 = t56 + t58;
            float t66 = t48 + t48 - t49;
            float t67 = t57 * cos0 + t59 * cos1;
            float t68 = t57 + t59;
            float t69 = t60 + t60 - t61;
            float t70 = t61 + t61 - t53;
            float t71 = t52 + t52 - t70;
            float t72 = t62 + t62 - t63;
            float t73 = t67 + t67 - t68;
            float t74 = t68 + t68 - t65;
            float t75 = t64 + t64 - t74;
            float t76 = t65 + t65 - t55;
            float t77 = t63 + t63 - t76;
            float t78 = t54 + t54;
            float t79 = t69 + t69 - t71;
            float t80 = t73 + t73 - t75;
            float t81 = t74 + t74 - t77;

            float t82 = t78 - t81;
            float t83 = t80 + t80;
            float t84 = t75 + t75 - t82;
            float t85 = t72 + t72 - t84;

            output[0] = t38;
            output[1] = t55;
            output[2] = t53;
            output[3] = t76;
            output[4] = t49;
            output[5] = t77;
            output[6] = t70;
            output[7] = t81;
            output[8] = t47;
            output[9] = t82;
            output[10] = t71;
            output[11] = t84;
            output[12] = t66;
            output[13] = t85;
            output[14] = t79;
            output[15] = t83 - t85;
        }
    }

    private static double besselI0(double x)
    {
        double sum = 0.0D;
        if (x > 0.0D)
        {
            long factorial = 1L;
            for (int k = 0; k < 18; k++)
            {
                if (k > 0) factorial *= k;
                sum += Math.pow(Math.pow(x / 2.0D, k) / factorial, 2.0D);
            }
        } else
        {
            sum = 1.0D;
        }
        return sum;
    }

    private final float signedTableValue(int index)
    {
        return index >= 0 ? FrameDecoder3.cosineTable[index] : -FrameDecoder3.cosineTable[(-index)];
    }

    public static final int toSignValue(int code)
    {
        return code == 15 ? 1 : code == 14 ? -1 : 0;
    }

    private static final double kaiserWindow(int index, int size)
    {
        double alpha = size == 2048 ? 4.0D : 6.0D;
        return besselI0(3.141592653589793D * alpha * Math.sqrt(1.0D -
                Math.pow((index - size / 4.0D) / (size / 4.0D), 2.0D))) / besselI0(3.141592653589793D * alpha);
    }

    private final int consumeBits(int bits)
    {
        int value = readBits(bits);
        FrameDecoder3.this.bitPosition -= bits;
        return value;
    }

    private final int readOneBit()
    {
        return consumeBits(1);
    }

    private final void applyScaleFactors(ChannelData state)
    {
        int[][] scaleIndex = new int[8][53];
        BandLayout info = state.sideInfo;
        int gain = state.baseGain - 90 - 256;
        int lineBase = 0;

        for (int group = 0; group < info.shortSfbCount; group++)
        {
            for (int band = 0; band < info.bandCount; band++)
            {
                for (int line = lineBase; line < lineBase + info.sfbSizes[group]; line++)
                {
                    int scale = state.expB[group][band];
                    if (scale != -1000)
                    {
                        if (state.expB[group][band] < 0) scale = 0;
                        if (state.expB[group][band] > 255) scale = 255;
                        for (int k = info.bandOffsets[band]; k < info.bandOffsets[band + 1]; k++) {
                            state.spectrum[line][k] *= FrameDecoder3.pow2Table[scale];
                        }
                    }
                    else
                    {
                        if (line == lineBase) gain += state.bandDeltas[group][band];
                        scaleIndex[group][band] = gain;
                        int width = info.bandOffsets[band + 1] - info.bandOffsets[band];
                        fillRandomRow(state.spectrum, line, info.bandOffsets[band], info.bandOffsets[band + 1], scratchLong);

                        float gainFactor = (float)Math.pow(2.0D, 0.25D * (float)scaleIndex[group][band]);
                        for (int bin = info.bandOffsets[band]; bin < info.bandOffsets[band + 1]; bin++)
                        {
                            state.spectrum[line][bin] *= gainFactor;
                        }
                    }
                }
            }

            lineBase += info.sfbSizes[group];
        }
    }

    private final void configureBands(BandLayout state) {
        state.scalefacScale = 1;
        switch (state.scalefacCompress)
        {
            case 0:
            case 1:
            case 3:
                state.sfbCount = 1;
                state.shortSfbCount = 1;
                state.sfbSizes[0] = 1;
                state.bandOffsets = selectQuantTable(channelCount, true);
                state.bandCount = state.bandOffsets.length - 1;

                for (int i = 0; i <= state.bandCount; i++) {
                    state.bandTable[0][i] = state.bandOffsets[i];
                }
                break;
            case 2:
                state.sfbCount = 8;
                state.shortSfbCount = 1;
                state.sfbSizes[0] = 1;
                state.bandOffsets = selectQuantTable(channelCount, false);
                state.bandCount = state.bandOffsets.length - 1;

                for (int i = 0; i < 7; i++)
                    if (bitAt(state.mixedBlock, 6 - i) == 0) {
                        state.shortSfbCount += 1;
                        state.sfbSizes[(state.shortSfbCount - 1)] = 1;
                    } else {
                        state.sfbSizes[(state.shortSfbCount - 1)] += 1;
                    }

                for (int i = 0; i < state.shortSfbCount; i++) {
                    int offset = 0;
                    for (int band = 0; band < state.bandCount; band++) {
                        int width = (state.bandOffsets[(band + 1)] - state.bandOffsets[band]) * state.sfbSizes[i];
                        state.bandTable[i][band] = offset;
                        offset += width;
                    }
                    state.bandTable[i][state.bandCount] = offset;
                }
                break;
        }
    }

    private final void decodeFrame2(byte[] input, int inputOffset, int inputLength, short[] output, int outputOffset, int outputLength)
    {
        this.frameSlotCount = 0;
        this.crcPresent = 0;
        this.layerIndex = 0;
        this.channelCount2 = 0;

        startFrame(input, inputOffset, inputLength);

        for (int k = 0; k < 16; k++)
        {
            this.bandStart[k] = -1;
            this.bandEnd[k] = -1;
            this.bandWidth[k] = -1;
            this.bandOffset[k] = -1;
        }

        for (int k = 0; k < 2; k++) {
            this.channelInfo[k].index = -1;
        }

        for (int k = 0; k < 2; k++) {
            this.scaleStates[k].blockIndex = -1;
        }

        for (int k = 0; k < 1; k++) {
            this.blockStates[k].index = -1;
        }

        for (int k = 0; k < 1; k++) {
            this.channelInfos[k].blockCount = -1;
        }

        int slotType = consumeBits(3);
        while (slotType != 7)
        {
            switch (slotType)
            {
                case 0:
                    readFrameSlotInfo();
                    break;
                case 1:
                    decodeGranule();
                    break;
                case 2:
                    readSideInfo();
                    break;
                case 3:
                    readSingleSlotInfo();
                    break;
                case 4:
                    readAncillaryData();
                    break;
                case 6:
                    skipTable();
                    break;
            }

            slotType = consumeBits(3);
        }

        for (int k = 0; k < this.channelCount2; k++)
        {
            BlockState2 state = this.channelInfos[k];
            if (state.blockCount != -1)
            {
                int group = 0;
                ChannelData channel = state.channelData;
                if (state.channelData.frameFlags != 0) {
                    prepareChannelSamples(state.channelData, state.channelData.sideInfo);
                }

                for (int k2 = 0; k2 < state.blockCount2 + 1; k2++)
                {
                    if ((state.bandTypes[k2] == 0) && (this.bandStart[state.bandIndex[k2]] != -1))
                    {
                        ChannelState channelInfo = FrameDecoder3.this.channelInfo[this.bandStart[state.bandIndex[k2]]];
                        ChannelData channel2 = channelInfo.channelData;
                        if (channelInfo.index != -1)
                        {
                            if ((state.bitOffset != 0) && (channelInfo.channelData.frameFlags != 0))
                                prepareChannelSamples(channelInfo.channelData, channelInfo.channelData.sideInfo);
                            applyIntensityStereo(state, channel, channel2, group);
                        }

                    }

                    if ((state.bandTypes[k2] != 0) && (this.bandEnd[state.bandIndex[k2]] != -1))
                    {
                        ScaleState scaleState = scaleStates[this.bandEnd[state.bandIndex[k2]]];
                        ChannelData channel3 = scaleState.channel0;
                        ChannelData channel4 = scaleState.channel1;
                        if ((state.bitOffset != 0) && (scaleState.channel0.frameFlags != 0)) {
                            prepareChannelSamples(scaleState.channel0, scaleState.channel0.sideInfo);
                        }
                        if ((state.bitOffset != 0) && (scaleState.channel1.frameFlags != 0)) {
                            prepareChannelSamples(scaleState.channel1, scaleState.channel1.sideInfo);
                        }
                        if ((state.flagsA[k2] == 0) && (state.flagsB[k2] == 0) && (scaleState.blockIndex != -1))
                        {
                            applyIntensityStereo(state, channel, channel3, group);
                            applyIntensityStereo(state, channel, channel4, group++);
                        }


                        if ((state.flagsA[k2] != 0) && (scaleState.blockIndex != -1)) {
                            applyIntensityStereo(state, channel, channel3, group++);
                        }
                        if ((state.flagsB[k2] != 0) && (scaleState.blockIndex != -1)) {
                            applyIntensityStereo(state, channel, channel4, group++);
                        }
                    }
                }
            }
            this.globalGain[state.blockCount] = state.channelData.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.frameSlotCount; k++)
        {
            ChannelState channelState = FrameDecoder3.this.channelInfo[k];
            if (channelState.index == -1) continue;
            if ((channelState.channelData.frameFlags != 0) && (channelState.channelData.prepared == 0)) {
                prepareChannelSamples(channelState.channelData, channelState.channelData.sideInfo);
            }
            reconstructChannel(channelState.channelData, channelState.channelData.sideInfo, blockTypes[channelState.index]);
            blockTypes[channelState.index] = channelState.channelData.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.crcPresent; k++)
        {
            ScaleState scaleState = this.scaleStates[k];
            if (scaleState.blockIndex == -1) continue;
            if ((scaleState.channel0.frameFlags != 0) && (scaleState.channel0.prepared == 0)) {
                prepareChannelSamples(scaleState.channel0, scaleState.channel0.sideInfo);
            }
            if ((scaleState.channel1.frameFlags != 0) && (scaleState.channel1.prepared == 0)) {
                prepareChannelSamples(scaleState.channel1, scaleState.channel1.sideInfo);
            }
            reconstructChannel(scaleState.channel0, scaleState.channel0.sideInfo, this.lastGainB[scaleState.blockIndex]);
            reconstructChannel(scaleState.channel1, scaleState.channel1.sideInfo, this.lastGainC[scaleState.blockIndex]);
            this.lastGainB[scaleState.blockIndex] = scaleState.channel0.sideInfo.windowSwitch;
            this.lastGainC[scaleState.blockIndex] = scaleState.channel1.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.layerIndex; k++)
        {
            BlockState blockState = this.blockStates[k];
            if (blockState.index == -1) continue;
            if ((blockState.channelData.frameFlags != 0) && (blockState.channelData.prepared == 0)) {
                prepareChannelSamples(blockState.channelData, blockState.channelData.sideInfo);
            }
            reconstructChannel(blockState.channelData, blockState.channelData.sideInfo, this.lastGainD[blockState.index]);
            this.lastGainD[blockState.index] = blockState.channelData.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.frameSlotCount; k++)
        {
            ChannelState channelState = this.channelInfo[k];
            if (channelState.index == -1) continue;
            overlapAdd(channelState.channelData.floatBuf, this.activeVoices[0]);
        }

        for (int k = 0; k < this.crcPresent; k++)
        {
            ScaleState scaleState = scaleStates[k];
            if (scaleState.blockIndex == -1) continue;
            overlapAdd(scaleState.channel0.floatBuf, this.blocksB[0]);
            overlapAdd(scaleState.channel1.floatBuf, this.blocksC[0]);
        }

        if (this.frameSlotCount == 1) this.bitReservoir = 1;

        if (this.crcPresent == 1) this.bitReservoir = 2;

        if ((this.crcPresent == 1) && (this.frameSlotCount == 1)) this.bitReservoir = 3;

        if ((this.crcPresent == 2) && (this.frameSlotCount == 1)) this.bitReservoir = 5;

        if (this.bitReservoir == 1)
        {
            short[] out = this.activeVoices[0].output;
            int pos = outputOffset;
            for (int k = 0; k < 1024; k++)
                output[(pos++)] = out[k];
        }
        else {
            if (this.bitReservoir != 2) return;
            short[] left = this.blocksB[0].output;
            short[] right = this.blocksC[0].output;
            int pos = outputOffset;
            for (int k = 0; k < 1024; k++)
            {
                output[(pos++)] = left[k];
                output[(pos++)] = right[k];
            }
        }
    }

    public int decodeFrame(byte[] input, int inputOffset, int inputLength, short[] output, int outputOffset, int outputLength)
            throws ArrayIndexOutOfBoundsException
    {
        decodeFrame2(input, inputOffset, inputLength, output, outputOffset, outputLength);
        return this.bitReservoir == 1 ? 1024 : 2048;
    }

    private final int readEscapeValue() {
        int length = 0;

        int bit = readOneBit();
        while (bit != 0) {
            bit = readOneBit();
            length++;
        }

        return (1 << length + 4) + consumeBits(length + 4);
    }

    private final int decodeHuffman(int table)
    {
        int bits = 8;

        int index = readBits(8);

        HuffmanNode root = FrameDecoder3.huffmanRoots[table];
        if (FrameDecoder3.codeLengths[table][index] != -1)
        {
            consumeBits2(FrameDecoder3.codeValues[table][index]);
            return FrameDecoder3.codeLengths[table][index];
        }

        consumeBits2(8);

        HuffmanNode leaf = FrameDecoder3.codeTrees[table][index];

        do
        {
            int bit = consumeBits(1);
            leaf = leaf.children[bit];
        } while (leaf.value == -1);

        return leaf.value;
    }

    private final void applyIntensityStereo(BlockState2 state, ChannelData source, ChannelData target, int group)
    {
        int position = 0;
        float ratioScale = (float)FrameDecoder3.bandWeights[state.bitEnd];

        if (group == 0)
        {
            for (int ch = 0; ch < state.channelData.sideInfo.shortSfbCount; ch++)
            {
                for (int sfb = 0; sfb < state.channelData.sideInfo.blockType; sfb++)
                {
                    state.codeBits[0][ch][sfb] = 0;
                }
            }
        }

        int lineOffset = 0;
        for (int ch = 0; ch < state.channelData.sideInfo.shortSfbCount; ch++)
        {
            if (state.bandStarts[group] != 0) {
                for (int sfb = 0; sfb < state.channelData.sideInfo.blockType; sfb++) {
                    state.huffTables[group][ch][sfb] = 1;
                    state.codeBits[group][ch][sfb] = state.bandEnds[group];
                }
            } else {
                for (int sfb = 0; sfb < state.channelData.sideInfo.blockType; sfb++) {
                    if (state.channelData.bandKinds[ch][sfb] == 0) continue;
                    if (state.bitLimit != 0) {
                        state.huffTables[group][ch][sfb] = (1 - 2 * (state.codeTable[group][ch][sfb] & 0x1));
                        position += (state.codeTable[group][ch][sfb] >> 1);
                        state.codeBits[group][ch][sfb] = position;
                    } else {
                        state.huffTables[group][ch][sfb] = 1;
                        position += state.codeTable[group][ch][sfb];
                        state.codeBits[group][ch][sfb] = position;
                    }
                }
            }
            int windowBase = lineOffset * 128;
            for (int win = 0; win < state.channelData.sideInfo.blockType; win++) {
                if (state.channelData.bandKinds[ch][win] != 0) {
                    if (-state.codeBits[group][ch][win] + 100 < 0) state.codeBits[group][ch][win] = 100;
                    if (-state.codeBits[group][ch][win] + 100 > 255) state.codeBits[group][ch][win] = -155;
                    float magnitude = FrameDecoder3.gainTable[state.bitEnd][(-state.codeBits[group][ch][win] + 100)];
                    float signedMagnitude = state.huffTables[group][ch][win] == -1 ? -magnitude : magnitude;
                    for (int k = state.channelData.sideInfo.bandOffsets[win]; k < state.channelData.sideInfo.bandOffsets[(win + 1)]; k++) {
                        for (int line = lineOffset; line < lineOffset + state.channelData.sideInfo.sfbSizes[ch]; line++) {
                            target.spectrum[line][k] += signedMagnitude * source.spectrum[line][k];
                        }
                    }
                }
            }
            lineOffset += state.channelData.sideInfo.sfbSizes[ch];
        }
    }


	private final void imdct(float data1[], float data2[], int size) {
		int j, n = size / 2;
		int k, m = size / 4;
		float inp0[] = pcmLeft;
		float inp1[] = pcmRight;
		float inp2[] = data1;
		for (j = 0; (size >> j) != 1; ++j) ;
		float[] cchar = aliasCa[j];
		// pre-twiddle the input
		for (k = 0; k < n; ++k) inp0[k] = inp2[k] * cchar[k];
		inverseTransform(inp0, inp1, j - 1);
		// halve the first term and subtract each term's predecessor
		inp1[0] *= .5f;
		for (k = 1; k < n; ++k) inp1[k] -= inp1[k - 1];
		float sum = 4.0f / ((float) size);
		for (k = 0; k < n; ++k) inp1[k] *= sum;
		// unfold the half-length result into the full output
		int passfact = 3 * m;
		for (k = 0; k < m; ++k) {
			data2[k] = inp1[k + m];
			data2[k + passfact] = -inp1[k];
		}
		for (k = 0; k < n; ++k) data2[k + m] = -inp1[n - k - 1];
	}
	private final void refillBuffer() {
		int n = 32;
		int fetch, desc = bitCount - bitPos;
		bitBuffer <<= n;
		fetch = 0;
		if (desc >= 4) {
			fetch = inputBytes[bitPos++] << 24 | (inputBytes[bitPos++] & 0xff) << 16 | (inputBytes[bitPos++] & 0xff) << 8 | (inputBytes[bitPos++] & 0xff);
		} else if (desc > 0) {
			for (int q = 0; q < 4; q++) {
				fetch <<= 8;
				if (desc != 0) {
					fetch |= (inputBytes[bitPos++] & 0xff);
					desc--;
				}
			}
		} else {
			fetch |= 0xffffffff;
		}
		bitBuffer |= (fetch & 0xffffffffL);
		bitPosition += 32;
	}
	private final void skipTable() {
		int u = consumeBits(4);
		if (u == 15) u += consumeBits(8) - 1;
		for (int d = 0; d < u; ++d) consumeBits(8);
	}
	private final void readScaleTables(ChannelData as, BandLayout layout) {
		int q, k, i;
		as.version = consumeBits(2);
		if (layout.scalefacCompress == 0) {
			for (i = 1; i <= as.version; ++i) for (k = 0; k < 1; ++k) {
					as.orderTable[i][k] = consumeBits(3);
					for (q = 0; q < as.orderTable[i][k]; ++q) {
						as.tableA[i][k][q] = consumeBits(4);
						as.tableB[i][k][q] = consumeBits(5);
					}
				}
		} else if (layout.scalefacCompress == 1) {
			for (i = 1; i <= as.version; ++i) for (k = 0; k < 2; ++k) {
					as.orderTable[i][k] = consumeBits(3);
					for (q = 0; q < as.orderTable[i][k]; ++q) {
						as.tableA[i][k][q] = consumeBits(4);
						if (k == 0) as.tableB[i][k][q] = consumeBits(4);
						else as.tableB[i][k][q] = consumeBits(2);
					}
				}
		} else if (layout.scalefacCompress == 2) {
			for (i = 1; i <= as.version; ++i) for (k = 0; k < 8; ++k) {
					as.orderTable[i][k] = consumeBits(3);
					for (q = 0; q < as.orderTable[i][k]; ++q) {
						as.tableA[i][k][q] = consumeBits(4);
						as.tableB[i][k][q] = consumeBits(2);
					}
				}
		} else if (layout.scalefacCompress == 3) {
			for (i = 1; i <= as.version; ++i) for (k = 0; k < 2; ++k) {
					as.orderTable[i][k] = consumeBits(3);
					for (q = 0; q < as.orderTable[i][k]; ++q) {
						as.tableA[i][k][q] = consumeBits(4);
						if (k == 0) as.tableB[i][k][q] = consumeBits(4);
						else as.tableB[i][k][q] = consumeBits(5);
					}
				}
		}
	}
	private final void readGranuleLayout(BandLayout layout) {
		int count;
		layout.scalefacScale = 0;
		layout.globalGain = consumeBits(1);
		layout.scalefacCompress = consumeBits(2);
		layout.windowSwitch = consumeBits(1);
		layout.preflag = 0;
		if (layout.scalefacCompress == 2) {
			layout.blockType = consumeBits(4);
			layout.mixedBlock = consumeBits(7);
			layout.count1Count = (1 << 7);
		} else {
			layout.count1Count = 1024;
			layout.blockType = consumeBits(6);
			layout.tableSelect = consumeBits(1);
			if (layout.tableSelect != 0) {
				layout.subblockGain = consumeBits(1);
				if (layout.subblockGain != 0) {
					layout.region0Count = consumeBits(5);
				}
				layout.count1Table = bandLimitsB[channelCount];
				layout.bigValues = noDataFlags[channelCount];
				layout.preflag = 1;
				count = Math.min(layout.blockType, layout.count1Table);
				for (int i = 0; i < count; ++i) layout.sfbWidths[i] = consumeBits(1);
				return;
			}
		}
	}
	private final void decodeChannelSlot(ChannelData as, int frame, BandLayout source) {
		as.baseGain = consumeBits(8);
		frameIndex++;
		if (frame == 0) {
			BandLayout dest = as.sideInfo;
			readGranuleLayout(dest);
			configureBands(as.sideInfo);
		} else {
			BandLayout.copyFrom(as.sideInfo, source);
		}
		readHuffmanPartition(as, as.sideInfo);
		assignBandLimits(as, as.sideInfo, as.baseGain);
		as.channelMode = readOneBit();
		if (as.channelMode != 0) {
			readChannelTables(as);
		}
		as.frameFlags = readOneBit();
		if (as.frameFlags != 0) {
			readChannelScale(as, as.sideInfo);
		}
		as.crcFlag = readOneBit();
		if (as.crcFlag != 0) {
			readScaleTables(as, as.sideInfo);
		}
		decodeSpectrum(as, as.sideInfo, as.channelMode);
	}
	private final void readChannelTables(ChannelData as) {
		as.subStepA = consumeBits(2);
		as.subStepB = consumeBits(6);
		for (int i = 0; i < as.subStepA + 1; i++) {
			as.blockSizes[i] = consumeBits(5);
			as.blockSizesB[i] = consumeBits(4);
		}
	}
	private final void assignBandLimits(ChannelData s, BandLayout param, int value) {
		int sb, ss, available = 1;
		int prev = 0;
		for (sb = 0; sb < param.shortSfbCount; sb++) {
			for (ss = 0; ss < param.bandCount; ss++) {
				if (s.bandKinds[sb][ss] != 0) {
					if (toSignValue(s.bandKinds[sb][ss]) != 0) {
						s.expC[sb][ss] = decodeHuffman(0) - 60;
						s.gainOffsets[sb][ss] = s.expC[sb][ss] + prev;
						prev = s.gainOffsets[sb][ss];
					} else if (s.bandKinds[sb][ss] == 13) {
						s.expB[sb][ss] = 0 - 1000;
						if (available != 0) {
							available = 0;
							s.bandDeltas[sb][ss] = consumeBits(9);
						} else {
							s.bandDeltas[sb][ss] = decodeHuffman(0) - 60;
						}
					} else {
						s.expA[sb][ss] = decodeHuffman(0) - 60;
						s.expB[sb][ss] = s.expA[sb][ss] + value;
						value = s.expB[sb][ss];
					}
				} else {
					s.expB[sb][ss] = 0;
					s.expA[sb][ss] = 0;
				}
			}
		}
		for (sb = 0; sb < param.shortSfbCount; sb++) {
			s.sfbFlags[sb] = s.expB[sb][0];
			for (ss = 1; ss < param.blockType; ss++) {
				if (s.expB[sb][ss] > s.sfbFlags[sb]) s.sfbFlags[sb] = s.expB[sb][ss];
			}
			// round up to a multiple of 4
			if ((s.sfbFlags[sb] & 3) != 0) s.sfbFlags[sb] = (s.sfbFlags[sb] & 0xfffc) + 4;
		}
	}
	private final void readHuffmanPartition(ChannelData as, BandLayout source) {
		int sb, ss, i, r;
		int hcrit = 31;
		if (source.scalefacCompress == 2) hcrit = 7;
		for (sb = 0; sb < source.shortSfbCount; sb++) {
			ss = 0;
			r = 0;
			while (ss < source.blockType) {
				as.scaleA[sb][r] = consumeBits(4);
				i = 0;
				int n = 0;
				if (source.scalefacCompress == 2) {
					n = consumeBits(3);
				} else {
					n = consumeBits(5);
				}
				// a maximal length value means the run continues
				while (n == hcrit) {
					i += hcrit;
					if (ss + i > source.blockType) throw new ArrayIndexOutOfBoundsException();
					if (source.scalefacCompress == 2) {
						n = consumeBits(3);
					} else {
						n = consumeBits(5);
					}
				}
				n = i + n;
				as.scaleB[sb][r] = ss;
				as.scaleC[sb][r] = ss + n;
				for (int z = ss; z < ss + n; ++z) as.bandKinds[sb][z] = as.scaleA[sb][r];
				ss += n;
				r++;
			}
			as.scaleB[sb][r] = source.blockType;
			as.scaleC[sb][r] = source.bandCount;
			as.scaleA[sb][r] = 0;
			for (i = source.blockType; i < source.bandCount; ++i) as.bandKinds[sb][i] = 0;
			as.bandCounts[sb] = r + 1;
		}
	}
	private final void decodeSpectrum(ChannelData s, BandLayout locals, int available) {
		int sb, ss, p, z, i, r;
		{
			outputOffset++;
		}
		r = 0;
		for (sb = 0; sb < locals.shortSfbCount; sb++) {
			for (ss = 0; ss < s.bandCounts[sb]; ss++) {
				int numlines = 0;
				int l = 0;
				if (s.scaleA[sb][ss] != 0 && s.scaleA[sb][ss] != 13 && s.scaleA[sb][ss] <= 11) {
					for (p = locals.bandTable[sb][s.scaleB[sb][ss]]; p < locals.bandTable[sb][s.scaleC[sb][ss]]; ) {
						if (s.scaleA[sb][ss] < 5) {
							numlines = decodeHuffman(s.scaleA[sb][ss]);
							z = lookupA[s.scaleA[sb][ss] - 1][numlines];
							i = lookupB[s.scaleA[sb][ss] - 1][numlines];
							l = lookupC[s.scaleA[sb][ss] - 1][numlines];
							int g = hufSignTable[s.scaleA[sb][ss] - 1][numlines];
							if (bandShortFlags[s.scaleA[sb][ss]] != 0) {
								if (z != 0 && consumeBits(1) != 0) z = -z;
								if (i != 0 && consumeBits(1) != 0) i = -i;
								if (l != 0 && consumeBits(1) != 0) l = -l;
								if (g != 0 && consumeBits(1) != 0) g = -g;
							}
							s.sampleBuf[r] = z;
							s.sampleBuf[r + 1] = i;
							s.sampleBuf[r + 2] = l;
							s.sampleBuf[r + 3] = g;
							p += 4;
							r += 4;
						} else {
							numlines = decodeHuffman(s.scaleA[sb][ss]);
							z = hufLinbitsTable[s.scaleA[sb][ss] - 5][numlines];
							i = hufTableOffsets[s.scaleA[sb][ss] - 5][numlines];
							int w = 1;
							int g = 1;
							if (bandShortFlags[s.scaleA[sb][ss]] != 0) {
								if (z != 0 && consumeBits(1) != 0) w = -1;
								if (i != 0 && consumeBits(1) != 0) g = -1;
							}
							if (s.scaleA[sb][ss] == 11) {
								if (z == 16) z = readEscapeValue();
								if (i == 16) i = readEscapeValue();
							}
							s.sampleBuf[r] = (w == -1 ? -z : z);
							s.sampleBuf[r + 1] = (g == -1 ? -i : i);
							p += 2;
							r += 2;
						}
					}
				} else {
					for (p = locals.bandTable[sb][s.scaleB[sb][ss]]; p < locals.bandTable[sb][s.scaleC[sb][ss]]; ++p) {
						s.sampleBuf[r++] = 0;
					}
				}
			}
		}
		if (available != 0) {
			int cindex = locals.bandOffsets[s.subStepB];
			for (i = 0; i < s.subStepA + 1; ++i) {
				cindex += s.blockSizes[i];
				if (s.sampleBuf[cindex] > 0) {
					s.sampleBuf[cindex] += s.blockSizesB[i];
				} else {
					s.sampleBuf[cindex] -= s.blockSizesB[i];
				}
			}
		}
		p = 0;
		int c1, c2 = 0;
		for (sb = 0; sb < locals.shortSfbCount; sb++) {
			c1 = 0;
			for (i = 0; i < locals.bandCount; ++i) {
				int lines = locals.bandOffsets[i + 1] - locals.bandOffsets[i];
				for (r = 0; r < locals.sfbSizes[sb]; ++r) {
					for (ss = 0; ss < lines; ++ss) {
						s.spectrum[r + c2][ss + c1] = signedTableValue(s.sampleBuf[p++]);
					}
				}
				c1 += lines;
			}
			c2 += locals.sfbSizes[sb];
		}
	}
	private final void readChannelScale(ChannelData as, BandLayout source) {
		int k, q;
		{
			as.prepared = 0;
		}
		if (source.scalefacCompress != 2) {
			if (sampleRate == 0) as.maxCount = 20;
			else if (sampleRate == 1 || sampleRate == 2) as.maxCount = 12;
		} else as.maxCount = 7;
		if (sampleRate == 0 || sampleRate == 1) {
			if (source.scalefacCompress != 2) {
				as.cutoff = channelData[0][channelCount];
			} else {
				as.cutoff = channelData[1][channelCount];
			}
		} else {
			if (source.scalefacCompress != 2) {
				as.cutoff = channelData[2][channelCount];
			} else {
				as.cutoff = channelData[3][channelCount];
			}
		}
		for (k = 0; k < source.sfbCount; ++k) {
			if (source.scalefacCompress == 2) {
				as.channelCounts[k] = consumeBits(1);
			} else {
				as.channelCounts[k] = consumeBits(2);
			}
			if (as.channelCounts[k] != 0) {
				as.bitBases[k] = consumeBits(1);
			}
			for (q = 0; q < as.channelCounts[k]; ++q) {
				if (source.scalefacCompress == 2) {
					as.shifts[k][q] = consumeBits(4);
					as.lengths[k][q] = consumeBits(3);
				} else {
					as.shifts[k][q] = consumeBits(6);
					as.lengths[k][q] = consumeBits(5);
				}
				if (as.lengths[k][q] != 0) {
					as.negFlags[k][q] = consumeBits(1);
					as.tableSel[k][q] = consumeBits(1);
					for (int i = 0; i < as.lengths[k][q]; ++i) {
						as.tableVals[k][q][i] = consumeBits(3 + as.bitBases[k] - as.tableSel[k][q]);
					}
				}
			}
		}
	}
	private final void fillRandomRange(float array[], int offset, int length, long[] seedArray) {
		float[] data = array;
		float scaling;
		double mag = 0.0;
		int j, n = offset;
		int len = length;
		scaling = (len != n) ? (float) (1.0 / (Math.sqrt((double) (len - n)) * 1.239850262E09)) : 1.f;
		for (j = n; j < len; ++j) {
			data[j] = nextRandom(seedArray);
			mag += data[j] * data[j];
		}
		// normalize to unit length
		scaling = (float) (1.0 / Math.sqrt(mag));
		for (j = n; j < len; ++j) data[j] *= scaling;
	}
	private final void fillRandomRow(float array[][], int channel, int offset, int length, long[] seedArray) {
		float scaling;
		double mag = 0.0;
		int j, n = offset;
		int len = length;
		scaling = (len != n) ? (float) (1.0 / (Math.sqrt((double) (len - n)) * 1.239850262E09)) : 1.f;
		for (j = n; j < len; ++j) {
			array[channel][j] = nextRandom(seedArray);
			mag += array[channel][j] * array[channel][j];
		}
		// normalize to unit length
		scaling = (float) (1.0 / Math.sqrt(mag));
		for (j = n; j < len; ++j) array[channel][j] *= scaling;
	}
	private final static int[] selectQuantTable(int index, boolean invert) {
		int[] table = null;
		switch (index) {
		case 0:
		case 1:
			table = (invert) ? quantA : quantB;
			break;
		case 2:
			table = (invert) ? quantC : quantD;
			break;
		case 3:
		case 4:
			table = (invert) ? quantE : quantF;
			break;
		case 5:
			table = (invert) ? quantG : quantF;
			break;
		case 6:
		case 7:
			table = (invert) ? quantH : quantI;
			break;
		case 8:
		case 9:
		case 10:
			table = (invert) ? quantJ : quantK;
			break;
		case 11:
			table = (invert) ? quantL : quantM;
			break;
		}
		return table;
	}
	public void init(int base, int group, int frame, int locals) {
		sampleRate = base;
		channelCount = locals;
		if (group == 1) {
			frameSize = 0;
			granuleIndex = 1;
		} else if (group >= 2) {
			frameSize = 1;
			granuleIndex = 5;
		}
	}
	private final void startFrame(byte[] frame, int byteOffset, int bitOffset) {
		inputBytes = frame;
		bitPos = byteOffset;
		bitCount = bitOffset;
		bitPosition = 0;
		bitBuffer = 0;
	}
	// bits read since startFrame, counted from the start of the input array (FrameDecoder steps over frames with it)
	final int getBitsRead() {
		return bitPos * 8 - bitPosition;
	}
	// rows of (index, char, char)
	private final static int[][] decodeTableA(final String string) {
		int[][] x = new int[string.length() / 2][3];
		int index = 0;
		for (int i = 0; i < x.length; i++) {
			x[i][0] = i;
			x[i][1] = string.charAt(index++);
			x[i][2] = string.charAt(index++);
		}
		return x;
	}
	// rows of (index, char, two chars packed into one int)
	private final static int[][] decodeTableB(final String string) {
		int[][] x = new int[string.length() / 3][3];
		int index = 0;
		for (int i = 0; i < x.length; i++) {
			x[i][0] = i;
			x[i][1] = string.charAt(index++);
			x[i][2] = (string.charAt(index++) << 16) + string.charAt(index++);
		}
		return x;
	}
	private final static int[] readIntArray(final String string, int[] index) {
		int bound = index[0];
		int[] x = new int[string.charAt(bound++)];
		for (int i = 0; i < x.length; i++) x[i] = string.charAt(bound++);
		index[0] = bound;
		return x;
	}
	private final static int readIntsInto(int[] x, final String string, int index) {
		for (int i = 0; i < x.length; i++) x[i] = string.charAt(index++);
		return index;
	}
	private final static void initGainTable() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 256; j++) {
				gainTable[i][j] = (float) Math.pow(bandWeights[i], (float) (j - 100));
			}
		}
	}

    // Builds the twelve code tables, then post-processes each one.
    private static final void initTables2() {
        huffmanRoots[0] = buildHuffTree(decodeTableB(HUFF_BOOK_0),
                bandLimits[0]);
        huffmanRoots[1] = buildHuffTree(decodeTableA(HUFF_BOOK_1),
                bandLimits[1]);
        huffmanRoots[2] = buildHuffTree(decodeTableA(HUFF_BOOK_2),
                bandLimits[2]);
        huffmanRoots[3] = buildHuffTree(decodeTableA(HUFF_BOOK_3),
                bandLimits[3]);
        huffmanRoots[4] = buildHuffTree(decodeTableA(HUFF_BOOK_4),
                bandLimits[4]);
        huffmanRoots[5] = buildHuffTree(decodeTableA(HUFF_BOOK_5),
                bandLimits[5]);
        huffmanRoots[6] = buildHuffTree(decodeTableA(HUFF_BOOK_6),
                bandLimits[6]);
        huffmanRoots[7] = buildHuffTree(decodeTableA(HUFF_BOOK_7),
                bandLimits[7]);
        huffmanRoots[8] = buildHuffTree(decodeTableA(HUFF_BOOK_8),
                bandLimits[8]);
        huffmanRoots[9] = buildHuffTree(decodeTableA(HUFF_BOOK_9),
                bandLimits[9]);
        huffmanRoots[10] = buildHuffTree(decodeTableA(HUFF_BOOK_10),
                bandLimits[10]);
        huffmanRoots[11] = buildHuffTree(decodeTableA(HUFF_BOOK_11),
                bandLimits[11]);
        for (int i = 0; i < HUFF_TABLE_COUNT; i++) {
            buildHuffLookup(i);
        }
    }

    private static final void buildHuffLookup(int j)
    {
        for(int k = 0; k < 256; k++)
        {
            HuffmanNode node = huffmanRoots[j];
            int i;
            for(i = 0; i < 8; i++)
            {
                node = node.children[k >> 7 - i & 1];
                if(node.value != -1)
                    break;
            }

            codeLengths[j][k] = node.value;
            codeValues[j][k] = i + 1;
            codeTrees[j][k] = node;
        }

    }

    private static final void initWindows()
    {
        float kbdLong[] = new float[2048];
        float sineLong[] = new float[2048];
        float kbdShort[] = new float[256];
        float sineShort[] = new float[256];
        int i = 2048;
        double d = 0.0D;
        for(int j = 0; j <= i / 2; j++)
            d += kaiserWindow(j, i);

        double d1 = 0.0D;
        for(int k = 0; k < i / 2; k++)
        {
            d1 += kaiserWindow(k, i);
            kbdLong[k] = (float)Math.sqrt(d1 / d);
            kbdLong[i - k - 1] = kbdLong[k];
        }

        for(int l = 0; l < i; l++)
            sineLong[l] = (float)Math.sin(Math.PI / (float)i * ((float)(l + 1) - 0.5D));

        i = 256;
        double d2 = 0.0D;
        for(int i1 = 0; i1 <= i / 2; i1++)
            d2 += kaiserWindow(i1, i);

        double d3 = 0.0D;
        for(int j1 = 0; j1 < i / 2; j1++)
        {
            d3 += kaiserWindow(j1, i);
            kbdShort[j1] = (float)Math.sqrt(d3 / d2);
            kbdShort[i - j1 - 1] = kbdShort[j1];
        }

        for(int k1 = 0; k1 < i; k1++)
            sineShort[k1] = (float)Math.sin(Math.PI / (float)i * ((float)(k1 + 1) - 0.5D));

        float long00[] = longWindows[0][0];
        float long01[] = longWindows[0][1];
        float long10[] = longWindows[1][0];
        float long11[] = longWindows[1][1];
        for(int l1 = 0; l1 < 1024; l1++)
        {
            long00[l1] = sineLong[l1];
            long01[l1] = sineLong[l1];
            long10[l1] = kbdLong[l1];
            long11[l1] = kbdLong[l1];
        }

        for(int i2 = 1024; i2 < 2048; i2++)
        {
            long00[i2] = sineLong[i2];
            long10[i2] = sineLong[i2];
            long01[i2] = kbdLong[i2];
            long11[i2] = kbdLong[i2];
        }

        float outB00[] = outputBufferB[0][0];
        float outB01[] = outputBufferB[0][1];
        float outB10[] = outputBufferB[1][0];
        float outB11[] = outputBufferB[1][1];
        for(int j2 = 1024; j2 < 1472; j2++)
        {
            outB00[j2] = 1.0F;
            outB01[j2] = 1.0F;
            outB10[j2] = 1.0F;
            outB11[j2] = 1.0F;
        }

        for(int k2 = 1600; k2 < 2048; k2++)
        {
            outB00[k2] = 0.0F;
            outB01[k2] = 0.0F;
            outB10[k2] = 0.0F;
            outB11[k2] = 0.0F;
        }

        for(int l2 = 0; l2 < 1024; l2++)
        {
            outB00[l2] = sineLong[l2];
            outB01[l2] = sineLong[l2];
            outB10[l2] = kbdLong[l2];
            outB11[l2] = kbdLong[l2];
        }

        for(int i3 = 1472; i3 < 1600; i3++)
        {
            outB00[i3] = sineShort[i3 + 128 - 1472];
            outB10[i3] = sineShort[i3 + 128 - 1472];
            outB01[i3] = kbdShort[i3 + 128 - 1472];
            outB11[i3] = kbdShort[i3 + 128 - 1472];
        }

        float outC00[] = outputBufferC[0][0];
        float outC01[] = outputBufferC[0][1];
        float outC10[] = outputBufferC[1][0];
        float outC11[] = outputBufferC[1][1];
        for(int j3 = 0; j3 < 448; j3++)
        {
            outC00[j3] = 0.0F;
            outC01[j3] = 0.0F;
            outC10[j3] = 0.0F;
            outC11[j3] = 0.0F;
        }

        for(int k3 = 576; k3 < 1024; k3++)
        {
            outC00[k3] = 1.0F;
            outC01[k3] = 1.0F;
            outC10[k3] = 1.0F;
            outC11[k3] = 1.0F;
        }

        int l3 = 0;
        for(int i4 = 448; i4 < 576; i4++)
        {
            outC00[i4] = sineShort[l3];
            outC01[i4] = sineShort[l3];
            outC10[i4] = kbdShort[l3];
            outC11[i4] = kbdShort[l3];
            l3++;
        }

        for(int j4 = 1024; j4 < 2048; j4++)
        {
            outC00[j4] = sineLong[j4];
            outC10[j4] = sineLong[j4];
            outC01[j4] = kbdLong[j4];
            outC11[j4] = kbdLong[j4];
        }

        float side00[] = sideBuffer[0][0];
        float side01[] = sideBuffer[0][1];
        float side10[] = sideBuffer[1][0];
        float side11[] = sideBuffer[1][1];
        for(int k4 = 0; k4 < 128; k4++)
        {
            side00[k4] = sineShort[k4];
            side01[k4] = sineShort[k4];
            side10[k4] = kbdShort[k4];
            side11[k4] = kbdShort[k4];
        }

        for(int l4 = 128; l4 < 256; l4++)
        {
            side00[l4] = sineShort[l4];
            side10[l4] = sineShort[l4];
            side01[l4] = kbdShort[l4];
            side11[l4] = kbdShort[l4];
        }

        for(int i5 = 0; i5 < 256; i5++)
        {
            aliasCs[0][i5] = sineShort[i5];
            aliasCs[1][i5] = kbdShort[i5];
        }

        for(int j5 = 1; j5 < 12; j5++)
        {
            for(int k5 = 0; k5 < 1 << j5; k5++)
                aliasCa[j5][k5] = (float)Math.cos((Math.PI / (2D * (float)(1 << j5))) * (2D * (float)k5 + 1.0D));

        }

    }

    private static final void initBandTables()
    {
        String s = "\u0000\u0001\u0001\u0002\u0002\u0004\u0004\u0007\u0007\u000c\u000c\u0010";
        int maxValues[] = new int[s.length()];
        readIntsInto(maxValues, s, 0);
        for(int i = 1; i < 5; i++)
        {
            int k;
            int j;
            if(bandShortFlags[i] != 0)
            {
                k = maxValues[i] + 1;
                j = 0;
            } else
            {
                k = 2 * maxValues[i] + 1;
                j = maxValues[i];
            }
            for(int l = 0; l <= bandLimits[i]; l++)
            {
                int j1 = l;
                lookupA[i - 1][l] = j1 / (k * k * k) - j;
                j1 -= (lookupA[i - 1][l] + j) * (k * k * k);
                lookupB[i - 1][l] = j1 / (k * k) - j;
                j1 -= (lookupB[i - 1][l] + j) * (k * k);
                lookupC[i - 1][l] = j1 / k - j;
                j1 -= (lookupC[i - 1][l] + j) * k;
                hufSignTable[i - 1][l] = j1 - j;
            }

        }

        for(int j2 = 5; j2 <= 11; j2++)
        {
            int l1;
            int i1;
            if(bandShortFlags[j2] != 0)
            {
                l1 = maxValues[j2] + 1;
                i1 = 0;
            } else
            {
                l1 = 2 * maxValues[j2] + 1;
                i1 = maxValues[j2];
            }
            for(int k1 = 0; k1 <= bandLimits[j2]; k1++)
            {
                int k2 = k1;
                hufLinbitsTable[j2 - 5][k1] = k2 / l1 - i1;
                k2 -= (hufLinbitsTable[j2 - 5][k1] + i1) * l1;
                hufTableOffsets[j2 - 5][k1] = k2 - i1;
            }

        }

    }

    private static final void initPowTable()
    {
        for(int i = 0; i < 8192; i++)
            cosineTable[i] = (float)Math.pow(i, 1.3333333333333333D);

    }

    private static final void initPow2Table()
    {
        for(int i = 0; i < 256; i++)
            pow2Table[i] = (float)Math.pow(2D, 0.25D * (float)(i - 100));

    }

    private static final void initSineTables()
    {
        for(int i = 0; i <= 1; i++)
        {
            float f = (float)(((1 << i + 3 - 1) - 0.5D) / 1.5707963267948966D);
            float f1 = (float)(((1 << i + 3 - 1) + 0.5D) / 1.5707963267948966D);
            for(int j = 0; j < 16; j++)
                filterState[i][j] = (float)Math.sin((float)(j - 8) / (float)(j - 8 < 0 ? f1 : f));

        }

    }

    private final int readBits(int count)
    {
        if(bitPosition < count)
            refillBuffer();
        return (int)((bitBuffer << 64 - bitPosition) >>> 64 - count);
    }

    private final void overlapAdd(float frame[], ChannelBuffer buffer)
    {
        float samples[] = buffer.samples;
        short output[] = buffer.output;
        if(buffer.sampleCount == 0)
        {
            for(int i = 0; i < 1024; i += 2)
            {
                int k = (int)(samples[i] + frame[i] + 32768.5D) - 32768;
                int l = (int)(samples[i + 1] + frame[i + 1] + 32768.5D) - 32768;
                output[i] = clampToShort(k);
                output[i + 1] = clampToShort(l);
                samples[i + 1024] = frame[i + 1024];
                samples[i + 1025] = frame[i + 1025];
            }

            buffer.sampleCount = 1;
            return;
        }
        for(int j = 0; j < 1024; j += 2)
        {
            int i1 = (int)(samples[j + 1024] + frame[j] + 32768.5D) - 32768;
            int j1 = (int)(samples[j + 1025] + frame[j + 1] + 32768.5D) - 32768;
            output[j] = clampToShort(i1);
            output[j + 1] = clampToShort(j1);
            samples[j] = frame[j + 1024];
            samples[j + 1] = frame[j + 1025];
        }

        buffer.sampleCount = 0;
    }

    private static final HuffmanNode buildHuffTree(int codes[][], int lastIndex)
    {
        HuffmanNode root = new HuffmanNode();
        for(int j = 0; j <= lastIndex; j++)
        {
            int code[] = codes[j];
            HuffmanNode node = root;
            for(int k = 0; k < code[1]; k++)
            {
                int l = code[2] >> (code[1] - k) - 1 & 1;
                if(node.children[l] == null)
                {
                    HuffmanNode child = new HuffmanNode();
                    node.children[l] = child;
                }
                node = node.children[l];
                if(k == code[1] - 1)
                {
                    node.value = code[0];
                    node.bitLength = code[1];
                }
            }

        }

        return root;
    }

    private final void reconstructChannel(ChannelData channel, BandLayout layout, int i)
    {
        float frames[][] = pcmChannels;
        int length = layout.scalefacCompress != 2 ? 2048 : 256;
        for(int k = 0; k < layout.sfbCount; k++)
            imdct(channel.spectrum[k], frames[k], length);

        float mixed[] = channel.floatBuf;
        switch(layout.scalefacCompress)
        {
        case 0:
            float longWindow[] = longWindows[i][layout.windowSwitch];
            float longFrame[] = frames[0];
            for(int i2 = 0; i2 < length; i2++)
                mixed[i2] = longWindow[i2] * longFrame[i2];

            break;

        case 1:
            float startWindow[] = outputBufferB[i][layout.windowSwitch];
            float startFrame[] = frames[0];
            for(int j2 = 0; j2 < length; j2++)
                mixed[j2] = startWindow[j2] * startFrame[j2];

            break;

        case 3:
            float stopWindow[] = outputBufferC[i][layout.windowSwitch];
            float stopFrame[] = frames[0];
            for(int k2 = 0; k2 < length; k2++)
                mixed[k2] = stopWindow[k2] * stopFrame[k2];

            break;

        case 2:
            // eight short blocks, each overlapping the previous one by 128 samples
            float firstWindow[] = sideBuffer[i][layout.windowSwitch];
            float shortWindow[] = aliasCs[layout.windowSwitch];
            for(int l2 = 0; l2 < 448; l2++)
                mixed[l2] = 0.0F;

            float block0[] = frames[0];
            for(int out = 448, head = 0; out < 576; out++, head++)
                mixed[out] = block0[head] * firstWindow[head];

            float block1[] = frames[1];
            for(int out = 576, tail = 128, head = 0; out < 704; out++, tail++, head++)
                mixed[out] = block0[tail] * firstWindow[tail] + block1[head] * shortWindow[head];

            float block2[] = frames[2];
            for(int out = 704, tail = 128, head = 0; out < 832; out++, tail++, head++)
                mixed[out] = block1[tail] * shortWindow[tail] + block2[head] * shortWindow[head];

            float block3[] = frames[3];
            for(int out = 832, tail = 128, head = 0; out < 960; out++, tail++, head++)
                mixed[out] = block2[tail] * shortWindow[tail] + block3[head] * shortWindow[head];

            float block4[] = frames[4];
            for(int out = 960, tail = 128, head = 0; out < 1088; out++, tail++, head++)
                mixed[out] = block3[tail] * shortWindow[tail] + block4[head] * shortWindow[head];

            float block5[] = frames[5];
            for(int out = 1088, tail = 128, head = 0; out < 1216; out++, tail++, head++)
                mixed[out] = block4[tail] * shortWindow[tail] + block5[head] * shortWindow[head];

            float block6[] = frames[6];
            for(int out = 1216, tail = 128, head = 0; out < 1344; out++, tail++, head++)
                mixed[out] = block5[tail] * shortWindow[tail] + block6[head] * shortWindow[head];

            float block7[] = frames[7];
            for(int out = 1344, tail = 128, head = 0; out < 1472; out++, tail++, head++)
                mixed[out] = block6[tail] * shortWindow[tail] + block7[head] * shortWindow[head];

            for(int out = 1472, tail = 128; out < 1600; out++, tail++)
                mixed[out] = block7[tail] * shortWindow[tail];

            for(int l5 = 1600; l5 < 2048; l5++)
                mixed[l5] = 0.0F;

            break;

        default:
            break;
        }
    }

    private final long nextRandom(long seed[])
    {
        seed[0] = seed[0] * 0x41c64e6dL + 12345L;
        return seed[0];
    }

    private final void readSideInfo()
    {
        int i = consumeBits(4);
        bandOffset[i] = channelCount2;
        channelCount2++;
        if(channelCount2 > 1)
            throw new ArrayIndexOutOfBoundsException();
        BlockState2 state = channelInfos[bandOffset[i]];
        state.blockCount = i;
        state.blockType = readOneBit();
        state.blockCount2 = consumeBits(3);
        state.mode = 0;
        for(int j = 0; j < state.blockCount2 + 1; j++)
        {
            state.mode++;
            state.bandTypes[j] = readOneBit();
            state.bandIndex[j] = consumeBits(4);
            if(state.bandTypes[j] != 0)
            {
                state.flagsA[j] = readOneBit();
                state.flagsB[j] = readOneBit();
            } else
            {
                state.flagsA[j] = 0;
                state.flagsB[j] = 0;
            }
            if(state.flagsA[j] != 0 && state.flagsB[j] != 0)
                state.mode++;
        }

        state.bitOffset = readOneBit();
        state.bitLimit = readOneBit();
        state.bitEnd = consumeBits(2);
        decodeChannelSlot(state.channelData, 0, null);
        applyScaleFactors(state.channelData);
        for(int k = 0; k < state.mode; k++)
        {
            int l;
            if(state.blockType != 0)
            {
                l = 1;
            } else
            {
                if(k == 0)
                {
                    state.bandStarts[0] = 0;
                } else
                {
                    state.bandStarts[k] = readOneBit();
                }
                l = state.bandStarts[k];
            }
            if(l == 0)
            {
                for(int i1 = 0; i1 < state.channelData.sideInfo.shortSfbCount; i1++)
                {
                    for(int j1 = 0; j1 < state.channelData.sideInfo.blockType; j1++)
                        if(state.channelData.bandKinds[i1][j1] != 0)
                            if(k == 0)
                            {
                                state.codeTable[0][i1][j1] = 0;
                            } else
                            {
                                state.codeTable[k][i1][j1] = decodeHuffman(0) - 60;
                            }

                }

            } else
            if(k == 0)
            {
                state.bandEnds[0] = 0;
            } else
            {
                state.bandEnds[k] = decodeHuffman(0) - 60;
            }
        }

    }

}
