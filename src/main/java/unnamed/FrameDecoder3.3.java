package unnamed;

public class FrameDecoder3 extends FrameDecoder2
{
    private ChannelBuffer[] activeVoices = new ChannelBuffer[16], blocksB = new ChannelBuffer[16], blocksC = new ChannelBuffer[16], blocksD = new ChannelBuffer[16];
    private int bitPos, bitCount, bitPosition;
    private byte[] inputBytes;
    private long bitBuffer;
    private float[][] subbandA = new float[12][1024], subbandB = new float[12][1024], subbandC = new float[12][1024], subbandD = new float[12][1024];
    private int[] blockTypes = new int[16], lastGainB = new int[16], lastGainC = new int[16], lastGainD = new int[16], globalGain = new int[16];
    private int channelCount, bitReservoir;
    private ChannelState[] channelInfo = new ChannelState[2];
    private ScaleState[] scaleStates = new ScaleState[2];
    private BlockState2[] channelInfos = new BlockState2[1];
    private BlockState[] blockStates = new BlockState[1];
    private int[] bandStart = new int[16], bandEnd = new int[16], bandWidth = new int[16], bandOffset = new int[16];
    private int frameSlotCount, crcPresent, layerIndex, channelCount2;

    private class ChannelState
    {
        public int index;
        public ChannelData channelData;

        public ChannelState() {
            this.channelData = new ChannelData();
        }
    }

    private class ScaleState
    {
        public int blockIndex, count, bandCount;
        public int[][] scaleTable;
        public ChannelData channel0, channel1;
        public BandLayout layout;

        public ScaleState() {
            this.scaleTable = new int[8][52];
            this.channel0 = new ChannelData();
            this.channel1 = new ChannelData();
            this.layout = new BandLayout();
        }
    }


    private class ChannelBuffer
    {
        public float[] samples;
        public int sampleCount;
        public short[] output;

        public ChannelBuffer() {
            this.samples = new float[2048];
            this.output = new short[1024];
        }
    }

    private class BlockState
    {
        public int index;
        public ChannelData channelData;

        public BlockState() {
            this.channelData = new ChannelData();
        }
    }

    private class BlockState2
    {
        public int blockCount, blockType, blockCount2, bitOffset, bitLimit, bitEnd, mode;
        public int[] bandTypes, bandIndex, flagsA, flagsB;
        public int[][][] huffTables, codeTable, codeBits;
        public float[][][] gainA;
        public ChannelData channelData;
        public int[] bandStarts, bandEnds;

        public BlockState2() {
            this.bandTypes = new int[8];
            this.bandIndex = new int[8];
            this.flagsA = new int[8];
            this.flagsB = new int[8];
            this.huffTables = new int[16][8][52];
            this.gainA = new float[16][8][52];
            this.channelData = new ChannelData();
            this.bandStarts = new int[16];
            this.bandEnds = new int[16];
            this.codeTable = new int[16][8][52];
            this.codeBits = new int[16][8][52];
        }
    }

    private static HuffmanNode[] huffmanRoots;
    private static int[][] codeLengths, codeValues;
    private static HuffmanNode[][] codeTrees;

    private static float[][] gainTable;
    private long[] bitAccumulator = new long[1];

    private static final int[] bandShortFlags;
    private static float[][][] outputBufferB;
    private static float[][] aliasCs, aliasCa;

    private static final double[] bandWeights;

    private static float[] cosineTable, pow2Table;

    private long[] scratchLong = new long[1];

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
        int gain = state.gainBase - 90 - 256;
        int lineBase = 0;

