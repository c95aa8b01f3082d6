package unnamed;

/** One AU-header of an mpeg4-generic packet (RFC 3640, 3.2.1.1). */
public class AuHeader {
	/** The AU's size in bytes (AU-size, or constantSize). */
	public int size;
	/** Whether the header has a RAP-flag; flags = its value. */
	public boolean hasFlags;
	public int flags;
	private final int index;
	private final int timestamp;
	private final int timescale;

	/**
	 * Reads the header after prev (null for the first of the packet); first is the packet's first
	 * header (null for the first itself).
	 */
	public AuHeader(BitStream in, AuHeader prev, AacModeParser track, AuHeader first) {
		timescale = track.getTimescale();
		size = track.sizeLength > 0 ? in.readBits(track.sizeLength) : track.bytesPerSample;
		if (prev == null) {
			index = track.indexLength > 0 ? in.readBits(track.indexLength) : 0;
		} else {
			index = prev.index + 1 + (track.indexDeltaLength > 0 ? in.readBits(track.indexDeltaLength) : 0);
		}
		int cts = first == null ? 0 : (index - first.index) * track.constantDuration;
		if (track.ctsDeltaLength > 0 && in.readFlag()) {
			cts = signed(in.readBits(track.ctsDeltaLength), track.ctsDeltaLength);
		}
		if (track.dtsDeltaLength > 0 && in.readFlag()) {
			in.skipBits(track.dtsDeltaLength);
		}
		if (track.randomAccessIndication) {
			hasFlags = true;
			flags = in.readBits(1);
		}
		if (track.streamStateIndication > 0) {
			in.skipBits(track.streamStateIndication);
		}
		timestamp = cts;
	}

	private static int signed(int value, int bits) {
		return value << (32 - bits) >> (32 - bits);
	}

	/** The AU's composition time after the packet's RTP timestamp, in getDuration() ticks per second. */
	public int getTimestamp() {
		return timestamp;
	}

	/** The ticks per second of getTimestamp(): the RTP clock rate. */
	public int getDuration() {
		return timescale;
	}
}
