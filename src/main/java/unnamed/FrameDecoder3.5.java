package unnamed;

public class FrameDecoder3 extends FrameDecoder2
{
    //region fields

    private static final int[] bandLimits;

    private static final int[] bandShifts = {
        12, 12, 12, 14, 14, 14, 15, 15, 15, 15, 15, 15
    };

    private ChannelBuffer[] activeVoices = new ChannelBuffer[16];
    private ChannelBuffer[] blocksB = new ChannelBuffer[16];
    private int bitCount;
    private long bitBuffer;
    private static HuffmanNode[] huffmanRoots;

    //endregion

    private static final int HUFF_TABLE_COUNT = 12;

    //region init

    // Builds the twelve code tables, then post-processes each one.
    private static final void initTables2() {
        huffmanRoots[0] = decodeFrames(loadFirstCodeTable(""),
                bandLimits[0]);
        huffmanRoots[1] = decodeFrames(loadCodeTable(""),
                bandLimits[1]);
        huffmanRoots[2] = decodeFrames(loadCodeTable(""),
                bandLimits[2]);
        huffmanRoots[3] = decodeFrames(loadCodeTable(""),
                bandLimits[3]);
        huffmanRoots[4] = decodeFrames(loadCodeTable(""),
                bandLimits[4]);
        huffmanRoots[5] = decodeFrames(loadCodeTable(""),
                bandLimits[5]);
        huffmanRoots[6] = decodeFrames(loadCodeTable(""),
                bandLimits[6]);
        huffmanRoots[7] = decodeFrames(loadCodeTable(""),
                bandLimits[7]);
        huffmanRoots[8] = decodeFrames(loadCodeTable(""),
                bandLimits[8]);
        huffmanRoots[9] = decodeFrames(loadCodeTable(""),
                bandLimits[9]);
        huffmanRoots[10] = decodeFrames(loadCodeTable(""),
                bandLimits[10]);
        huffmanRoots[11] = decodeFrames(loadCodeTable(""),
                bandLimits[11]);
        for (int i = 0; i < HUFF_TABLE_COUNT; i++) {
            bitReverse2(i);
        }
    }

    //endregion
}
