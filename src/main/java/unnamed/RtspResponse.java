package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One RTSP message read from the connection: a reply (status line) or a request from the
 * server (request line), its headers and its body (Content-Length bytes).
 */
public class RtspResponse {
	private boolean response;
	private int status = -1;
	private String reason;
	private final Hashtable headers = new Hashtable();
	private byte[] body;

	// the Transport header, split up
	private String transportProtocol;
	private String profile;
	private String lowerTransport;
	private String destination;
	private int[] interleaved;
	private int[] serverPort;
	private int[] clientPort;
	private long ssrc = -1L;

	public RtspResponse(InputStream in) throws IOException {
		String line = readLine(in);
		while (line.length() == 0) {
			line = readLine(in);
		}
		if (line.startsWith("RTSP/")) {
			response = true;
			StringTokenizer tokens = new StringTokenizer(line, " ");
			tokens.nextToken();
			try {
				status = Integer.parseInt(tokens.nextToken());
			} catch (RuntimeException e) {
				throw new ProtocolException("RTSP bad status line: " + line);
			}
			reason = tokens.hasMoreTokens() ? tokens.nextToken("").trim() : reasonPhrase(status);
		}

		String name = null;
		while ((line = readLine(in)).length() > 0) {
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
				// a continued header line
				headers.put(name, headers.get(name) + " " + line.trim());
				continue;
			}
			int colon = line.indexOf(':');
			if (colon > 0) {
				name = line.substring(0, colon).trim().toLowerCase();
				headers.put(name, line.substring(colon + 1).trim());
			}
		}

		String length = getHeader("content-length");
		if (length != null) {
			int count = Integer.parseInt(length.trim());
			body = new byte[count];
			int done = 0;
			while (done < count) {
				int n = in.read(body, done, count - done);
				if (n < 0) {
					throw new EOFException();
				}
				done += n;
			}
		}

		String transport = getHeader("transport");
		if (transport != null) {
			parseTransport(transport);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		return readLine(in, "RTSP connection closed");
	}

