package unnamed;

import java.net.InetAddress;

/**
 * The transport a SETUP agreed on for one track: RtspClient fills it in from the reply,
 * RtspClientService opens the sockets or interleaved channels it names.
 */
public class PortAssignment {
	/** The server (or the Transport's destination=) address. */
	public InetAddress address;
	/** The server's RTP port, or the interleaved RTP channel. */
	public int serverPort;
	/** The server's RTCP port, or the interleaved RTCP channel (-1 if none). */
	public int serverPortEnd;
	/** The local RTP port. */
	public int clientPort;
	/** The local RTCP port. */
	public int clientPortEnd;
	/** 0 = UDP, 1 = TCP. */
	public int lowerTransport;
	/** Whether the data comes interleaved on the RTSP connection. */
	public boolean interleaved;
	/** The SSRC the Transport header named (-1 if none). */
	public long ssrc = -1L;
}
