package unnamed;

/**
 * The AU-header layout of an mpeg4-generic stream (RFC 3640), from the fmtp parameters and the
 * defaults of its mode.
 */
public class AacModeParser {
	/** Bits of the AU-headers-length field: 16 when the packets carry AU headers, else 0. */
	public int indexBitCount;
	/** Bits of the auxiliary-data-size field (auxiliaryDataSizeLength). */
	public int sizeBitCount;
	/** The size of every AU in bytes when constant (constantSize), else 0. */
	public int bytesPerSample;
	public int sizeLength;
	public int indexLength;
	public int indexDeltaLength;
	public int ctsDeltaLength;
	public int dtsDeltaLength;
	public boolean randomAccessIndication;
	public int streamStateIndication;
	/** The duration of every AU in clock ticks (constantDuration; 1024 for AAC modes by default). */
	public int constantDuration;
	private final int timescale;

	public AacModeParser(MediaDescription media) {
		timescale = media.getClockRate();
		String mode = media.getFormatParameter("mode");
		if ("AAC-hbr".equalsIgnoreCase(mode)) {
			sizeLength = 13;
			indexLength = 3;
			indexDeltaLength = 3;
		} else if ("AAC-lbr".equalsIgnoreCase(mode) || "CELP-vbr".equalsIgnoreCase(mode)) {
			sizeLength = 6;
			indexLength = 2;
			indexDeltaLength = 2;
		}
		if (mode != null && mode.regionMatches(true, 0, "AAC", 0, 3)) {
			constantDuration = 1024;
		}
		sizeLength = intParameter(media, "sizelength", sizeLength);
		indexLength = intParameter(media, "indexlength", indexLength);
		indexDeltaLength = intParameter(media, "indexdeltalength", indexDeltaLength);
		ctsDeltaLength = intParameter(media, "ctsdeltalength", 0);
		dtsDeltaLength = intParameter(media, "dtsdeltalength", 0);
		randomAccessIndication = intParameter(media, "randomaccessindication", 0) != 0;
		streamStateIndication = intParameter(media, "streamstateindication", 0);
		sizeBitCount = intParameter(media, "auxiliarydatasizelength", 0);
		bytesPerSample = intParameter(media, "constantsize", 0);
		constantDuration = intParameter(media, "constantduration", constantDuration);

		int headerBits = sizeLength + indexLength + indexDeltaLength + ctsDeltaLength + dtsDeltaLength
				+ (randomAccessIndication ? 1 : 0) + streamStateIndication;
		indexBitCount = headerBits > 0 ? 16 : 0;
	}

	private static int intParameter(MediaDescription media, String name, int value) {
		String text = media.getFormatParameter(name);
		return text == null ? value : Integer.parseInt(text.trim());
	}

	/** The RTP clock rate. */
	public int getTimescale() {
		return timescale;
	}
}
