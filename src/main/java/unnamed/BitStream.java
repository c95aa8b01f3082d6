package unnamed;

/**
 * MSB-first bit reader and writer over one byte array, with one position shared by reads and
 * writes. Positions (getPosition, getBitPosition, position) count from the offset the stream was
 * opened at; bytePosition() is the index into the whole buffer. A stream made with a capacity is
 * a writer whose buffer grows as needed; getLength() is then the number of bytes written.
 */
public class BitStream {

	private byte[] buffer;
	private int start; // bit index of the first bit
	private int pos;   // bit index of the next bit
	private int end;   // bit index of the end of the data (or of the furthest bit written)

	public BitStream(byte[] data) {
		this(data, 0, data.length);
	}

	public BitStream(byte[] data, int off) {
		this(data, off, data.length - off);
	}

	public BitStream(byte[] data, int off, int len) {
		buffer = data;
		start = pos = off << 3;
		end = Math.min(off + len, data.length) << 3;
	}

	public BitStream(int capacity) {
		buffer = new byte[capacity];
	}

	// ---- reading

	public int readBits(int n) {
		int v = 0;
		while (n > 0) {
			int avail = 8 - (pos & 7);
			int take = avail < n ? avail : n;
			v = v << take | (buffer[pos >> 3] & 0xff) >> (avail - take) & ((1 << take) - 1);
			pos += take;
			n -= take;
		}
		return v;
	}

	public int readBitField(int n) {
		return readBits(n);
	}

	public boolean readBit() {
		return readBits(1) != 0;
	}

	public boolean readFlag() {
		return readBit();
	}

	public boolean readBoolean() {
		return readBit();
	}

	/** Reads the 1-bit "more follows" flag written after each BIFS command. */
	public boolean hasMore() {
		return readBit();
	}

	public int readInt() {
		return readBits(32);
	}

	/** Reads 32 bits (callers step back with skipBits(-32) themselves). */
	public int peek32() {
		return readBits(32);
	}

	public long readLong(int n) {
		long v = 0;
		while (n > 32) {
			v = v << 32 | (readBits(32) & 0xffffffffL);
			n -= 32;
		}
		return v << n | (readBits(n) & 0xffffffffL);
	}

	public float readFloat() {
		return Float.intBitsToFloat(readBits(32));
	}

	public double readDouble() {
		return Double.longBitsToDouble(readLong(64));
	}

	public void readBytes(byte[] b, int off, int len) {
		if ((pos & 7) == 0) {
			System.arraycopy(buffer, pos >> 3, b, off, len);
			pos += len << 3;
		} else {
			for (int i = 0; i < len; i++) {
				b[off + i] = (byte) readBits(8);
			}
		}
	}

	/** Reads n bits into ceil(n/8) bytes, MSB first, the last byte padded with zero bits. */
	public byte[] readBitsAsBytes(int n) {
		byte[] b = new byte[(n + 7) >> 3];
		int i = 0;
		for (; n >= 8; n -= 8) {
			b[i++] = (byte) readBits(8);
		}
		if (n > 0) {
			b[i] = (byte) (readBits(n) << (8 - n));
		}
		return b;
	}