	/** Reads a header line (up to LF, CRs left out); EOFException with the message if the stream ends first. */
	static String readLine(InputStream in, String closed) throws IOException {
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				throw new EOFException(closed);
			}
			if (c != '\r') {
				line.append((char)c);
			}
		}
		return line.toString();
	}

	private static int[] parseRange(String value) {
		int dash = value.indexOf('-');
		try {
			if (dash < 0) {
				return new int[]{Integer.parseInt(value.trim()), -1};
			}
			return new int[]{Integer.parseInt(value.substring(0, dash).trim()), Integer.parseInt(value.substring(dash + 1).trim())};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// RTP/AVP[/TCP];unicast;destination=..;interleaved=a-b;client_port=a-b;server_port=a-b;ssrc=hex
	private void parseTransport(String value) {
		int comma = value.indexOf(',');
		if (comma >= 0) {
			value = value.substring(0, comma);
		}
		StringTokenizer parts = new StringTokenizer(value, ";");
		StringTokenizer spec = new StringTokenizer(parts.nextToken().trim(), "/");
		transportProtocol = spec.hasMoreTokens() ? spec.nextToken() : null;
		profile = spec.hasMoreTokens() ? spec.nextToken() : null;
		lowerTransport = spec.hasMoreTokens() ? spec.nextToken() : null;
		while (parts.hasMoreTokens()) {
			String part = parts.nextToken().trim();
			int eq = part.indexOf('=');
			String key = (eq < 0 ? part : part.substring(0, eq)).trim().toLowerCase();
			String v = eq < 0 ? "" : part.substring(eq + 1).trim();
			if (key.equals("destination")) {
				destination = v;
			} else if (key.equals("interleaved")) {
				interleaved = parseRange(v);
			} else if (key.equals("server_port")) {
				serverPort = parseRange(v);
			} else if (key.equals("client_port")) {
				clientPort = parseRange(v);
			} else if (key.equals("ssrc")) {
				try {
					ssrc = Long.parseLong(v, 16);
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	private String getHeader(String name) {
		return (String)headers.get(name);
	}

	public static String reasonPhrase(int code) {
		switch (code) {
		case 100: return "Continue";
		case 200: return "OK";
		case 201: return "Created";
		case 250: return "Low on Storage Space";
		case 300: return "Multiple Choices";
		case 301: return "Moved Permanently";
		case 302: return "Moved Temporarily";
		case 303: return "See Other";
		case 304: return "Not Modified";
		case 305: return "Use Proxy";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 402: return "Payment Required";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 406: return "Not Acceptable";
		case 407: return "Proxy Authentication Required";
		case 408: return "Request Time-out";
		case 410: return "Gone";
		case 411: return "Length Required";
		case 412: return "Precondition Failed";
		case 413: return "Request Entity Too Large";
		case 414: return "Request-URI Too Large";
		case 415: return "Unsupported Media Type";
		case 451: return "Parameter Not Understood";
		case 452: return "Conference Not Found";
		case 453: return "Not Enough Bandwidth";
		case 454: return "Session Not Found";
		case 455: return "Method Not Valid in This State";
		case 456: return "Header Field Not Valid for Resource";
		case 457: return "Invalid Range";
		case 458: return "Parameter Is Read-Only";
		case 459: return "Aggregate operation not allowed";
		case 460: return "Only aggregate operation allowed";
		case 461: return "Unsupported transport";
		case 462: return "Destination unreachable";
		case 500: return "Internal Server Error";
		case 501: return "Not Implemented";
		case 502: return "Bad Gateway";
		case 503: return "Service Unavailable";
		case 504: return "Gateway Time-out";
		case 505: return "RTSP Version not supported";
		case 551: return "Option not supported";
		default: return "";
		}
	}

	/** Whether this is a reply (else a request from the server). */
	public boolean isResponse() {
		return response;
	}

	public int getCseq() {
		String value = getHeader("cseq");
		try {
			return value == null ? -1 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Whether the server closes the connection after this reply (Connection: close). */
	public boolean closesConnection() {
		String value = getHeader("connection");
		return value != null && value.equalsIgnoreCase("close");
	}

	/** The error a reply other than 2xx stands for, else null. */
	public IOException getError() {
		if (response && (status < 200 || status >= 300)) {
			return new ProtocolException("RTSP error " + status + " " + reason);
		}
		return null;
	}

	public byte[] getBody() {
		return body;
	}

	public String getBodyText() {
		return body == null ? "" : Utf8Codec.decodeUtf8(body, 0, body.length);
	}

	public String getServer() {
		return getHeader("server");
	}

	/** The session id, without its ;timeout= parameter. */
	public String getSession() {
		String value = getHeader("session");
		if (value != null && value.indexOf(';') >= 0) {
			value = value.substring(0, value.indexOf(';')).trim();
		}
		return value;
	}

	public String getDestination() {
		return destination;
	}

	/** The first interleaved channel when interleaved, else the server's RTP port; -1 if absent. */
	public int getServerPort() {
		int[] range = interleaved != null ? interleaved : serverPort;
		return range == null ? -1 : range[0];
	}

	/** The second interleaved channel when interleaved, else the server's RTCP port; -1 if absent. */
	public int getServerPortEnd() {
		int[] range = interleaved != null ? interleaved : serverPort;
		return range == null ? -1 : range[1];
	}

	public int getClientPort() {
		return clientPort == null ? -1 : clientPort[0];
	}

	public String getTransportProtocol() {
		return transportProtocol;
	}

	public String getProfile() {
		return profile;
	}

	public String getLowerTransport() {
		return lowerTransport;
	}

	public boolean isInterleaved() {
		return interleaved != null;
	}

	public long getSsrc() {
		return ssrc;
	}

	/**
	 * The RTP-Info entries: name = url, index = seq, byte count = rtptime, duration = the Range's
	 * npt start in seconds (-1 if none); null without RTP-Info.
	 */
	public Vector getTrackInfos() {
		String info = getHeader("rtp-info");
		if (info == null) {
			return null;
		}
		double start = -1;
		String range = getHeader("range");
		if (range != null && range.startsWith("npt=")) {
			int dash = range.indexOf('-');
			try {
				start = Double.parseDouble(range.substring(4, dash < 0 ? range.length() : dash).trim());
			} catch (NumberFormatException e) {
			}
		}
		Vector result = new Vector();
		StringTokenizer entries = new StringTokenizer(info, ",");
		while (entries.hasMoreTokens()) {
			String url = null;
			int seq = -1;
			long rtptime = -1L;
			StringTokenizer fields = new StringTokenizer(entries.nextToken(), ";");
			while (fields.hasMoreTokens()) {
				String field = fields.nextToken().trim();
				int eq = field.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = field.substring(0, eq).trim().toLowerCase();
				String value = field.substring(eq + 1).trim();
				try {
					if (key.equals("url")) {
						url = value;
					} else if (key.equals("seq")) {
						seq = Integer.parseInt(value);
					} else if (key.equals("rtptime")) {
						rtptime = Long.parseLong(value);
					}
				} catch (NumberFormatException e) {
				}
			}
			if (url != null) {
				result.addElement(new StreamInfo(url, seq, rtptime, start));
			}
		}
		return result;
	}
}
