package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * One media section of an SDP text (the m= line and the c=, k= and a= lines after it): the RTP
 * payload format, its clock rate and format parameters, the track's control URL and ES id.
 */
public class MediaDescription {
	// codec ids: the depacketizer MediaReader.create picks for each, the object type PayloadTypeUtil gives
	/** Any other encoding: the packet payload copied whole. */
	public static final int OTHER = 0;
	/** MPA, MPEG-1/2 audio (RFC 2250). */
	public static final int MPA = 1;
	/** JPEG (RFC 2435). */
	public static final int JPEG = 2;
	/** MP4V-ES, MPEG-4 visual (RFC 3016). */
	public static final int MP4V_ES = 3;
	/** mpeg4-generic audio (RFC 3640). */
	public static final int MPEG4_GENERIC_AUDIO = 9;
	/** MP4A-LATM (RFC 3016). */
	public static final int MP4A_LATM = 10;
	/** mpeg4-generic visual, object descriptor and scene description streams (RFC 3640). */
	public static final int MPEG4_GENERIC_VISUAL = 15;
	public static final int MPEG4_GENERIC_OD = 16;
	public static final int MPEG4_GENERIC_SCENE = 17;
	/** H264 (RFC 3984). */
	public static final int H264 = 18;

	private String media;
	private int port;
	private String protocol;
	private int payloadType = -1;
	private String encodingName;
	private int clockRate;
	private final Hashtable parameters = new Hashtable();
	private String control;
	private int esId;
	private InetAddress address;
	private boolean unicast = true;
	private int ttl = -1;
	private int addressCount = 1;
	private String keyMethod;
	private byte[] keyBytes;
	private String keyUri;
	private int codecId;

	/** Reads the section whose m= line is the reader's current line, up to the next m= line. */
	public MediaDescription(SdpReader reader, String sessionControl) throws SdpParseException {
		if (!reader.seekLine('m')) {
			throw new SdpParseException("SDP: Expected m= but got " + reader.getLine());
		}
		StringTokenizer fields = new StringTokenizer(reader.getLine().substring(2), " ");
		if (fields.countTokens() < 4) {
			throw new SdpParseException("SDP: Bad media line " + reader.getLine());
		}
		media = fields.nextToken();
		String ports = fields.nextToken();
		try {
			port = Integer.parseInt(ports.indexOf('/') < 0 ? ports : ports.substring(0, ports.indexOf('/')));
			protocol = fields.nextToken();
			payloadType = Integer.parseInt(fields.nextToken());
		} catch (NumberFormatException e) {
			throw new SdpParseException("SDP: Bad media line " + reader.getLine());
		}

		while (reader.hasMoreLines()) {
			reader.seekLine(' ');
			char key = reader.getKey();
			if (key == 'm') {
				break;
			}
			reader.seekLine(key);
			String value = reader.getLine().substring(2);
			switch (key) {
			case 'a':
				parseAttribute(reader);
				break;
			case 'c':
				parseConnection(value);
				break;
			case 'k':
				parseKey(value);
				break;
			default:
				break;
			}
		}

		if (control == null) {
			control = sessionControl;
		}
		codecId = codecIdFor();
	}

	private void parseAttribute(SdpReader reader) throws SdpParseException {
		if (!reader.hasMoreTokens()) {
			return;
		}
		String name = reader.nextToken();
		if (name.equalsIgnoreCase("rtpmap")) {
			// rtpmap:<payload type> <encoding name>/<clock rate>[/<channels>]
			reader.nextToken();
			encodingName = reader.nextToken();
			clockRate = Integer.parseInt(reader.nextToken());
		} else if (name.equalsIgnoreCase("fmtp")) {
			// fmtp:<payload type> <name>=<value>;...
			String text = reader.readRestOfLine().trim();
			int space = text.indexOf(' ');
			StringTokenizer list = new StringTokenizer(space < 0 ? "" : text.substring(space + 1), ";");
			while (list.hasMoreTokens()) {
				String item = list.nextToken().trim();
				int eq = item.indexOf('=');
				if (eq > 0) {
					parameters.put(item.substring(0, eq).trim().toLowerCase(), item.substring(eq + 1).trim());
				}
			}
		} else if (name.equalsIgnoreCase("control")) {
			control = reader.readRestOfLine().trim();
		} else if (name.equalsIgnoreCase("mpeg4-esid")) {
			esId = Integer.parseInt(reader.nextToken());
		}
	}

	// c=IN IP4 <address>[/<ttl>[/<count>]]
	private void parseConnection(String value) throws SdpParseException {
		StringTokenizer tokens = new StringTokenizer(value, "/ ");
		if (tokens.countTokens() < 3) {
			return;
		}
		tokens.nextToken();
		tokens.nextToken();
		String host = tokens.nextToken();
		try {
			address = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			throw new SdpParseException("SDP: Unknown host " + host);
		}
		unicast = !address.isMulticastAddress();
		if (tokens.hasMoreTokens()) {
			ttl = Integer.parseInt(tokens.nextToken());
		}
		if (tokens.hasMoreTokens()) {
			addressCount = Integer.parseInt(tokens.nextToken());
		}
	}