        for (int group = 0; group < info.shortSfbCount; group++)
        {
            for (int band = 0; band < info.bandCount; band++)
            {
                for (int line = lineBase; line < lineBase + info.sfbSizes[group]; line++)
                {
                    int scale = state.scaleFactors[group][band];
                    if (scale != -1000)
                    {
                        if (state.scaleFactors[group][band] < 0) scale = 0;
                        if (state.scaleFactors[group][band] > 255) scale = 255;
                        for (int k = info.bandOffsets[band]; k < info.bandOffsets[band + 1]; k++) {
                            state.spectrum[line][k] *= FrameDecoder3.pow2Table[scale];
                        }
                    }
                    else
                    {
                        gain += state.sfStep[group][band];
                        scaleIndex[group][band] = gain;
                        int width = info.bandOffsets[band + 1] - info.bandOffsets[band];
                        rescaleBand(state.spectrum, line, info.bandOffsets[band], info.bandOffsets[band + 1], scratchLong);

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
                state.bandOffsets = bandTableFor(channelCount, true);
                state.bandCount = state.bandOffsets.length - 1;

                for (int i = 0; i <= state.bandCount; i++) {
                    state.bandTable[0][i] = state.bandOffsets[i];
                }
                break;
            case 2:
                state.sfbCount = 8;
                state.shortSfbCount = 1;
                state.sfbSizes[0] = 1;
                state.bandOffsets = bandTableFor(channelCount, false);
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

        loadInput(input, inputOffset, inputLength);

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
                    readSpareSlot();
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
                if (state.channelData.pendingUpdates != 0) {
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
                            if ((state.bitOffset != 0) && (channelInfo.channelData.pendingUpdates != 0))
                                prepareChannelSamples(channelInfo.channelData, channelInfo.channelData.sideInfo);
                            applyIntensityStereo(state, channel, channel2, group);
                        }

                    }

                    if ((state.bandTypes[k2] != 0) && (this.bandEnd[state.bandIndex[k2]] != -1))
                    {
                        ScaleState scaleState = scaleStates[this.bandEnd[state.bandIndex[k2]]];
                        ChannelData channel3 = scaleState.channel0;
                        ChannelData channel4 = scaleState.channel1;
                        if ((state.bitOffset != 0) && (scaleState.channel0.pendingUpdates != 0)) {
                            prepareChannelSamples(scaleState.channel0, scaleState.channel0.sideInfo);
                        }
                        if ((state.bitOffset != 0) && (scaleState.channel1.pendingUpdates != 0)) {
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
            if ((channelState.channelData.pendingUpdates != 0) && (channelState.channelData.stale == 0)) {
                prepareChannelSamples(channelState.channelData, channelState.channelData.sideInfo);
            }
            reconstructChannel(channelState.channelData, channelState.channelData.sideInfo, blockTypes[channelState.index]);
            blockTypes[channelState.index] = channelState.channelData.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.crcPresent; k++)
        {
            ScaleState scaleState = this.scaleStates[k];
            if (scaleState.blockIndex == -1) continue;
            if ((scaleState.channel0.pendingUpdates != 0) && (scaleState.channel0.stale == 0)) {
                prepareChannelSamples(scaleState.channel0, scaleState.channel0.sideInfo);
            }
            if ((scaleState.channel1.pendingUpdates != 0) && (scaleState.channel1.stale == 0)) {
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
            if ((blockState.channelData.pendingUpdates != 0) && (blockState.channelData.stale == 0)) {
                prepareChannelSamples(blockState.channelData, blockState.channelData.sideInfo);
            }
            reconstructChannel(blockState.channelData, blockState.channelData.sideInfo, this.lastGainD[blockState.index]);
            this.lastGainD[blockState.index] = blockState.channelData.sideInfo.windowSwitch;
        }

        for (int k = 0; k < this.frameSlotCount; k++)
        {
            ChannelState channelState = this.channelInfo[k];
            if (channelState.index == -1) continue;
            overlapAdd(channelState.channelData.timeSamples, this.activeVoices[0]);
        }

        for (int k = 0; k < this.crcPresent; k++)
        {
            ScaleState scaleState = scaleStates[k];
            if (scaleState.blockIndex == -1) continue;
            overlapAdd(scaleState.channel0.timeSamples, this.blocksB[0]);
            overlapAdd(scaleState.channel1.timeSamples, this.blocksC[0]);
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
                    if (state.channelData.bandActive[ch][sfb] == 0) continue;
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
                if (state.channelData.bandActive[ch][win] != 0) {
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

    private static class HuffmanNode
    {
        public HuffmanNode[] children = new HuffmanNode[2];
        public int value = -1;
        public int bitLength;

        public HuffmanNode() {}
    }
}
