package unnamed;

    public class FrameDecoder3 extends FrameDecoder2
{
    private class ChannelBuffer
    {
        private final FrameDecoder3 outer;

        public float[] samples;

        public int sampleCount;

        public short[] output;

        public ChannelBuffer()
        {
            outer = FrameDecoder3.this;
            samples = new float[2048];
            output = new short[1024];
        }
    }

    // Binary tree node; value stays -1 for inner nodes
    private static class HuffmanNode
    {
        public HuffmanNode[] children = new HuffmanNode[2];

        public int value = -1;

        public int code;

        public HuffmanNode()
        {
        }
    }

    private class ChannelState
    {
        private final FrameDecoder3 outer;

        public int index;

        public ChannelData channelData;

        public ChannelState()
        {
            outer = FrameDecoder3.this;
            channelData = outer.new ChannelData();
        }
    }

    private class ScaleState
    {
        private final FrameDecoder3 outer;
        public int blockIndex;
        public int count;
        public int bandCount;
        public int[][] scaleTable;
        public ChannelData channel0;
        public ChannelData channel1;
        public BandLayout layout;

        public ScaleState()
        {
            outer = FrameDecoder3.this;
            scaleTable = new int[8][52];
            channel0 = outer.new ChannelData();
            channel1 = outer.new ChannelData();
            layout = outer.new BandLayout();
        }
    }

    private class BlockState
    {
        private final FrameDecoder3 outer;

        public int index;

        public ChannelData channelData;

        public BlockState()
        {
            outer = FrameDecoder3.this;
            channelData = outer.new ChannelData();
        }
    }

    private class BlockState2
    {
        private final FrameDecoder3 outer;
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
        public ChannelData channelData;
        public int[] bandStarts;
        public int[] bandEnds;
        public int[][][] codeTable;
        public int[][][] codeBits;
        public int mode;

        public BlockState2()
        {
            outer = FrameDecoder3.this;
            bandTypes = new int[8];
            bandIndex = new int[8];
            flagsA = new int[8];
            flagsB = new int[8];
            huffTables = new int[16][8][52];
            gainA = new float[16][8][52];
            channelData = outer.new ChannelData();
            bandStarts = new int[16];
            bandEnds = new int[16];
            codeTable = new int[16][8][52];
            codeBits = new int[16][8][52];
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
    private float[] pcmRight = new float[0x800];
    private float[][] pcmChannels = new float[8][0x800];
    private static HuffmanNode[] huffmanRoots;
    private static int[][] codeLengths;
    private static int[][] codeValues;
    private static HuffmanNode[][] codeTrees;
    private static int[][] lookupA;
    private static int[][] lookupB;
    private static int[][] lookupC;
    private static int[][] hufSignTable;
    private static int[][] hufLinbitsTable;
    private static int[][] hufTableOffsets;
    private static final int[] bandLimits;
    private static final int[] bandLimitsB;

    private static final int[] noDataFlags;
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
    private static float[][] gainTable;
    private static final String[] bandNames;
    private static final double[] bandWeights;
    private long[] bitAccumulator = new long[1];
    private long[] mainDataBitsAlt = new long[1];
    private int decodeCount;
    private long[] scratchLong = new long[1];
    private static float[] cosineTable;
    private static float[] pow2Table;
    private int outputOffset;
    private static float[][] filterState;
    private static int[][] channelData;
    public int[] isMaskBits = {2, 4, 8};
    public int[] isMaskFills = {-4, -8, -16};
    private static boolean initialized;

}
