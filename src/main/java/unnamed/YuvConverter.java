/*
 * Converts the planes to packed ARGB using precomputed chroma tables. Each chroma sample indexes
 * static tables that give its red, green and blue offsets, which are added to luma and clamped to
 * 0–255. processInts and processBytes share one algorithm; the byte version also masks samples to
 * 0–255. Each runs up to four passes: 2x2 blocks over the even part, then a trailing odd row, a
 * trailing odd column and the bottom-right corner.
 */
package unnamed;

/**
 * Converts planar YUV 4:2:0 data to opaque ARGB pixels. The Y, U and V planes
 * are passed as separate buffers; each U/V sample covers a 2x2 block of Y
 * samples.
 */

public class YuvConverter extends BlockProcessor {
    /**
     * Indexed by a chroma sample 0..255; each entry is a signed offset to add to luma.
     */
    private static final int vToR[], uToG[], vToG[], uToB[];

    static {
        vToR = new int[256];
        uToG = new int[256];
        vToG = new int[256];
        uToB = new int[256];

        // Index i stands for chroma i-128, so 128 gives 0, and the int cast truncates toward zero.
        // For example, i=228 gives v=100, vToR 140 (from 140.2) and uToB 177 (from 177.2), while
        // i=0 gives vToR -179.
        for (int i = 0, v = -128; i < 256; ++i, ++v) {
            vToR[i] = (int) (1.402 * v);
            uToG[i] = (int) (-0.34414 * v);
            vToG[i] = (int) (-0.71414 * v);
            uToB[i] = (int) (1.772 * v);
        }
    }

    /**
     * Any bit above the low eight means the value is outside 0..255, so negatives clamp to 0 and
     * larger values to 255; for example, 300 gives 255, -5 gives 0 and 200 stays 200.
     */
    private final static int clampByte(int j) {
        return (j & ~0x000000FF) != 0
            ? (j < 0 ? 0 : 0x000000FF)
            : j;
    }

    /**
     * Same test as clampByte, but the result is already shifted into bits 16-23 for ORing into a
     * pixel; 300 gives 0x00FF0000.
     */
    private final static int clampRedBits(int j) {
        return (j & ~0x000000FF) != 0
            ? (j < 0 ? 0 : 0x00FF0000)
            : j << 16;
    }

    /**
     * Green variant shifted into bits 8-15; 120 gives 0x7800.
     */
    private final static int clampGreenBits(int j) {
        return (j & ~0x000000FF) != 0
            ? (j < 0 ? 0 : 0x0000FF00)
            : j << 8;
    }

