package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BitStreamTest {

	@Test
	public void writerGrowsAndKeepsMsbFirstOrderAcrossBytes() {
		BitStream out = new BitStream(1);
		out.writeBits(5, 3);
		out.writeBits(0x1234, 16);
		out.writeLong(0x123456789aL, 40);
		assertEquals(8, out.getLength());
		assertArrayEquals(new byte[] {(byte) 0xa2, 0x46, (byte) 0x82, 0x46, (byte) 0x8a, (byte) 0xcf, 0x13, 0x40},
				out.toByteArray());

		BitStream in = new BitStream(out.getBuffer());
		assertEquals(5, in.readBits(3));
		assertEquals(0x1234, in.readBits(16));
		assertEquals(0x123456789aL, in.readLong(40));
	}

	@Test
	public void positionsCountFromTheOffset() {
		byte[] data = {0, 0, 0x01, (byte) 0xb6, 0x40};
		BitStream in = new BitStream(data, 2);
		assertEquals(0x1b6, in.readBits(16));
		in.skipBits(-12);
		assertFalse(in.readBit());
		assertEquals(0, in.getPosition());
		in.align();
		assertEquals(1, in.getPosition());
		assertEquals(3, in.bytePosition());
		assertEquals(0xb6, in.readBits(8));
	}
}
