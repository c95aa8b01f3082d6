package unnamed;

public class FrameDecoder3 extends FrameDecoder2
{
  private ChannelBuffer[] activeVoices = new ChannelBuffer[16];
  private ChannelBuffer[] blocksD = new ChannelBuffer[16];
  private static final int[] bandShortFlags = new int[] {-1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, 1};
  private static float[][][] longWindows = new float[2][2][2048];
  private static float[][][] outputBufferB = new float[2][2][2048];
  private static float[][][] outputBufferC = new float[2][2][2048];
  private static float[][][] sideBuffer = new float[2][2][256];
  private static float[][] aliasCs = new float[2][256];
  private static float[][] aliasCa = new float[12][2048];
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
  private static final int[] bandLimitsB = new int[] {};
  private static final int[] noDataFlags = new int[] {};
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
  private static float[][] gainTable = new float[4][256];
  private static final String[] bandNames;
  private static final double[] bandWeights = new double[] {1.090507, 1.189207, 1.414213, 2.0};
  private static float[] cosineTable = new float[8192];
  private static float[] pow2Table = new float[256];
  private static float[][] filterState = new float[2][16];
  private static int[][] channelData;
  private static boolean initialized = false;

  private static class HuffmanNode {
    public HuffmanNode[] children;
    public int value;
    public int bitLength;

    public HuffmanNode() {
      this.children = new HuffmanNode[2];
      this.value = -1;
    }
  }

  // Fills the lookup tables from their encoded strings, then runs the one-time setup.
  static {
    bandLimits[0] = "".length() / 3 - 1;
    bandLimits[1] = "".length() / 2 - 1;
    bandLimits[2] = "".length() / 2 - 1;
    bandLimits[3] = "".length() / 2 - 1;
    bandLimits[4] = "".length() / 2 - 1;
    bandLimits[5] = "".length() / 2 - 1;
    bandLimits[6] = "".length() / 2 - 1;
    bandLimits[7] = "".length() / 2 - 1;
    bandLimits[8] = "".length() / 2 - 1;
    bandLimits[9] = "".length() / 2 - 1;
    bandLimits[10] = "".length() / 2 - 1;
    bandLimits[11] = "".length() / 2 - 1;
    int[] lengthOut = new int[1];
    quantA = decodeTable("", lengthOut);
    quantB = decodeTable("", lengthOut);
    quantC = decodeTable("", lengthOut);
    quantD = decodeTable("", lengthOut);
    quantE = decodeTable("", lengthOut);
    quantF = decodeTable("", lengthOut);
    quantG = decodeTable("", lengthOut);
    quantH = decodeTable("", lengthOut);
    quantI = decodeTable("", lengthOut);
    quantJ = decodeTable("", lengthOut);
    quantK = decodeTable("", lengthOut);
    quantL = decodeTable("", lengthOut);
    quantM = decodeTable("", lengthOut);
    bandNames = new String[] { "", "", "", "", "", "", "", "" };
    channelData = new int[4][];
    int tableLength = "".length() / 4;
    int offset = 0;
    for (int table = 0; table < 4; table++) {
      channelData[table] = new int[tableLength];
      offset = fillHuffTable(channelData[table], "", offset);
    }
    initTables();
  }
}