    /**
     * Samples serve as table indices unchanged, so every U and V value must lie in 0..255 or the
     * lookup throws. Luma rows start every strideY entries and chroma rows every strideY>>1.
     * Output rows are packed with width as their stride, so rgbData needs width*height entries. A
     * zero width or height writes nothing.
     */
    public void processInts(int strideY, int strideUV, int width, int height,
        int[] yBuffer, int[] uBuffer, int[] vBuffer, int[] rgbData)
    {
        // For speed:
        final int[] vToR = this.vToR;
        final int[] uToG = this.uToG;
        final int[] vToG = this.vToG;
        final int[] uToB = this.uToB;

        // strideUV is not used; the chroma stride is half the luma stride
        int halfStrideUV = strideY >> 1;
        // Each pass of the main loop consumes two luma rows and one chroma row.
        int twiceStrideY = strideY << 1;
        // Rounds down to even: width 5 gives evenWidth 4 and padLine 1, which leaves the last
        // column to the odd-column pass.
        int evenWidth = (width >> 1) << 1;
        int evenHeight = (height >> 1) << 1;
        // Nonzero when height is odd, which enables the separate last-row pass.
        int padTwoPixels = height & 1;
        int padLine = width & 1;

        int offY = 0;
        int UV = 0;

        int dstLeft = 0;
        // dstLeft and dstRight address the upper and lower output rows of the current pair, one
        // width apart.
        int dstRight = width;
        // After a row pair, dstLeft has advanced by evenWidth, and adding width+padLine lands it
        // two rows down; with width 5 it goes 0 to 4, then +6 to 10 = 2*5.
        int pad = width + padLine;

        for (int y = 0; y < evenHeight; y += 2) {
            int offYLeft = offY;
            int offYRight = offYLeft + strideY;
            int uv = UV;
            int x = 0;
            while (x < evenWidth) {
                int Y00 = (int) (yBuffer[offYLeft    ]);
                int Y01 = (int) (yBuffer[offYLeft + 1]);
                int Y10 = (int) (yBuffer[offYRight]);
                int Y11 = (int) (yBuffer[offYRight + 1]);

                // One U/V pair is shared by the four pixels of the block, so uv steps once per two
                // luma columns.
                int u = uBuffer[uv];
                int v = vBuffer[uv++];

                // R = Y+1.402(V-128), G = Y-0.34414(U-128)-0.71414(V-128), B = Y+1.772(U-128),
                // with the chroma parts computed once per block. For example, Y 100, U 128, V 228
                // give R 240, G 29, B 100, which makes 0xFFF01D64.
                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                // Alpha is forced to 0xFF, so every output pixel is opaque.
                int c00 = 0xFF000000 |
                    clampRedBits(Y00 + R) |
                    clampGreenBits(Y00 + G) |
                    clampByte(Y00 + B);
                rgbData[dstLeft] = c00;

                // Equal luma with the shared chroma yields the same colour, so c00 is reused
                // rather than recomputed; Y10 and Y11 get the same shortcut.
                if (Y01 == Y00) {
                    rgbData[dstLeft + 1] = c00;
                } else {
                    int c01 = 0xFF000000 |
                        clampRedBits(Y01 + R) |
                        clampGreenBits(Y01 + G) |
                        clampByte(Y01 + B);

                    rgbData[dstLeft + 1] = c01;
                }

                if (Y10 == Y00) {
                    rgbData[dstRight] = c00;
                } else {
                    int c10 = 0xFF000000 |
                        clampRedBits(Y10 + R) |
                        clampGreenBits(Y10 + G) |
                        clampByte(Y10 + B);
                    rgbData[dstRight] = c10;
                }

                if (Y11 == Y00) {
                    rgbData[dstRight + 1] = c00;
                } else {
                    int c11 = 0xFF000000 |
                        clampRedBits(Y11 + R) |
                        clampGreenBits(Y11 + G) |
                        clampByte(Y11 + B);
                    rgbData[dstRight + 1] = c11;
                }

                x += 2;
                offYLeft += 2;
                offYRight += 2;
                dstLeft += 2;
                dstRight += 2;
            }

            dstLeft += pad;
            dstRight += pad;
            offY += twiceStrideY; // Skip down two lines

            UV += halfStrideUV;
        }

        if (padTwoPixels != 0) {
            // Last row of an odd height
            int offYLeft = strideY * evenHeight;
            // With height 5, evenHeight is 4, so this is luma row 4; output starts at 4*width and
            // chroma row 2 is used.
            int dst = width * evenHeight;
            int uv = halfStrideUV * evenHeight / 2;
            int x = 0;
            while (x < evenWidth) {
                int Y0 = (int) (yBuffer[offYLeft    ]);
                int Y1 = (int) (yBuffer[offYLeft + 1]);

                int u = uBuffer[uv];
                int v = vBuffer[uv++];

                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                int c0 = 0xFF000000 |
                    clampRedBits(Y0 + R) |
                    clampGreenBits(Y0 + G) |
                    clampByte(Y0 + B);
                rgbData[dst] = c0;

                if (Y1 == Y0) {
                    rgbData[dst + 1] = c0;
                } else {
                    int c1 = 0xFF000000 |
                        clampRedBits(Y1 + R) |
                        clampGreenBits(Y1 + G) |
                        clampByte(Y1 + B);
                    rgbData[dst + 1] = c1;
                }

                x += 2;
                offYLeft += 2;
                dst += 2;
            }
        }

        if (padLine != 0) {
            // Last column of an odd width
            int offYLeft = evenWidth;
            int offYRight = evenWidth + strideY;
            int dstLeftStop = evenWidth;
            int dstRightStop = dstLeftStop + width;
            int uv = evenWidth >> 1;

            for (int y = 0; y < evenHeight; y += 2) {
                int Y0 = (int) (yBuffer[offYLeft    ]);
                int Y1 = (int) (yBuffer[offYRight]);

                int u = uBuffer[uv];
                int v = vBuffer[uv];

                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                int c0 = 0xFF000000 |
                    clampRedBits(Y0 + R) |
                    clampGreenBits(Y0 + G) |
                    clampByte(Y0 + B);
                rgbData[dstLeftStop] = c0;

                if (Y1 == Y0) {
                    rgbData[dstRightStop] = c0;
                } else {
                    int c1 = 0xFF000000 |
                        clampRedBits(Y1 + R) |
                        clampGreenBits(Y1 + G) |
                        clampByte(Y1 + B);
                    rgbData[dstRightStop] = c1;
                }

                offYLeft += twiceStrideY;
                offYRight += twiceStrideY;

                // Output addresses jump two packed rows per step.
                dstLeftStop += width * 2;
                dstRightStop += width * 2;

                uv += halfStrideUV;
            }
        }

        // Runs only when both dimensions are odd; with width 1 and height 1 it writes the only
        // pixel, at index 0, from luma and chroma index 0.
        if ((padLine != 0) && (padTwoPixels != 0)) {
            // Bottom right pixel
            int offYLeft = strideY * (height - 1) + evenWidth;
            int dstStop = width * height - 1;
            // Chroma row (height-1)/2 and column evenWidth/2 form the block this pixel falls in.
            int uv = halfStrideUV * (height - 1) / 2 + (evenWidth >> 1);

            int Y = (int) (yBuffer[offYLeft]);

            int u = uBuffer[uv];
            int v = vBuffer[uv];

            int R = vToR[v];
            int G = uToG[u] + vToG[v];
            int B = uToB[u];

            int c = 0xFF000000 |
                clampRedBits(Y + R) |
                clampGreenBits(Y + G) |
                clampByte(Y + B);
            rgbData[dstStop] = c;
        }
    }

