package unnamed;

public class FrameDecoder3 extends FrameDecoder2 {
    private class ChannelBuffer {
        public float samples[] = new float[2048];
        public int sampleCount;
        public short output[] = new short[1024];

        public ChannelBuffer()
        {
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
    private static final int[] bandShortFlags;
    private static float[][][] longWindows;
    private static float[][][] outputBufferB;
    private static float[][][] outputBufferC;
    private static float[][][] sideBuffer;
    private static float[][] aliasCs;
    private static float[][] aliasCa;
    private float pcmChannels[][] = new float[8][2048];
    private static HuffmanNode[] huffmanRoots;
    private static int codeLengths[][];
    private static int codeValues[][];
    private static HuffmanNode codeTrees[][];
    private static int lookupA[][];
    private static int lookupB[][];
    private static int lookupC[][];
    private static int hufSignTable[][];
    private static int hufLinbitsTable[][];
    private static int hufTableOffsets[][];
    private static final int bandLimits[];
    private static final int bandLimitsB[];
    private BlockState2[] channelInfos = new BlockState2[1];
    private int bandOffset[] = new int[16];
    private int channelCount2;
    private static float cosineTable[];
    private static float pow2Table[];
    private static float filterState[][];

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
        String s = "";
        int maxValues[] = new int[s.length()];
        fillCodes(maxValues, s, 0);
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
            transformFrame(channel.spectrum[k], frames[k], length);

        float mixed[] = channel.mixed;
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
            }
            if(state.flagsA[j] != 0 && state.flagsB[j] != 0)
                state.mode++;
        }

        state.bitOffset = readOneBit();
        state.bitLimit = readOneBit();
        state.bitEnd = consumeBits(2);
        setupChannel(state.channelData, 0, null);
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
                        if(state.channelData.bandMask[i1][j1] != 0)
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

    private class BlockState2 {
        public int blockCount;
        public int blockType;
        public int blockCount2;
        public int bandTypes[];
        public int bandIndex[];
        public int flagsA[];
        public int flagsB[];
        public int huffTables[][][];
        public float gainA[][][];
        public int bitOffset;
        public int bitLimit;
        public int bitEnd;
        public FrameDecoder3.ChannelData channelData;
        public int bandStarts[];
        public int bandEnds[];
        public int codeTable[][][];
        public int codeBits[][][];
        public int mode;

        public BlockState2()
        {
            super();
            bandTypes = new int[8];
            bandIndex = new int[8];
            flagsA = new int[8];
            flagsB = new int[8];
            huffTables = new int[16][8][52];
            gainA = new float[16][8][52];
            channelData = new ChannelData();
            bandStarts = new int[16];
            bandEnds = new int[16];
            codeTable = new int[16][8][52];
            codeBits = new int[16][8][52];
        }
    }

    private static class HuffmanNode {
        public HuffmanNode children[] = new HuffmanNode[2];
        public int value;
        public int bitLength;

        public HuffmanNode()
        {
            value = -1;
        }
    }

}
