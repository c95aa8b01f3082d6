package unnamed;

/**
 * A received RTP packet (RFC 3550 fixed header) and its payload as read by a depacketizer made
 * from the track's MediaReader.
 */
public class QueuedPacket {
	private final int seq;
	private final long timestamp;
	private final boolean marker;
	private final long ssrc;
	private final long arrivalTime;
	private final MediaReader reader;

	public QueuedPacket(byte[] buffer, int length, MediaReader factory) {
		arrivalTime = System.currentTimeMillis();
		int csrcCount = buffer[0] & 0x0F;
		boolean padding = (buffer[0] & 0x20) != 0;
		boolean extension = (buffer[0] & 0x10) != 0;
		marker = (buffer[1] & 0x80) != 0;
		seq = (buffer[2] & 0xFF) << 8 | buffer[3] & 0xFF;
		timestamp = readUnsigned32(buffer, 4);
		ssrc = readUnsigned32(buffer, 8);

		int start = 12 + 4 * csrcCount;
		if (extension) {
			start += 4 + 4 * ((buffer[start + 2] & 0xFF) << 8 | buffer[start + 3] & 0xFF);
		}
		int end = padding ? length - (buffer[length - 1] & 0xFF) : length;
		reader = factory == null ? null : factory.newReader();
		if (reader != null) {
			reader.read(buffer, start, end);
		}
	}

	private static long readUnsigned32(byte[] b, int i) {
		return ((long)(b[i] & 0xFF) << 24) | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | b[i + 3] & 0xFF;
	}

	public int getSeq() {
		return seq;
	}

	public long getRtpTimestamp() {
		return timestamp;
	}

	public boolean isMarker() {
		return marker;
	}

	public long getSsrc() {
		return ssrc;
	}

	/** When the packet was received (System.currentTimeMillis()). */
	public long getArrivalTime() {
		return arrivalTime;
	}

	/** The depacketizer holding the payload, or null for a payload format without one. */
	public MediaReader getReader() {
		return reader;
	}
}