    /**
     * Byte-plane twin of processInts with the same layout rules and passes; the two must change
     * together to keep their outputs identical.
     */
    public void processBytes(int strideY, int strideUV, int width, int height,
        byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int[] rgbData)
    {
        // For speed:
        final int[] vToR = this.vToR;
        final int[] uToG = this.uToG;
        final int[] vToG = this.vToG;
        final int[] uToB = this.uToB;

        // strideUV is not used; the chroma stride is half the luma stride
        int halfStrideUV = strideY >> 1;
        int twiceStrideY = strideY << 1;
        int evenWidth = (width >> 1) << 1;
        int evenHeight = (height >> 1) << 1;
        int padTwoPixels = height & 1;
        int padLine = width & 1;

        int offY = 0;
        int UV = 0;

        int dstLeft = 0;
        int dstRight = width;
        int pad = width + padLine;

        for (int y = 0; y < evenHeight; y += 2) {
            int offYLeft = offY;
            int offYRight = offYLeft + strideY;
            int uv = UV;
            int x = 0;
            while (x < evenWidth) {
                // Java bytes are signed, so & 0xff maps them to 0..255; byte -1 becomes 255 and
                // -128 becomes 128.
                int Y00 = ((int) (yBuffer[offYLeft    ])) & 0xff;
                int Y01 = ((int) (yBuffer[offYLeft + 1])) & 0xff;
                int Y10 = ((int) (yBuffer[offYRight])) & 0xff;
                int Y11 = ((int) (yBuffer[offYRight + 1])) & 0xff;

                // The mask keeps chroma indices in 0..255; without it, a byte above 127 would
                // index the tables with a negative value and throw.
                int u = uBuffer[uv] & 0xff;
                int v = vBuffer[uv++] & 0xff;

                // For example, Y 50, U 0, V 128 give R 50, G 50+44 = 94 and B 50-226 = -176, which
                // clamps to 0, so the pixel is 0xFF325E00.
                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                int c00 = 0xFF000000 |
                    clampRedBits(Y00 + R) |
                    clampGreenBits(Y00 + G) |
                    clampByte(Y00 + B);
                rgbData[dstLeft] = c00;

                if (Y01 == Y00) {
                    rgbData[dstLeft + 1] = c00;
                } else {
                    int c01 = 0xFF000000 |
                        clampRedBits(Y01 + R) |
                        clampGreenBits(Y01 + G) |
                        clampByte(Y01 + B);

                    rgbData[dstLeft + 1] = c01;
                }

                if (Y10 == Y00) {
                    rgbData[dstRight] = c00;
                } else {
                    int c10 = 0xFF000000 |
                        clampRedBits(Y10 + R) |
                        clampGreenBits(Y10 + G) |
                        clampByte(Y10 + B);
                    rgbData[dstRight] = c10;
                }

                if (Y11 == Y00) {
                    rgbData[dstRight + 1] = c00;
                } else {
                    int c11 = 0xFF000000 |
                        clampRedBits(Y11 + R) |
                        clampGreenBits(Y11 + G) |
                        clampByte(Y11 + B);
                    rgbData[dstRight + 1] = c11;
                }

                x += 2;
                offYLeft += 2;
                offYRight += 2;
                dstLeft += 2;
                dstRight += 2;
            }

            // Moves output two rows down, luma two strided rows down and chroma one row.
            dstLeft += pad;
            dstRight += pad;
            offY += twiceStrideY; // Skip down two lines

            UV += halfStrideUV;
        }

        // With height 3, evenHeight is 2, so luma row 2 starts at strideY*2, output at width*2,
        // and chroma row 1 at halfStrideUV.
        if (padTwoPixels != 0) {
            // Last row of an odd height
            int offYLeft = strideY * evenHeight;
            int dst = width * evenHeight;
            int uv = halfStrideUV * evenHeight / 2;
            int x = 0;
            while (x < evenWidth) {
                int Y0 = ((int) (yBuffer[offYLeft    ])) & 0xff;
                int Y1 = ((int) (yBuffer[offYLeft + 1])) & 0xff;

                int u = (int) (uBuffer[uv]) & 0xff;
                int v = (int) (vBuffer[uv++]) & 0xff;

                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                int c0 = 0xFF000000 |
                    clampRedBits(Y0 + R) |
                    clampGreenBits(Y0 + G) |
                    clampByte(Y0 + B);
                rgbData[dst] = c0;

                if (Y1 == Y0) {
                    rgbData[dst + 1] = c0;
                } else {
                    int c1 = 0xFF000000 |
                        clampRedBits(Y1 + R) |
                        clampGreenBits(Y1 + G) |
                        clampByte(Y1 + B);
                    rgbData[dst + 1] = c1;
                }

                x += 2;
                offYLeft += 2;
                dst += 2;
            }
        }

        // With width 3, evenWidth is 2, so column 2 is written at output indices 2 and 5 for the
        // first row pair, using chroma column 1.
        if (padLine != 0) {
            // Last column of an odd width
            int offYLeft = evenWidth;
            int offYRight = evenWidth + strideY;
            int dstLeftStop = evenWidth;
            int dstRightStop = dstLeftStop + width;
            int uv = evenWidth >> 1;

            for (int y = 0; y < evenHeight; y += 2) {
                int Y0 = ((int) (yBuffer[offYLeft    ])) & 0xff;
                int Y1 = ((int) (yBuffer[offYRight])) & 0xff;

                int u = (int) (uBuffer[uv]) & 0xff;
                int v = (int) (vBuffer[uv]) & 0xff;

                int R = vToR[v];
                int G = uToG[u] + vToG[v];
                int B = uToB[u];

                int c0 = 0xFF000000 |
                    clampRedBits(Y0 + R) |
                    clampGreenBits(Y0 + G) |
                    clampByte(Y0 + B);
                rgbData[dstLeftStop] = c0;

                if (Y1 == Y0) {
                    rgbData[dstRightStop] = c0;
                } else {
                    int c1 = 0xFF000000 |
                        clampRedBits(Y1 + R) |
                        clampGreenBits(Y1 + G) |
                        clampByte(Y1 + B);
                    rgbData[dstRightStop] = c1;
                }

                offYLeft += twiceStrideY;
                offYRight += twiceStrideY;

                dstLeftStop += width * 2;
                dstRightStop += width * 2;

                uv += halfStrideUV;
            }
        }

        // With width 3 and height 3, the corner is output index 8, read from luma strideY*2+2 and
        // chroma halfStrideUV+1.
        if ((padLine != 0) && (padTwoPixels != 0)) {
            // Bottom right pixel
            int offYLeft = strideY * (height - 1) + evenWidth;
            int dstStop = width * height - 1;
            int uv = halfStrideUV * (height - 1) / 2 + (evenWidth >> 1);

            int Y = ((int) (yBuffer[offYLeft])) & 0xff;

            int u = (int) (uBuffer[uv]) & 0xff;
            int v = (int) (vBuffer[uv]) & 0xff;

            int R = vToR[v];
            int G = uToG[u] + vToG[v];
            int B = uToB[u];

            int c = 0xFF000000 |
                clampRedBits(Y + R) |
                clampGreenBits(Y + G) |
                clampByte(Y + B);
            rgbData[dstStop] = c;
        }
    }
}
