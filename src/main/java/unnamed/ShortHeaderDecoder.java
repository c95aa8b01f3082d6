package unnamed;

import java.util.Arrays;

import org.jcodec.codecs.mpeg4.MPEG4DCT;

/**
 * Pictures with the MPEG-4 short video header, i.e. ITU-T H.263 baseline (no optional modes):
 * I and P pictures of the five standard sizes. The planes hold samples as value - 128, as jcodec's
 * do (its inverse DCT writes them so), each line as wide as the picture.
 */
public class ShortHeaderDecoder
{
    public int width, height;

    private static final int[] WIDTHS = { 0, 128, 176, 352, 704, 1408 }, HEIGHTS = { 0, 96, 144, 288, 576, 1152 };
    private static final int[] ZIGZAG = {
        0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5,
        12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28,
        35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51,
        58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };
    private static final int ESCAPE = 1 << 16;

    // the VLC tables of H.263 (tables 7, 8, 12, 13, 14, 16), codes without their sign bit
    private static final int[] MCBPC_I = table(new String[] { "1 001 010 011 0001 000001 000010 000011 000000001" }, false);
    private static final int[] MCBPC_P = table(new String[] { "1 0011 0010 000101 011 0000111 0000110 000000101 010 0000101 0000100"
        + " 00000101 00011 00000100 00000011 0000011 000100 000000100 000000011 000000010 000000001" }, false);
    private static final int[] CBPY = table(new String[] { "0011 00101 00100 1001 00011 0111 000010 1011 00010 000011 0101 1010 0100 1000 0110 11" }, false);
    private static final int[] MVD = table(new String[] { "1 01 001 0001 000011 0000101 0000100 0000011 000001011 000001010 000001001"
        + " 0000010001 0000010000 0000001111 0000001110 0000001101 0000001100 0000001011 0000001010 0000001001 0000001000"
        + " 0000000111 0000000110 0000000101 0000000100 00000000111 00000000110 00000000101 00000000100 00000000011 00000000010"
        + " 000000000011 000000000010" }, false);
    /** one string per LAST and RUN (LAST 0 runs 0 to 26, LAST 1 runs 0 to 40), the codes of LEVEL 1, 2, ... */
    private static final int[] TCOEF = table(new String[] {
        "10 1111 010101 0010111 00011111 000100101 000100100 0000100001 0000100000 00000000111 00000000110 00000100000",
        "110 010100 00011110 0000001111 00000100001 000001010000", "1110 00011101 0000001110 000001010001",
        "01101 000100011 0000001101", "01100 000100010 000001010010", "01011 0000001100 000001010011",
        "010011 0000001011 000001010100", "010010 0000001010", "010001 0000001001", "010000 0000001000",
        "0010110 000001010101", "0010101", "0010100", "00011100", "00011011", "000100001", "000100000", "000011111",
        "000011110", "000011101", "000011100", "000011011", "000011010", "00000100010", "00000100011", "000001010110",
        "000001010111",
        "0111 000011001 00000000101", "001111 00000000100", "001110", "001101", "001100", "0010011", "0010010", "0010001",
        "0010000", "00011010", "00011001", "00011000", "00010111", "00010110", "00010101", "00010100", "00010011",
        "000011000", "000010111", "000010110", "000010101", "000010100", "000010011", "000010010", "000010001",
        "0000000111", "0000000110", "0000000101", "0000000100", "00000100100", "00000100101", "00000100110",
        "00000100111", "000001011000", "000001011001", "000001011010", "000001011011", "000001011100", "000001011101",
        "000001011110", "000001011111" }, true);

    private byte[][] current, reference;
    private int mbWidth;
    private int[] mvx, mvy;
    private final short[] block = new short[64];
    private BitStream in;
    private int quant;

    /**
     * Lookup by (1 << length | code): for TCOEF 1 + (LAST << 16 | RUN << 8 | LEVEL), else 1 + the
     * index of the code; TCOEF's escape (0000 011) gives 1 + ESCAPE.
     */
    private static int[] table(String[] runs, boolean coefficients)
    {
        int[] table = new int[1 << 13];
        int index = 0;
        for (int run = 0; run < runs.length; run++)
            {
                String[] codes = runs[run].split(" ");
                for (int level = 1; level <= codes.length; level++, index++)
                    {
                        int value = 1 << codes[level - 1].length() | Integer.parseInt(codes[level - 1], 2);
                        table[value] = 1 + (!coefficients ? index : run < 27 ? run << 8 | level : 1 << 16 | run - 27 << 8 | level);
                    }
            }
        if (coefficients)
            table[1 << 7 | 3] = 1 + ESCAPE;
        return table;
    }

