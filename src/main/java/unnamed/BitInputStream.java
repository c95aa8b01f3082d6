/*
 * Reads a byte stream as a sequence of bits, most significant bit first, and builds unsigned,
 * signed, little-endian, long and UTF-8 string values from them. The shared state is one buffered
 * byte plus the position of its next unread bit. readBit refills that byte from the stream, and
 * every multi-bit reader is built on readBit, while byte reads use the stream directly only when
 * no bits are buffered.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class BitInputStream {
    private InputStream input;
    private int currentByte;
    /**
     * Position in currentByte of the next bit to return, counting down from 7; -1 means nothing is
     * buffered, so the next readBit pulls a fresh byte.
     */
    private int bitsLeft = -1;
    /**
     * Counts bytes taken from the stream, including a byte that has been only partly consumed.
     */
    private int bytesRead;

    public BitInputStream() {
    }

    public BitInputStream(InputStream input) {
        this.input = input;
        bytesRead = 0;
    }

    public void discardBits() {
        bitsLeft = -1;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    public int readBit() throws IOException {
        if (bitsLeft < 0) {
            bitsLeft = 7;
            currentByte = input.read();
            bytesRead++;
        }
        return (currentByte >> bitsLeft-- & 1);
    }

    public boolean readBoolean() throws IOException {
        return (readBit() == 1);
    }

    public void readBytes(byte[] buffer, int offset, int length) throws IOException {
        // A bulk read is used only when byte-aligned; otherwise each output byte is put together
        // from 8 bits that straddle two stream bytes.
        if (bitsLeft == -1) {
            int position;
            bytesRead += length;
            for (position = 0; position < length; )
                if ((position += input.read(buffer, offset + position, length - position)) < 0)
                    return;
        } else {
            for (int position = offset; position < offset + length; position++)
                buffer[position] = (byte) readBits(8);
        }
    }

    public int readInt() throws IOException {
        return readSignedBits(32);
    }

    public int readSignedBits(int count) throws IOException {
        int value = readBits(count);
        // Sign-extends the value: for count 4, raw 1110 (14) is at least 8, so it becomes 14 - 16
        // = -2; 32-bit values are already signed by readBits.
        if (count != 32 && value >= 1 << count - 1)
            value -= 1 << count;
        return value;
    }

    public int readLittleEndianInt(int count) throws IOException {
        if (count < 0)
            throw new IllegalArgumentException();
        int result = 0;
        for (int i = 0; i < count; i++)
            result |= readBits(8) << i * 8;
        return result;
    }

    public String readString(int length) throws IOException {
        return readUtf8String(length);
    }

    public String readUtf8String(int length) throws IOException {
        byte[] bytes = new byte[length];
        readBytes(bytes, 0, length);
        return Utf8Codec.decodeUtf8(bytes, 0, length);
    }

    public int readBits(int count) throws IOException {
        if (count < 0 || count > 32)
            throw new IllegalArgumentException();
        int bit, result = 0;
        for (bit = count - 1; bit >= 0; bit--) {
            result |= readBit() << bit;
        }
        return result;
    }

    public long readLongBits(int count) throws IOException {
        if (count < 0 || count > 64)
            throw new IllegalArgumentException();
        int bit;
        long result = 0L;
        for (bit = count - 1; bit >= 0; bit--) {
            result |= ((long) readBit() << bit);
        }
        return result;
    }

    public void skipBits(int count) throws IOException {
        bitsLeft -= count;
        if (bitsLeft < -1) {
            // Example: with 4 bits left (bitsLeft 3), skipping 10 gives -7, so bytesToSkip is 13 /
            // 8 = 1 and bitsLeft becomes 1; that byte is partly consumed, so it is read instead of
            // skipped, and the next bit comes from position 1.
            int bytesToSkip = (6 - bitsLeft) / 8;
            bitsLeft += bytesToSkip * 8;
            bytesRead += bytesToSkip;
            if (bitsLeft >= 0)
                bytesToSkip--;
            while (bytesToSkip > 0) {
                long skip = input.skip(bytesToSkip);
                if (skip < 0L)
                    return;
                bytesToSkip -= (int) skip;
            }
            if (bitsLeft >= 0)
                currentByte = input.read();
        }
    }
}
