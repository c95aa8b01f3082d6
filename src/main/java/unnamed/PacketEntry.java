package unnamed;

/**
 * One access unit (or a fragment of one) that a depacketizer took out of an RTP packet, with its
 * time relative to the packet's RTP timestamp where the payload gives one.
 */
public class PacketEntry {
	private final byte[] data;
	private final int length;
	private final int timestamp;
	private final int timescale;
	private final int flags;
	private final int sizeBits;

	/** A unit at the packet's own time. */
	public PacketEntry(byte[] data, int length) {
		this(data, length, 0, 0);
	}

	/** A unit timestamp / timescale seconds after the packet's time. */
	public PacketEntry(byte[] data, int length, int timestamp, int timescale) {
		this(data, length, timestamp, timescale, -1, 0);
	}

	/** As above, with the flags the payload header gave (RAP) and the units' constant size in bits (0: none). */
	public PacketEntry(byte[] data, int length, int timestamp, int timescale, int flags, int sizeBits) {
		this.data = data;
		this.length = length;
		this.timestamp = timestamp;
		this.timescale = timescale;
		this.flags = flags;
		this.sizeBits = sizeBits;
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}

	/** The offset from the packet's time, in milliseconds. */
	public long getOffsetMillis() {
		return timescale > 0 ? 1000L * timestamp / timescale : 0L;
	}
}