	/** Reads 8-bit characters up to (and past) a 0 byte. */
	public String readString() {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = readBits(8)) != 0) {
			sb.append((char) c);
		}
		return sb.toString();
	}

	public String readString(int len) {
		return readAsciiString(len);
	}

	public String readAsciiString(int len) {
		char[] c = new char[len];
		for (int i = 0; i < len; i++) {
			c[i] = (char) readBits(8);
		}
		return new String(c);
	}

	public String readWideString(int len) {
		char[] c = new char[len];
		for (int i = 0; i < len; i++) {
			c[i] = (char) readBits(16);
		}
		return new String(c);
	}

	public String readUnicodeString(int len) {
		return readWideString(len);
	}

	// ---- writing

	private void ensure(int bits) {
		int need = (pos + bits + 7) >> 3;
		if (need > buffer.length) {
			byte[] b = new byte[Math.max(need, buffer.length * 2)];
			System.arraycopy(buffer, 0, b, 0, buffer.length);
			buffer = b;
		}
	}

	public void writeBits(int value, int n) {
		ensure(n);
		while (n > 0) {
			int avail = 8 - (pos & 7);
			int take = avail < n ? avail : n;
			int shift = avail - take;
			int mask = (1 << take) - 1;
			int i = pos >> 3;
			buffer[i] = (byte) (buffer[i] & ~(mask << shift) | (value >>> (n - take) & mask) << shift);
			pos += take;
			n -= take;
		}
		if (pos > end) {
			end = pos;
		}
	}

	public void writeBit(boolean b) {
		writeBits(b ? 1 : 0, 1);
	}

	public void writeFlag(boolean b) {
		writeBit(b);
	}

	public void writeBoolean(boolean b) {
		writeBit(b);
	}

	public void writeInt(int v) {
		writeBits(v, 32);
	}

	/** Writes 32 bits over the data at the position. */
	public void putBits(int v) {
		writeBits(v, 32);
	}

	public void insertInt(int v) {
		writeBits(v, 32);
	}

	public void writeStartCode(int code) {
		writeBits(code, 32);
	}

	public void writeLong(long v, int n) {
		if (n > 32) {
			writeBits((int) (v >>> 32), n - 32);
			n = 32;
		}
		writeBits((int) v, n);
	}

	public void writeFloat(float f) {
		writeBits(Float.floatToIntBits(f), 32);
	}

	public void writeDouble(double d) {
		writeLong(Double.doubleToLongBits(d), 64);
	}

	public void writeBytes(byte[] b, int off, int len) {
		ensure(len << 3);
		for (int i = 0; i < len; i++) {
			writeBits(b[off + i], 8);
		}
	}

	public void writeByteArray(byte[] b, int off, int len) {
		writeBytes(b, off, len);
	}

	/** Writes the characters of s as 8-bit characters, no terminator. */
	public void writeString(String s) {
		writeAsciiString(s, s.length());
	}

	public void writeAsciiString(String s, int len) {
		for (int i = 0; i < len; i++) {
			writeBits(i < s.length() ? s.charAt(i) : 0, 8);
		}
	}

	public void writeWideString(String s, int len) {
		for (int i = 0; i < len; i++) {
			writeBits(i < s.length() ? s.charAt(i) : 0, 16);
		}
	}

	public void writeUnicodeString(String s, int len) {
		writeWideString(s, len);
	}

	// ---- position

	/** Moves to the next byte boundary (reading or writing). */
	public void align() {
		pos = (pos + 7) & ~7;
		if (pos > end) {
			end = pos;
		}
	}

	public void alignToByte() {
		align();
	}

	public void alignInput() {
		align();
	}

	public void alignOutput() {
		align();
	}

	public void byteAlign() {
		align();
	}

	public void flush() {
		align();
	}

	public void flushBits() {
		align();
	}

	public void skip(int bytes) {
		pos += bytes << 3;
	}

	public void skipBytes(int bytes) {
		pos += bytes << 3;
	}

	public void skipBits(int bits) {
		pos += bits;
	}

	/** Moves to a byte position (counted like getPosition()). */
	public void seek(int bytePos) {
		pos = start + (bytePos << 3);
	}

	public int getPosition() {
		return (pos - start) >> 3;
	}

	public int getBytePosition() {
		return getPosition();
	}

	public int getBitPosition() {
		return pos - start;
	}

	public int position() {
		return getBitPosition();
	}

	public void setBitPosition(int bits) {
		pos = start + bits;
	}

	/** Index into the whole buffer of the byte at the position. */
	public int bytePosition() {
		return pos >> 3;
	}

	public int bitsLeft() {
		return end - pos;
	}

	/** Bytes of data: the readable length, or the bytes written so far. */
	public int getLength() {
		return (end - start + 7) >> 3;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public byte[] getBytes() {
		return buffer;
	}

	public byte[] toByteArray() {
		byte[] b = new byte[getLength()];
		System.arraycopy(buffer, start >> 3, b, 0, b.length);
		return b;
	}
}