    private int read(int[] table)
    {
        int code = 1;
        do
            {
                code = code << 1 | in.readBits(1);
                if (table[code] != 0)
                    return table[code] - 1;
            }
        while (code < table.length >> 1);
        throw new IllegalStateException("no such code");
    }

    /** Decodes one picture (from its picture start code); the planes of it, or null if it is not for this decoder. */
    public byte[][] decode(byte[] data, int offset, int length)
    {
        byte[] padded = new byte[length + 8];
        System.arraycopy(data, offset, padded, 0, length);
        in = new BitStream(padded);
        if (in.readBits(22) != 0x20)
            return null;
        // TR, PTYPE bits 1 to 5 (1, 0, split screen, document camera, freeze picture release)
        in.skipBits(13);
        int format = in.readBits(3);
        boolean inter = in.readBit();
        // unrestricted motion vectors, arithmetic coding, advanced prediction, PB-frames: not decoded
        if (format < 1 || format > 5 || in.readBits(4) != 0)
            return null;
        quant = in.readBits(5);
        boolean cpm = in.readBit();
        if (cpm)
            in.skipBits(2);
        while (in.readBit())
            in.skipBits(8);

        int w = WIDTHS[format], h = HEIGHTS[format];
        if (w != width)
            {
                if (inter)
                    return null;
                width = w;
                height = h;
                mbWidth = w >> 4;
                mvx = new int[mbWidth * (h >> 4)];
                mvy = new int[mvx.length];
                current = new byte[][] { new byte[w * h], new byte[w * h >> 2], new byte[w * h >> 2] };
                reference = new byte[][] { new byte[w * h], new byte[w * h >> 2], new byte[w * h >> 2] };
            }
        byte[][] swap = reference;
        reference = current;
        current = swap;

        // a group of blocks is 1, 2 or 4 macroblock rows; all but the first may have a header
        int rows = format < 4 ? 1 : 1 << format - 3;
        int groups = (h >> 4) / rows;
        for (int group = 0, top = 0; group < groups; group++)
            {
                if (group > 0)
                    {
                        // GSTUF, GBSC (16 zeros and a 1), GN, GSBI, GFID, GQUANT
                        int position = in.getBitPosition();
                        int zeros = 0;
                        while (zeros < 24 && !in.readBit())
                            zeros++;
                        if (zeros >= 16)
                            {
                                group = in.readBits(5);
                                if (group == 0 || group >= groups)
                                    break;
                                in.skipBits(cpm ? 4 : 2);
                                quant = in.readBits(5);
                                top = group * rows;
                            }
                        else
                            {
                                in.setBitPosition(position);
                                top = 0;
                            }
                    }
                for (int y = group * rows; y < (group + 1) * rows; y++)
                    for (int x = 0; x < mbWidth; x++)
                        while (!macroblock(x, y, inter, top))
                            ; // stuffing, the macroblock follows
            }
        return current;
    }

