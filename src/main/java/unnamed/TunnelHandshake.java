package unnamed;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.ProtocolException;

/**
 * The reply to the GET that opens an RTSP-over-HTTP tunnel: status line and headers, read up to
 * the blank line; the RTSP replies follow on the same stream.
 */
public class TunnelHandshake {
	private IOException error;
	private String serverHost;

	public TunnelHandshake(PushbackInputStream in, String contentType) throws IOException {
		String status = readLine(in);
		String type = null;
		String line;
		while ((line = readLine(in)).length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Type")) {
					type = value;
				} else if (name.equalsIgnoreCase("x-server-ip-address")) {
					serverHost = value;
				}
			}
		}

		int space = status.indexOf(' ');
		if (!status.startsWith("HTTP/") || space < 0 || !status.substring(space + 1).startsWith("200")) {
			error = new ProtocolException("HTTP tunnel refused: " + status);
		} else if (type == null || !type.toLowerCase().startsWith(contentType)) {
			error = new ProtocolException("HTTP tunnel content type " + type + " is not " + contentType);
		}
	}

	private static String readLine(PushbackInputStream in) throws IOException {
		return RtspResponse.readLine(in, "HTTP tunnel closed");
	}

	/** Why the tunnel cannot be used (not 200, or not the tunnel's content type), else null. */
	public IOException getError() {
		return error;
	}

	/** The server's x-server-ip-address, to open the POST connection to (null if not sent). */
	public String getServerHost() {
		return serverHost;
	}
}
