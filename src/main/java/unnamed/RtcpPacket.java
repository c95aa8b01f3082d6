package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An RTCP packet (RFC 3550): the common header, read by the caller, and the body, read by the
 * subclass from the stream at construction.
 */
public abstract class RtcpPacket {
	private final int count;
	private final int lengthInWords;

	/**
	 * @param version       the header's version (2)
	 * @param padding       the header's padding bit
	 * @param count         the header's count field: report blocks or sources
	 * @param packetType    the packet type (200 sender report, 201 receiver report, ...)
	 * @param lengthInWords the header's length field: the body's length in 32-bit words
	 * @param in            the stream, at the body
	 */
	public RtcpPacket(int version, int padding, int count, int packetType, int lengthInWords, DataInputStream in)
			throws IOException {
		this.count = count;
		this.lengthInWords = lengthInWords;
		read(in);
	}

	public abstract void read(DataInputStream in) throws IOException;

	public int getEntryCount() {
		return count;
	}

	public int getLengthInWords() {
		return lengthInWords;
	}
}