    /** Decodes one macroblock; false for stuffing. top: the first row of motion vectors the prediction may use. */
    private boolean macroblock(int x, int y, boolean inter, int top)
    {
        int mb = y * mbWidth + x;
        mvx[mb] = mvy[mb] = 0;
        if (inter && in.readBit())
            {
                // not coded: the reference's samples
                motion(x, y, 0, 0);
                return true;
            }
        int code = read(inter ? MCBPC_P : MCBPC_I);
        if (code == (inter ? 20 : 8))
            return false;
        // INTER 0, INTER+Q 1, INTER4V 2, INTRA 3, INTRA+Q 4
        int type = inter ? code >> 2 : 3 + (code >> 2);
        if (type == 2)
            throw new IllegalStateException("INTER4V");
        int cbpy = read(CBPY);
        int cbp = (type < 3 ? 15 - cbpy : cbpy) << 2 | code & 3;
        if (type == 1 || type == 4)
            quant = Math.max(1, Math.min(31, quant + new int[] { -1, -2, 1, 2 }[in.readBits(2)]));
        if (type < 3)
            {
                mvx[mb] = vector(mvx, x, y, top);
                mvy[mb] = vector(mvy, x, y, top);
                motion(x, y, mvx[mb], mvy[mb]);
            }
        for (int i = 0; i < 6; i++)
            {
                int start = 0;
                if (type >= 3)
                    {
                        int dc = in.readBits(8);
                        block[0] = (short) ((dc == 255 ? 128 : dc) << 3);
                        start = 1;
                    }
                if ((cbp >> 5 - i & 1) != 0)
                    coefficients(start);
                else if (type < 3)
                    continue;
                byte[] plane = current[i < 4 ? 0 : i - 3];
                int stride = i < 4 ? width : width >> 1;
                int at = i < 4 ? ((y << 4) + (i & 2) * 4) * stride + (x << 4) + (i & 1) * 8 : (y << 3) * stride + (x << 3);
                MPEG4DCT.idctRows(block);
                if (type >= 3)
                    MPEG4DCT.idctColumnsPut(block, plane, at, stride);
                else
                    MPEG4DCT.idctColumnsAdd(block, plane, at, stride);
                Arrays.fill(block, (short) 0);
            }
        return true;
    }

    /** TCOEF events of a block from scan position i, dequantised. */
    private void coefficients(int i)
    {
        while (true)
            {
                int event = read(TCOEF);
                int level;
                if (event == ESCAPE)
                    {
                        event = in.readBits(1) << 16 | in.readBits(6) << 8;
                        level = (byte) in.readBits(8);
                    }
                else
                    level = in.readBit() ? -(event & 0xFF) : event & 0xFF;
                i += event >> 8 & 0x3F;
                int value = quant * (2 * Math.abs(level) + 1) - (quant & 1 ^ 1);
                block[ZIGZAG[i++]] = (short) (level < 0 ? Math.max(-2048, -value) : Math.min(2047, value));
                if (event >= 1 << 16)
                    return;
            }
    }

    /** One motion vector component: the median prediction plus MVD, in [-16, 15.5] (half samples). */
    private int vector(int[] v, int x, int y, int top)
    {
        int mb = y * mbWidth + x;
        // left (0 outside the picture), above and above right (as left outside the picture or the group, right 0 outside)
        int left = x > 0 ? v[mb - 1] : 0, above = left, right = left;
        if (y > top)
            {
                above = v[mb - mbWidth];
                right = x + 1 < mbWidth ? v[mb - mbWidth + 1] : 0;
            }
        int prediction = Math.max(Math.min(left, above), Math.min(Math.max(left, above), right));
        int code = read(MVD);
        int vector = prediction + (code != 0 && in.readBit() ? -code : code);
        return vector < -32 ? vector + 64 : vector > 31 ? vector - 64 : vector;
    }

    /** Motion compensated prediction of a macroblock from the reference picture; chroma vectors at half samples. */
    private void motion(int x, int y, int dx, int dy)
    {
        predict(0, x << 4, y << 4, 16, dx, dy);
        for (int i = 1; i < 3; i++)
            predict(i, x << 3, y << 3, 8, dx >> 1 | dx & 1, dy >> 1 | dy & 1);
    }

    private void predict(int p, int x0, int y0, int size, int dx, int dy)
    {
        byte[] from = reference[p], to = current[p];
        int w = p == 0 ? width : width >> 1, h = p == 0 ? height : height >> 1;
        for (int y = y0; y < y0 + size; y++)
            for (int x = x0; x < x0 + size; x++)
                {
                    // samples outside the picture are those at its edge
                    int sx = (x << 1) + dx, sy = (y << 1) + dy;
                    int x1 = Math.max(0, Math.min(w - 1, sx >> 1)), x2 = Math.max(0, Math.min(w - 1, (sx + 1) >> 1));
                    int y1 = Math.max(0, Math.min(h - 1, sy >> 1)) * w, y2 = Math.max(0, Math.min(h - 1, (sy + 1) >> 1)) * w;
                    to[y * w + x] = (byte) ((from[y1 + x1] + from[y1 + x2] + from[y2 + x1] + from[y2 + x2] + 2) >> 2);
                }
    }
}
