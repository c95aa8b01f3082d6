package unnamed;

/**
 * MPEG-4 Systems stream type and object type indication (ISO/IEC 14496-1) for the codec ids
 * MediaDescription gives the RTP payload formats.
 */
public final class PayloadTypeUtil {

	private PayloadTypeUtil() {
	}

	/** streamType: 1 object descriptors, 3 scene description, 4 visual, 5 audio; 0 unknown. */
	public static int streamType(int codecId) {
		switch (codecId) {
		case MediaDescription.MPA:
		case MediaDescription.MPEG4_GENERIC_AUDIO:
		case MediaDescription.MP4A_LATM:
			return 5;
		case MediaDescription.JPEG:
		case MediaDescription.MP4V_ES:
		case MediaDescription.MPEG4_GENERIC_VISUAL:
		case MediaDescription.H264:
			return 4;
		case MediaDescription.MPEG4_GENERIC_OD:
			return 1;
		case MediaDescription.MPEG4_GENERIC_SCENE:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * objectTypeIndication: 107 MPEG-1 audio, 64 MPEG-4 audio, 108 JPEG, 32 MPEG-4 visual,
	 * 1 MPEG-4 Systems, 194 the player's H.264 video; 0 unknown.
	 */
	public static int objectType(int codecId) {
		switch (codecId) {
		case MediaDescription.MPA:
			return 107;
		case MediaDescription.MPEG4_GENERIC_AUDIO:
		case MediaDescription.MP4A_LATM:
			return 64;
		case MediaDescription.JPEG:
			return 108;
		case MediaDescription.MP4V_ES:
		case MediaDescription.MPEG4_GENERIC_VISUAL:
			return 32;
		case MediaDescription.MPEG4_GENERIC_OD:
		case MediaDescription.MPEG4_GENERIC_SCENE:
			return 1;
		case MediaDescription.H264:
			return 194;
		default:
			return 0;
		}
	}
}
