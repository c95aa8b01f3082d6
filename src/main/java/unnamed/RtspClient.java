/*
 * Runs an RTSP session. A constructor finds the server from a URL, opens a TCP or HTTP-tunnel
 * transport and gets the SDP description; callers then issue SETUP, PLAY, PAUSE and TEARDOWN. Each
 * request is built as an RtspMessage and goes through sendRequest, which numbers it from the
 * shared cseq counter and checks that the reply echoes that number. SETUP replies store the
 * session id that later requests carry. The Server header seen during DESCRIBE changes how PLAY
 * ranges are written. close drops the transport, so interleaved sends fail afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Vector;

public class RtspClient
{
	private String path;
	private String host;
	/**
	 * Stays -1 when the URL gives no port, as URL.getPort returns.
	 */
	private int port = -1;
	private InetAddress address;
	/**
	 * The next CSeq to send. It starts at 1, sendRequest advances it, and teardown resets it to 1
	 * when the server closes the connection or the transport is broken.
	 */
	private int cseq = 1;
	/**
	 * The session id from the latest SETUP reply. It is null before the first SETUP and after
	 * teardown, and then requests carry no Session header.
	 */
	private String session;
	private RtspTransport connection;
	private String baseUrl;
	private final SessionDescription description;
	/**
	 * describe sets this when the Server header contains "DSS".
	 */
	private boolean isDss;
	
	/**
	 * The transport is opened before DESCRIBE because describe sends over it. If DESCRIBE or SDP
	 * parsing fails, the transport is closed before the error propagates, and parse errors are
	 * rewrapped as IOException.
	 */
	public RtspClient(String rtspUrl, int protocolUsed) throws IOException
	{
		super();
		parseUrl(rtspUrl);
		createTransport(protocolUsed);
		
		try
		{
			description = describe();
		}
		catch (SdpParseException sdpexception)
		{
			close();
			throw new IOException(sdpexception.toString());
		}
		catch (IOException e)
		{
			close();
			throw e;
		}
	}
	
	/**
	 * Reads the SDP from the given URL through URL.openStream rather than over RTSP. Only a
	 * unicast description gets a transport, with its control URL parsed into a rebuilt baseUrl;
	 * otherwise connection stays null and close and release do nothing.
	 */
	public RtspClient(URL url, int protocolUsed) throws IOException
	{
		super();
		try
		{
			description = fetchDescription(url);
		}
		catch (SdpParseException sdpexception)
		{
			throw new IOException(sdpexception.toString());
		}
		
		if (description.isUnicast())
		{
			baseUrl = description.getControl();
			parseUrl(baseUrl);
			createTransport(protocolUsed); 
		}
	}
	
	/**
	 * Builds a DESCRIBE whose Accept type is application/ followed by the given subtype, which is
	 * "sdp" or "mpeg4-iod" in this class.
	 */
	private final RtspMessage describeRequest(String accept)
	{
		final RtspMessage msg = new RtspMessage("DESCRIBE", baseUrl);
		msg.addHeader(new StringBuffer("Accept: application/").append(accept).toString());
		return msg;
	}
	
	private final RtspMessage pauseRequest()
	{
		return new RtspMessage("PAUSE", baseUrl, session);
	}
	
	private final RtspMessage playRequest()
	{
		return new RtspMessage("PLAY", baseUrl, session);
	}
	
	/**
	 * A Range header is added only when neither bound is -1, and a NaN bound becomes "now".
	 * Traces: 10.5 and 20 give npt=10.5-20.0; equal bounds 5 and 5 drop the end and give npt=5.0-;
	 * 0 and 0 give npt=0.0- unless the server is DSS, where they give npt=0.0-604800.0.
	 */
	private final RtspMessage playRangeRequest(double fromTime, double toTime)
	{
		final RtspMessage msg = playRequest();
		if (fromTime != -1 && toTime != -1)
		{
			// on DSS servers a zero range is sent with an end of one week (in seconds)
			if (isDss && toTime == 0 && fromTime == 0)
			{
				toTime = 604800;
			}
			
			String range = null;
			String begin = null, end = null;
			// Compares bit patterns because NaN never equals itself under ==.
			if (Double.doubleToLongBits(fromTime) == Double.doubleToLongBits(Double.NaN))
			{
				begin = "now";
			}
			else if (fromTime != -1)
			{
				begin = Double.toString(fromTime);
			}
			
			if (Double.doubleToLongBits(toTime) == Double.doubleToLongBits(Double.NaN))
			{
				end = "now";
			}
			else if (toTime != -1)
			{
				end = Double.toString(toTime);
			}
			
			range = "";
			if (begin != null)
			{
				range = new StringBuffer(String.valueOf(range)).append(begin).toString();
			}
			
			range = new StringBuffer(String.valueOf(range)).append("-").toString();
			// A NaN bound makes fromTime != toTime true, so two NaN bounds give now-now.
			if (end != null && fromTime != toTime)
			{
				range = new StringBuffer(String.valueOf(range)).append(end).toString();
			}
			msg.addHeader(new StringBuffer("Range: npt=").append(range).toString());
		}
		return msg;
	}
	
	private final RtspMessage setupRequest(String relUrl)
	{
		// Asks for TCP transport only, and setup rejects any other answer.
		final RtspMessage msg = new RtspMessage("SETUP", resolveUrl(relUrl), session);
		msg.addHeader("Transport: RTP/AVP/TCP;unicast");
		return msg;
	}
	
	private final RtspMessage setupRequestPorts(String relUrl, int port)
	{
		final RtspMessage msg = new RtspMessage("SETUP", resolveUrl(relUrl), session);
		// Offers TCP first and UDP second. For example, port 5000 gives client_port=5000-5001 on
		// the UDP choice.
		msg.addHeader(new StringBuffer("Transport: RTP/AVP/TCP;unicast,RTP/AVP;unicast;client_port=").append(port).append("-").append(
				port + 1).toString());
		return msg;
	}
	
	/**
	 * Writes one comma-separated transport choice per entry, where code 1 means TCP and any other
	 * code means UDP, so ports must be at least as long as protocols. Protocols {1,0} with ports
	 * {5000,6000} give
	 * RTP/AVP/TCP;unicast;client_port=5000-5001,RTP/AVP;unicast;client_port=6000-6001.
	 */
	private final RtspMessage setupRequestTracks(String relUrl, int[] protocols, int[] ports)
	{
		final RtspMessage msg = new RtspMessage("SETUP", resolveUrl(relUrl), session);
		StringBuffer buffer = new StringBuffer("Transport: ");
		for (int i = 0; i < protocols.length; i++)
		{
			if (protocols[i] == 1)
			{
				buffer.append("RTP/AVP/TCP");
			}
			else
			{
				buffer.append("RTP/AVP");
			}
			
			buffer.append(";unicast");
			buffer.append(";client_port=");
			buffer.append(ports[i]);
			buffer.append("-");
			buffer.append(ports[i] + 1);
			if (i != protocols.length - 1)
			{
				buffer.append(",");
			}
		}
		
		msg.addHeader(buffer.toString());
		return msg;
	}
	
	private final RtspMessage teardownRequest()
	{
		return new RtspMessage("TEARDOWN", baseUrl, session);
	}
	
	/**
	 * Releases the transport but, unlike close, keeps the reference.
	 */
	public void release()
	{
		if (connection != null)
		{
			connection.release();
		}
	}
	
	/**
	 * Clears the field before closing, so a second call finds null and does nothing. Errors from
	 * closing are ignored.
	 */
	public synchronized void close()
	{
		try
		{
			if (connection != null)
			{
				final RtspTransport transport = connection;
				connection = null;
				transport.close();
				transport.release();
			}
		}
		catch (IOException ioexception)
		{
		}
	}
	
	/**
	 * Code 0 opens a plain TCP connection and code 1 an HTTP tunnel addressed with "/" plus the
	 * path. Any other code throws an IOException with no message.
	 */
	private void createTransport(int protocolType) throws IOException
	{
		switch (protocolType)
		{
		case 0:
			connection = new RtspTcpConnection(host, port);
			return;
		case 1:
			connection = new RtspHttpTunnel(host, port, new StringBuffer("/").append(path).toString());
			return;
		}
		throw new IOException();
	}
	
	private final String resolveUrl(String relUrl)
	{
		if (relUrl.indexOf("://") != -1)
		{
			return relUrl;
		}
		return new StringBuffer(String.valueOf(baseUrl)).append("/").append(relUrl).toString();
	}
	
	public SessionDescription getDescription()
	{
		return description;
	}
	
	private final void parseUrl(String rtspUrl) throws IOException
	{
		if (rtspUrl == null || rtspUrl.length() <= "rtsp://".length())
		{
			throw new IOException(new StringBuffer("Invalid rtsp url: ").append(rtspUrl).toString());
		}
		
		final String url = new StringBuffer("http://").append(rtspUrl.substring("rtsp://".length())).toString();
		final URL u = new URL(url);
		host = u.getHost();
		address = InetAddress.getByName(host);
		port = u.getPort();
		path = u.getFile();
		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		
		baseUrl = new StringBuffer("rtsp://").append(host).append("/").append(path).toString();
	}
	
	/**
	 * Reads the stream in 256-byte chunks, turns each chunk into a String with the platform
	 * charset, and parses the joined text as SDP.
	 */
	private final SessionDescription fetchDescription(URL url) throws IOException, SdpParseException
	{
		String desBuffer = new String();
		StringBuffer desBuffer2 = new StringBuffer();
		InputStream s = url.openStream();
		byte[] data = new byte[256];
		int readCount;
		while ((readCount = s.read(data)) != -1)
		{
			desBuffer2.append(new String(data, 0, readCount));
		}
		s.close();
		desBuffer = desBuffer2.toString();
		return new SessionDescription(desBuffer);
	}
	
	/**
	 * Sends a new DESCRIBE asking for application/mpeg4-iod and returns the raw response body.
	 */
	public byte[] getMpeg4Iod() throws ProtocolException, IOException
	{
		return sendRequest(describeRequest("mpeg4-iod")).getBody();
	}
	
	public void pause() throws ProtocolException, IOException
	{
		sendRequest(pauseRequest());
	}
	
	public Vector play() throws ProtocolException, IOException
	{
		return resume();
	}
	
	/**
	 * Besides parsing the SDP body, records whether the Server header names DSS, which later
	 * changes how playRangeRequest handles a zero range.
	 */
	private SessionDescription describe() throws ProtocolException, IOException, SdpParseException
	{
		final RtspResponse official = sendRequest(describeRequest("sdp"));
		final String serverName = official.getServer();
		if (serverName != null && serverName.indexOf("DSS") != -1)
		{
			isDss = true;
		}
		return new SessionDescription(official.getBodyText());
	}
	
	public void setTimeout(long buffering) throws ProtocolException, IOException
	{
	}
	
	/**
	 * Accepts only an RTP/AVP/TCP interleaved reply. The session id is stored before the checks,
	 * so a rejected reply still updates session. The address is the server host unless the reply
	 * names a destination.
	 */
	public PortAssignment setup(String uri) throws ProtocolException, IOException
	{
		RtspResponse officialResponse = sendRequest(setupRequest(uri));
		session = officialResponse.getSession();
		final PortAssignment assign = new PortAssignment();
		assign.address = address;
		String destination = officialResponse.getDestination();
		if (destination != null)
		{
			assign.address = InetAddress.getByName(destination);
		}
		assign.serverPort = officialResponse.getServerPort();
		assign.serverPortEnd = officialResponse.getServerPortEnd();
		if (!"RTP".equalsIgnoreCase(officialResponse.getTransportProtocol()))
		{
			throw new ProtocolException("RTSP SETUP response transport-protocol error");
		}
		if (!"AVP".equalsIgnoreCase(officialResponse.getProfile()))
		{
			throw new ProtocolException("RTSP SETUP response protocol error");
		}
		if (!"TCP".equalsIgnoreCase(officialResponse.getLowerTransport()))
		{
			throw new ProtocolException("RTSP SETUP response lower-transport error");
		}
		if (!officialResponse.isInterleaved())
		{
			throw new ProtocolException("RTSP SETUP response transport interleave error");
		}
		assign.lowerTransport = 1;
		assign.interleaved = true;
		assign.ssrc = officialResponse.getSsrc();
		return assign;
	}
	
	/**
	 * A missing or UDP lower transport counts as UDP, and then any echoed client_port must equal
	 * port1. A TCP reply must be interleaved, and any other lower transport is rejected.
	 */
	public PortAssignment setupWithPort(String uri, int port1) throws ProtocolException, IOException
	{
		final RtspResponse officialResponse = sendRequest(setupRequestPorts(uri, port1));
		session = officialResponse.getSession();
		final PortAssignment assign = new PortAssignment();
		assign.address = address;
		String destination = officialResponse.getDestination();
		if (destination != null)
		{
			assign.address = InetAddress.getByName(destination);
		}
		assign.serverPort = officialResponse.getServerPort();
		assign.serverPortEnd = officialResponse.getServerPortEnd();
		if (!"RTP".equalsIgnoreCase(officialResponse.getTransportProtocol()))
		{
			throw new ProtocolException("RTSP SETUP response transport-protocol error");
		}
		if (!"AVP".equalsIgnoreCase(officialResponse.getProfile()))
		{
			throw new ProtocolException("RTSP SETUP response protocol error");
		}
		String transport = officialResponse.getLowerTransport();
		if (transport != null && !"UDP".equalsIgnoreCase(transport))
		{
			if (!"TCP".equalsIgnoreCase(transport))
			{
				throw new ProtocolException("RTSP SETUP response lower-transport error");
			}
			if (!officialResponse.isInterleaved())
			{
				throw new ProtocolException("RTSP SETUP response transport interleave error");
			}
			assign.lowerTransport = 1;
			assign.interleaved = true;
		}
		else
		{
			if (officialResponse.getClientPort() != -1 && officialResponse.getClientPort() != port1)
			{
				throw new ProtocolException("RTSP SETUP response client_port error");
			}
			assign.lowerTransport = 0;
			assign.clientPort = port1;
			assign.clientPortEnd = port1 + 1;
		}
		assign.ssrc = officialResponse.getSsrc();
		return assign;
	}
	
	/**
	 * Picks TCP (1) or UDP (0) from the reply's lower transport, using UDP when none is given. It
	 * then takes the port of the first offered entry with that code, leaving 0 if none matches.
	 * Any echoed client_port must equal that port.
	 */
	public PortAssignment setupWithTracks(String uri, int[] lowerProtocols, int[] ports) throws ProtocolException,
			IOException
	{
		RtspResponse officialResponse = sendRequest(setupRequestTracks(uri, lowerProtocols, ports));
		session = officialResponse.getSession();
		final PortAssignment assign = new PortAssignment();
		assign.address = address;
		String textAddress = officialResponse.getDestination();
		if (textAddress != null)
		{
			assign.address = InetAddress.getByName(textAddress);
		}
		assign.serverPort = officialResponse.getServerPort();
		assign.serverPortEnd = officialResponse.getServerPortEnd();
		if (!"RTP".equalsIgnoreCase(officialResponse.getTransportProtocol()))
		{
			throw new ProtocolException("RTSP SETUP response transport-protocol error");
		}
		if (!"AVP".equalsIgnoreCase(officialResponse.getProfile()))
		{
			throw new ProtocolException("RTSP SETUP response protocol error");
		}
		String transport = officialResponse.getLowerTransport();
		if (transport != null && !"UDP".equalsIgnoreCase(transport))
		{
			if (!"TCP".equalsIgnoreCase(transport))
			{
				throw new ProtocolException("RTSP SETUP response lower-transport error");
			}
			assign.lowerTransport = 1;
		}
		else
		{
			assign.lowerTransport = 0;
		}
		// use the client port offered for the transport the server chose
		int port = 0;
		for (int i = 0; i < lowerProtocols.length; i++)
		{
			if (lowerProtocols[i] == assign.lowerTransport)
			{
				port = ports[i];
				break;
			}
		}
		
		assign.clientPort = port;
		assign.clientPortEnd = port + 1;
		if (officialResponse.getClientPort() != -1 && officialResponse.getClientPort() != port)
		{
			throw new ProtocolException("RTSP SETUP response client_port error");
		}
		assign.ssrc = officialResponse.getSsrc();
		return assign;
	}
	
	/**
	 * Sends PLAY without a Range header and returns the reply's track infos as given; play
	 * delegates here.
	 */
	public Vector resume() throws ProtocolException, IOException
	{
		final RtspResponse officialResponse = sendRequest(playRequest());
		return officialResponse.getTrackInfos();
	}
	
	public Vector playRange(double from, double to) throws ProtocolException, IOException
	{
		final RtspResponse officialResponse = sendRequest(playRangeRequest(from, to));
		return officialResponse.getTrackInfos();
	}
	
	/**
	 * Does nothing without a session. The session is cleared before sending, so it is not reused
	 * even if TEARDOWN fails. A send or read failure closes the transport instead of propagating.
	 */
	public void teardown() throws ProtocolException, IOException
	{
		if (session != null)
		{
			final RtspMessage msg = teardownRequest();
			session = null;
			try
			{
				RtspResponse officialResponse = sendRequest(msg);
				if (officialResponse.closesConnection() || connection.isBroken())
				{
					cseq = 1;
				}
			}
			catch (IOException ioexception)
			{
				connection.close();
			}
		}
	}
	
	/**
	 * Synchronized so that numbering a request and reading its reply stay paired across threads.
	 * The counter advances even when sending fails, which leaves a gap in the numbers. A read
	 * timeout becomes a ProtocolException, as does a reply whose CSeq differs from the one sent.
	 */
	private final synchronized RtspResponse sendRequest(RtspMessage msg) throws ProtocolException, IOException
	{
		final int cseq = this.cseq++;
		connection.sendRequest(msg, cseq);
		final RtspResponse secCloned = null;
		
		RtspResponse officialResponse;
		try
		{
			officialResponse = connection.readResponse();
		}
		catch (InterruptedIOException interruptedioexception)
		{
			throw new ProtocolException("RTSP message timeout");
		}
		
		if (cseq != officialResponse.getCseq())
		{
			throw new ProtocolException("RTSP message sequence mismatch");
		}
		return officialResponse;
	}
	
	/**
	 * Passes the work to the transport; after close the field is null, so this throws.
	 */
	public void sendInterleaved(UdpSocket udpSocket[], int streamNumber, int payloadSize) throws IOException
	{
		if (connection != null)
		{
			connection.sendInterleaved(udpSocket, streamNumber, payloadSize);
			
		}
		else
		{
			throw new IOException("RTSP interleave failure");
		}
	}
}