	// k=clear:<key> | k=base64:<key> | k=uri:<uri> | k=prompt
	private void parseKey(String value) {
		int colon = value.indexOf(':');
		keyMethod = colon < 0 ? value.trim() : value.substring(0, colon).trim();
		String data = colon < 0 ? null : value.substring(colon + 1).trim();
		if (keyMethod.equalsIgnoreCase("clear")) {
			keyBytes = Utf8Codec.encodeUtf8(data);
			keyMethod = null;
		} else if (keyMethod.equalsIgnoreCase("base64")) {
			char[] chars = data.toCharArray();
			keyBytes = Base64.decode(chars.length, chars);
			keyMethod = null;
		} else if (keyMethod.equalsIgnoreCase("uri")) {
			keyUri = data;
			keyMethod = null;
		}
	}

	// the encoding name (or static payload type) to the codec id
	private int codecIdFor() {
		if (encodingName == null) {
			switch (payloadType) {
			case 14:
				clockRate = 90000;
				return MPA;
			case 26:
				clockRate = 90000;
				return JPEG;
			default:
				return OTHER;
			}
		}
		if (encodingName.equalsIgnoreCase("MPA")) {
			return MPA;
		} else if (encodingName.equalsIgnoreCase("JPEG")) {
			return JPEG;
		} else if (encodingName.equalsIgnoreCase("MP4V-ES")) {
			return MP4V_ES;
		} else if (encodingName.equalsIgnoreCase("MP4A-LATM")) {
			return MP4A_LATM;
		} else if (encodingName.equalsIgnoreCase("H264")) {
			return H264;
		} else if (isMpeg4Generic()) {
			String type = getFormatParameter("streamtype");
			if (type == null) {
				return media.equalsIgnoreCase("video") ? MPEG4_GENERIC_VISUAL : MPEG4_GENERIC_AUDIO;
			}
			switch (Integer.parseInt(type)) {
			case 1:
				return MPEG4_GENERIC_OD;
			case 3:
				return MPEG4_GENERIC_SCENE;
			case 4:
				return MPEG4_GENERIC_VISUAL;
			default:
				return MPEG4_GENERIC_AUDIO;
			}
		}
		return OTHER;
	}

	public boolean isUnicast() {
		return unicast;
	}

	public InetAddress getAddress() {
		return address;
	}

	/** Takes the session's connection (for a section without its own c= line). */
	public void setConnection(InetAddress address, boolean unicast, int ttl, int count) {
		this.address = address;
		this.unicast = unicast;
		this.ttl = ttl;
		this.addressCount = count;
	}

	/** The ES id (a=mpeg4-esid), 0 if none. */
	public int getTrackId() {
		return esId;
	}

	public void setMpeg4EsId(int id) {
		esId = id;
	}

	public int getCodecId() {
		return codecId;
	}

	public int getClockRate() {
		return clockRate;
	}

	/** The fmtp config= bytes (hex), or null. */
	public byte[] getConfigBytes() {
		String hex = getFormatParameter("config");
		if (hex == null) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** The fmtp parameters, by lower-case name. */
	public Hashtable getFormatParameters() {
		return parameters;
	}

	/** An fmtp parameter (names are not case-sensitive), or null. */
	public String getFormatParameter(String name) {
		return (String)parameters.get(name.toLowerCase());
	}

	public String getControl() {
		return control;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isMpeg4Generic() {
		return "mpeg4-generic".equalsIgnoreCase(encodingName);
	}

	/** The k= method when it is none of clear, base64 and uri (e.g. prompt), else null. */
	public String getKeyMethod() {
		return keyMethod;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}

	public String getKeyUri() {
		return keyUri;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("m=").append(media).append(' ').append(port).append(' ').append(protocol).append(' ').append(payloadType).append("\r\n");
		if (address != null) {
			sb.append("c=IN IP4 ").append(address.getHostAddress());
			if (ttl >= 0) {
				sb.append('/').append(ttl);
				if (addressCount > 1) {
					sb.append('/').append(addressCount);
				}
			}
			sb.append("\r\n");
		}
		if (encodingName != null) {
			sb.append("a=rtpmap:").append(payloadType).append(' ').append(encodingName).append('/').append(clockRate).append("\r\n");
		}
		if (!parameters.isEmpty()) {
			sb.append("a=fmtp:").append(payloadType).append(' ');
			for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				sb.append(name).append('=').append(parameters.get(name));
				if (e.hasMoreElements()) {
					sb.append(';');
				}
			}
			sb.append("\r\n");
		}
		if (esId != 0) {
			sb.append("a=mpeg4-esid:").append(esId).append("\r\n");
		}
		if (control != null) {
			sb.append("a=control:").append(control).append("\r\n");
		}
		return sb.toString();
	}
}
