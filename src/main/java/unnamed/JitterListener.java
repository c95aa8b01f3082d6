package unnamed;

/** Told by JitterBuffer of each packet it takes. */
public interface JitterListener {
	/** A packet with RTP timestamp rtpStamp arrived at localStamp (the same clock units). */
	void updateJitter(long rtpStamp, long localStamp);

	/**
	 * count packets were taken; probation = the first one of a (re)started sequence, with
	 * sequence number baseSeq and RTP timestamp baseTs; lastSeq = the highest sequence number.
	 */
	void packetReceived(boolean probation, int baseSeq, int baseTs, int count, int lastSeq);
}
