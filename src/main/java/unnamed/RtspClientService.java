/*
 * Drives an RTSP session, or one described by a local .sdp file: the init methods open an
 * RtspClient, picking a transport mode when none is set, and openSession reads the session
 * description and any IOD. getStreams turns each media description into a PixelBuffer; pause sets
 * up a transport per track and connects the PacedPacketSender objects that openChannel made;
 * refreshSubscriptions then sends one playRange. Four Integer-keyed tables hold senders, sockets,
 * port assignments and play replies, and stop clears them and resets the flags so the cycle can
 * run again.
 */
package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public final class RtspClientService extends AbstractDmifService {
	/**
	 * selectChannelsFor returns these shared arrays and setupTracksWithPorts tests identity with
	 * pairSlot, so equal copies would not match.
	 */
	private static final int[] singleSlot = new int[1];
	private static final int[] pairSlot = new int[]{1, 0};
	private RtspClient rtspSession;
	private SessionDescription sessionDescription;
	private byte[] sdpBytes;
	private boolean sdpFlag;
	private PixelBuffer[] streamCache;
	private boolean hasTracks;
	private boolean isLiveStopped;
	private final Hashtable receivers = new Hashtable();
	/**
	 * Keyed by track id: the one or two sockets per track, its PortAssignment, and the play reply
	 * entry that openChannel applies to senders made after play.
	 */
	private final Hashtable trackChannels = new Hashtable();
	private final Hashtable trackPorts = new Hashtable();
	private final Hashtable reportsByTrack = new Hashtable();
	/**
	 * sentSetup marks that pause finished setup, subscribed that playRange ran; stop resets both.
	 */
	private boolean sentSetup;
	private boolean subscribed;
	/**
	 * 0 makes the init methods probe modes 2, 3 and 4; resolveMode and pause interpret 1 to 5.
	 */
	private int transportMode;
	private boolean interleaved;
	private final boolean useUdp;
	private long timeoutMillis;
	/**
	 * Static values shared by all instances; defaultPrivileged gates connect.
	 */
	private static volatile int defaultTimeout = 1000;
	private static volatile boolean defaultPrivileged = true;

	/**
	 * openSession replaces 500 with the default bandwidth; every sender receives this value.
	 */
	public RtspClientService() {
		this.timeoutMillis = 500L;
		this.transportMode = AbstractDmifService.getSupportLevel();
		this.useUdp = AbstractDmifService.isExperimental();
	}

	/**
	 * Unicast and not broadcast; connect, disconnect and setBufferDuration use the same test.
	 */
	public boolean isActive() {
		return this.hasTracks && !this.isLiveStopped;
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * Returns null when no media uses this port. A recorded play reply gives the sender its
	 * identity, and if pause already built sockets for the key the sender starts now; otherwise
	 * pause connects it later. Registering it may complete the count refreshSubscriptions waits
	 * for.
	 */
	public synchronized PacketSink openChannel(int port, boolean active) throws IOException {
		MediaDescription media = this.sessionDescription.getMediaByPort(port);
		if (media == null) {
			return null;
		} else {
			PacedPacketSender sender = new PacedPacketSender(media, true, active, this.sdpFlag, this.timeoutMillis, this.useUdp);
			StreamInfo info = (StreamInfo)this.reportsByTrack.get(new Integer(port));
			if (info != null) {
				sender.setStreamIdentity(info.getIndex(), info.getByteCount());
			}

			UdpSocket[] sockets = (UdpSocket[])this.trackChannels.get(new Integer(port));
			if (sockets != null) {
				PortAssignment assignment = (PortAssignment)this.trackPorts.get(new Integer(port));
				sender.setSsrc(assignment.ssrc);
				sender.connect(sockets, assignment.address, assignment.serverPort, assignment.serverPortEnd);
				sender.start();
			}

			this.receivers.put(new Integer(port), sender);
			this.refreshSubscriptions(false);
			return sender;
		}
	}

	public void close() throws IOException {
		this.stop();
		this.rtspSession.close();
	}

	public long getBufferSize() {
		return this.sessionDescription.getDuration();
	}

	/**
	 * Can be null when the flag came from an IOD URL, since openSession then stores no bytes.
	 */
	public byte[] getIod() throws IOException {
		return this.sdpBytes;
	}

	/**
	 * Codecs 2, 3, 12, 13 and 14 get slots {1, 0} only in the interleaved modes 4 and 5; every
	 * other case gets slot 0 alone.
	 */
	private int[] selectChannelsFor(int codecId) {
		switch(codecId) {
		case 0:
		case 1:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
			return singleSlot;
		case 2:
		case 3:
		case 12:
		case 13:
		case 14:
			if (this.interleaved) {
				return pairSlot;
			}

			return singleSlot;
		default:
			return singleSlot;
		}
	}

	public static int loadPluginClass() {
		return defaultTimeout;
	}

	/**
	 * 0, 1, 2, 4 and 5 give 0, 3 gives 1, others throw; interleaved is cleared first and set only
	 * for 4 and 5.
	 */
	private final int resolveMode() throws IOException {
		this.interleaved = false;
		switch(this.transportMode) {
		case 0:
		case 1:
			return 0;
		case 2:
			return 0;
		case 3:
			return 1;
		case 4:
		case 5:
			this.interleaved = true;
			return 0;
		default:
			throw new IOException();
		}
	}

	/**
	 * Only mpeg4-generic media gets a context. Key bytes are used only with no key method, and
	 * then a key URI yields null; createPlugin may also return null.
	 */
	private SampleIndex createSecurityContext(MediaDescription media) {
		SampleIndex context = null;
		if (media.isMpeg4Generic()) {
			byte[] key = null;
			if (media.getKeyMethod() == null) {
				key = media.getKeyBytes();
				if (media.getKeyUri() != null) {
					return null;
				}
			}

			byte[] extraData = null;
			context = this.createPlugin();
			if (context != null) {
				context.initialize(0, key, extraData);
			}
		}

		return context;
	}

	/**
	 * Built once; later calls return the same array.
	 */
	public PixelBuffer[] getStreams() {
		if (this.streamCache != null) {
			return this.streamCache;
		} else {
			this.streamCache = new PixelBuffer[this.sessionDescription.getMediaCount()];
			int count = 0;
			boolean renumber = true;

			// Number the tracks from 1 when none of several tracks has an id
			Enumeration media = this.sessionDescription.getMediaDescriptions();
			while (media.hasMoreElements()) {
				renumber &= ((MediaDescription)media.nextElement()).getTrackId() == 0;
				++count;
			}

			// A single track keeps its id even if zero. Three tracks with id 0 become 1, 2 and 3,
			// each written back with setMpeg4EsId.
			if (count == 1) {
				renumber = false;
			}

			int index = 0;
			int nextId = 1;

			media = this.sessionDescription.getMediaDescriptions();
			while (media.hasMoreElements()) {
				MediaDescription description = (MediaDescription)media.nextElement();
				int trackId = description.getTrackId();
				if (renumber) {
					trackId = nextId++;
					description.setMpeg4EsId(trackId);
				}

				int codecId = description.getCodecId();
				int streamType = PayloadTypeUtil.streamType(codecId);
				int objectType = PayloadTypeUtil.objectType(codecId);
				int bufferSize;
				// Object types 32, 106, 108, 109 and 194 get 192000 bytes, others 48000.
				switch(objectType) {
				case 32:
				case 106:
				case 108:
				case 109:
				case 194:
					bufferSize = 192000;
					break;
				default:
					bufferSize = 48000;
				}

				byte[] config = description.getConfigBytes();
				// For codec 10 the config is parsed as an AudioSpecificConfig and rewritten into
				// an array of its reported size.
				if (description.getCodecId() == 10) {
					BitStream input = new BitStream(config);
					ConfigParser parser = new ConfigParser(input);
					AudioSpecificConfig audioConfig = parser.parseConfig(0);
					config = new byte[audioConfig.getSize()];
					BitStream output = new BitStream(config);
					audioConfig.writeFields(output);
				}

				SampleIndex securityContext = this.createSecurityContext(description);
				this.streamCache[index++] = new PixelBuffer(trackId, streamType, objectType, bufferSize, config, securityContext);
			}

			return this.streamCache;
		}
	}

	public boolean isConnected() {
		return this.sessionDescription.hasDuration();
	}

	public boolean isIodProvided() {
		return this.sdpFlag;
	}

	public void initWithString(String url) throws IOException, MalformedURLException {
		// Failures of these platform permission requests, including a missing class, are ignored.
		if (Platform.isMicrosoft()) {
			try {
				Class policyClass = Class.forName("com.ms.security.PolicyEngine");
				if (policyClass != null) {
					PolicyEngine.assertPermission(PermissionID.NETIO);
				}
			} catch (Throwable e) {
			}
		}

		if (Platform.isNetscape()) {
			try {
				PrivilegeManager.enablePrivilege("TerminalEmulator");
			} catch (Throwable e) {
			}
		}

		if (url.indexOf("://") == -1) {
			this.initWithUrl(new URL("file", "", url));
		} else {
			if (!url.toLowerCase().startsWith("rtsp://")) {
				throw new MalformedURLException("Invalid RTSP URL: " + url);
			}

			this.rtspSession = null;
			// A set mode is used as is. Otherwise mode 2 is tried if rtsp.proxyHost is set, its
			// failure swallowed; with no session yet, mode 3; if that throws, mode 4, whose
			// failure propagates. The mode kept picks the setup path in pause.
			if (this.transportMode != 0) {
				this.rtspSession = new RtspClient(url, this.resolveMode());
			} else {
				try {
					try {
						String proxyHost = System.getProperty("rtsp.proxyHost");
						if (proxyHost != null) {
							this.transportMode = 2;
							this.rtspSession = new RtspClient(url, this.resolveMode());
						}
					} catch (Exception e) {
					}

					if (this.rtspSession == null) {
						this.transportMode = 3;
						this.rtspSession = new RtspClient(url, this.resolveMode());
					}
				} catch (Exception e) {
					this.transportMode = 4;
					this.rtspSession = new RtspClient(url, this.resolveMode());
				}
			}

			// sessionDescription must exist before getStreams, pause or openChannel use it.
			this.openSession();
		}

	}

	public void initWithUrl(URL url) throws IOException {
		if (Platform.isMicrosoft()) {
			try {
				Class policyClass = Class.forName("com.ms.security.PolicyEngine");
				if (policyClass != null) {
					PolicyEngine.assertPermission(PermissionID.NETIO);
				}
			} catch (Throwable e) {
			}
		}

		if (Platform.isNetscape()) {
			try {
				PrivilegeManager.enablePrivilege("TerminalEmulator");
			} catch (Throwable e) {
			}
		}

		// The mode selection below follows initWithString's order.
		if (!url.getFile().endsWith(".sdp")) {
			throw new IOException("RtspRtpDmifService supported access via URL only for SDP");
		} else {
			this.rtspSession = null;
			if (this.transportMode != 0) {
				this.rtspSession = new RtspClient(url, this.resolveMode());
			} else {
				try {
					try {
						String proxyHost = System.getProperty("rtsp.proxyHost");
						if (proxyHost != null) {
							this.transportMode = 2;
							this.rtspSession = new RtspClient(url, this.resolveMode());
						}
					} catch (Exception e) {
					}

					if (this.rtspSession == null) {
						this.transportMode = 3;
						this.rtspSession = new RtspClient(url, this.resolveMode());
					}
				} catch (Exception e) {
					this.transportMode = 4;
					this.rtspSession = new RtspClient(url, this.resolveMode());
				}
			}

			this.openSession();
		}
	}

	public static boolean isPrivilegedMode() {
		return defaultPrivileged;
	}

	/**
	 * Setup for mode 4. Pair-slot codecs first try setupWithPort; after one IOException that track
	 * and all later ones use single-slot setup. basePort advances only for non-interleaved
	 * replies: client port 5000 makes the next search start at 5002.
	 */
	private synchronized void setupTracksWithPorts(Enumeration media, int basePort) throws IOException {
		boolean pairFailed = false;

		while(media.hasMoreElements()) {
			MediaDescription description = (MediaDescription)media.nextElement();
			UdpSocket[] sockets = this.openFreePortPair(0, basePort);
			int[] ports = new int[]{sockets[0].getLocalPort()};
			PortAssignment assignment;
			if (this.selectChannelsFor(description.getCodecId()) == pairSlot && !pairFailed) {
				try {
					assignment = this.rtspSession.setupWithPort(description.getControl(), ports[0]);
				} catch (IOException e) {
					// Fall back to single-slot setup for the remaining tracks
					pairFailed = true;
					assignment = this.rtspSession.setupWithTracks(description.getControl(), singleSlot, ports);
				}
			} else {
				assignment = this.rtspSession.setupWithTracks(description.getControl(), singleSlot, ports);
			}

			this.trackPorts.put(new Integer(description.getTrackId()), assignment);
			// An interleaved reply closes the local UDP sockets and uses queue channels registered
			// with the session; the track port becomes the server port.
			if (assignment.interleaved) {
				for(int i = 0; i < sockets.length; ++i) {
					sockets[i].close();
					sockets[i] = null;
				}

				UdpSocket[] channels = this.createChannelPair(assignment.clientPort, assignment.clientPortEnd, assignment.serverPort, assignment.serverPortEnd);
				this.trackChannels.put(new Integer(description.getTrackId()), channels);
				description.setPort(assignment.serverPort);
			} else if (assignment.serverPortEnd > 0) {
				this.trackChannels.put(new Integer(description.getTrackId()), sockets);
				description.setPort(assignment.clientPort);
				basePort = assignment.clientPort + 2;
			} else {
				UdpSocket[] single = new UdpSocket[1];
				single[0] = sockets[0];
				this.trackChannels.put(new Integer(description.getTrackId()), single);
				if (sockets.length > 1) {
					sockets[1].close();
					sockets[1] = null;
				}

				description.setPort(assignment.clientPort);
				basePort = assignment.clientPort + 2;
			}
		}

	}

	/**
	 * Queue sizes 16384 and 1024 match those in openFreePortPair; the pair goes to sendInterleaved
	 * with both channel numbers.
	 */
	private UdpSocket[] createChannelPair(int localPort, int localRtcpPort, int channel, int rtcpChannel) throws IOException {
		UdpSocket[] sockets = new UdpSocket[2];
		sockets[0] = new ByteQueueChannel(localPort, 16384);
		sockets[1] = new ByteQueueChannel(localRtcpPort, 1024);
		this.rtspSession.sendInterleaved(sockets, channel, rtcpChannel);
		return sockets;
	}

	/**
	 * Setup for modes 2 and 3: no local port search; channels come from the ports setup returns.
	 */
	private synchronized void setupTracksSimple(Enumeration media) throws IOException {
		while(media.hasMoreElements()) {
			MediaDescription description = (MediaDescription)media.nextElement();
			PortAssignment assignment = this.rtspSession.setup(description.getControl());
			this.trackPorts.put(new Integer(description.getTrackId()), assignment);
			UdpSocket[] sockets = this.createChannelPair(assignment.clientPort, assignment.clientPortEnd, assignment.serverPort, assignment.serverPortEnd);
			this.trackChannels.put(new Integer(description.getTrackId()), sockets);
			description.setPort(assignment.serverPort);
		}

	}

	private UdpSocket[] createMulticastPair(int port, InetAddress address) throws SocketException, IOException {
		UdpSocket[] sockets = new UdpSocket[2];
		sockets[0] = new UdpChannel(port, 16384, address, true);
		sockets[1] = new UdpChannel(port + 1, 1024, address, false);
		return sockets;
	}

	/**
	 * For non-unicast sessions: only tracks with a multicast address get sockets at port and port
	 * + 1, and the assignment is filled from the description, leaving ssrc unset.
	 */
	private void setupMulticastTracks(Enumeration media) throws IOException {
		while(media.hasMoreElements()) {
			MediaDescription description = (MediaDescription)media.nextElement();
			int port = description.getPort();
			InetAddress address = description.getAddress();
			if (address != null && address.isMulticastAddress()) {
				UdpSocket[] sockets = this.createMulticastPair(port, address);
				this.trackChannels.put(new Integer(description.getTrackId()), sockets);
				PortAssignment assignment = new PortAssignment();
				assignment.address = address;
				assignment.serverPort = port;
				assignment.clientPort = port;
				assignment.clientPortEnd = port + 1;
				assignment.serverPortEnd = port + 1;
				this.trackPorts.put(new Integer(description.getTrackId()), assignment);
			}
		}

	}

	/**
	 * Starts at an even port of at least 1024 (999 becomes 1024, 5001 becomes 5002) and steps by
	 * 2. For unicast sessions port + 1 must bind too, else the first socket closes and the scan
	 * goes on. Only BindException is skipped; the last try is 65534 with 65535.
	 */
	private UdpSocket[] openFreePortPair(int slot, int basePort) throws SocketException, IOException {
		if (basePort < 1024) {
			basePort = 1024;
		}

		if (basePort % 2 == 1) {
			++basePort;
		}

		UdpSocket[] sockets;
		if (this.hasTracks) {
			sockets = new UdpSocket[2];
		} else {
			sockets = new UdpSocket[1];
		}

		// Search for an even port whose successor is free as well
		for(int port = basePort; port <= 65535; port += 2) {
			try {
				sockets[0] = UdpSocket.create(slot, port, 16384);
			} catch (BindException e) {
				continue;
			}

			if (this.hasTracks) {
				try {
					sockets[1] = UdpSocket.create(slot, port + 1, 1024);
				} catch (BindException e) {
					sockets[0].close();
					continue;
				}
			}

			return sockets;
		}

		throw new SocketException("RtspRtpDmifService: No free port-pair in range " + basePort + " to " + 65535);
	}

	/**
	 * Setup for modes 1 and 5. Each slot has its own search start, 5000 at first; a pair opens for
	 * every slot offered, lowerTransport tells which one the server used, and only that start
	 * moves to clientPort + 2.
	 */
	private synchronized void setupTracksPaired(Enumeration media, int basePort) throws IOException {
		int[] nextPorts = new int[2];

		for(int i = 0; i < 2; ++i) {
			nextPorts[i] = basePort;
		}

		while(media.hasMoreElements()) {
			MediaDescription description = (MediaDescription)media.nextElement();
			int[] slots = this.selectChannelsFor(description.getCodecId());
			UdpSocket[][] sockets = new UdpSocket[slots.length][];
			int[] ports = new int[slots.length];

			for(int i = 0; i < slots.length; ++i) {
				sockets[i] = this.openFreePortPair(slots[i], nextPorts[slots[i]]);
				ports[i] = sockets[i][0].getLocalPort();
			}

			PortAssignment assignment = this.rtspSession.setupWithTracks(description.getControl(), slots, ports);
			this.trackPorts.put(new Integer(description.getTrackId()), assignment);
			description.setPort(assignment.clientPort);
			nextPorts[assignment.lowerTransport] = assignment.clientPort + 2;

			// Keep only the sockets of the slot the server selected
			for(int i = 0; i < slots.length; ++i) {
				if (slots[i] != assignment.lowerTransport) {
					for(int j = 0; j < sockets[i].length; ++j) {
						sockets[i][j].close();
						sockets[i][j] = null;
					}
				} else if (assignment.serverPortEnd > 0) {
					this.trackChannels.put(new Integer(description.getTrackId()), sockets[i]);
				} else {
					UdpSocket[] single = new UdpSocket[1];
					single[0] = sockets[i][0];
					this.trackChannels.put(new Integer(description.getTrackId()), single);
					if (sockets[i].length > 1) {
						sockets[i][1].close();
						sockets[i][1] = null;
					}
				}
			}
		}
	}

	/**
	 * Calls the session's pause only for an active unicast session with defaultPrivileged set.
	 */
	public void connect() throws IOException {
		if (this.hasTracks && !this.isLiveStopped && defaultPrivileged) {
			this.rtspSession.pause();
		}

	}

	/**
	 * Each play reply entry's index, byte count and duration are queued on the matching track's
	 * sender; a null reply ends the call.
	 */
	public void disconnect() throws IOException {
		if (this.hasTracks && !this.isLiveStopped) {
			Vector infos = this.rtspSession.play();
			if (infos == null) {
				return;
			}

			int count = infos.size();

			for(int i = 0; i < count; ++i) {
				StreamInfo info = (StreamInfo)infos.elementAt(i);
				MediaDescription description = this.sessionDescription.getMediaByControl(info.getName());
				if (description != null) {
					Integer key = new Integer(description.getTrackId());
					PacedPacketSender sender = (PacedPacketSender)this.receivers.get(key);
					if (sender != null) {
						sender.addPending(info.getIndex(), info.getByteCount(), info.getDurationMillis());
					}
				}
			}

			// Only without the IOD flag. Each round sleeps 19 ms per sender, at most 50 rounds:
			// two senders wait up to 50 × 38 ms = 1.9 s. With no senders the rounds pass without
			// sleeping; interrupts are ignored.
			if (!this.sdpFlag) {
				long startPosition = 0L;

				Enumeration senders = this.receivers.elements();
				while (senders.hasMoreElements()) {
					startPosition += ((PacedPacketSender)senders.nextElement()).getPosition();
				}

				// Wait a bounded time until the senders' positions move
				int attempts = 50;
				long position;

				do {
					position = 0L;

					senders = this.receivers.elements();
					while (senders.hasMoreElements()) {
						position += ((PacedPacketSender)senders.nextElement()).getPosition();
						try {
							Thread.sleep(19L);
						} catch (InterruptedException e) {
						}
					}
				} while (--attempts > 0 && position == startPosition);
			}

		}
	}

	/**
	 * Forwards the duration only for an active unicast session.
	 */
	public void setBufferDuration(long duration) throws IOException {
		if (this.hasTracks && !this.isLiveStopped) {
			this.rtspSession.setTimeout(duration);
		}

	}

	/**
	 * Runs playRange at most once per cycle. From pause it marks setup sent and is ready at once
	 * with the IOD flag, else when every media has a sender; from openChannel only after setup and
	 * without the flag. subscribed is set even for a null reply.
	 */
	private final synchronized void refreshSubscriptions(boolean setupDone) throws IOException {
		if (this.hasTracks && !this.subscribed) {
			boolean ready = false;
			if (setupDone) {
				this.sentSetup = true;
				if (this.isIodProvided()) {
					ready = true;
				} else {
					ready = this.receivers.size() == this.sessionDescription.getMediaCount();
				}
			} else if (!this.isIodProvided() && this.sentSetup) {
				ready = this.receivers.size() == this.sessionDescription.getMediaCount();
			}

			if (ready) {
				Vector infos = this.rtspSession.playRange(this.sessionDescription.getRangeStart(), this.sessionDescription.getRangeEnd());
				if (infos != null) {
					int count = infos.size();

					for(int i = 0; i < count; ++i) {
						StreamInfo info = (StreamInfo)infos.elementAt(i);
						MediaDescription description = this.sessionDescription.getMediaByControl(info.getName());
						if (description != null) {
							Integer key = new Integer(description.getTrackId());
							// Stored so senders created later get it in openChannel.
							this.reportsByTrack.put(key, info);
							PacedPacketSender sender = (PacedPacketSender)this.receivers.get(key);
							if (sender != null) {
								sender.setStreamIdentity(info.getIndex(), info.getByteCount());
							}
						}
					}
				}

				this.subscribed = true;
			}

		}
	}

	/**
	 * Builds transports, connects senders not yet connected, then calls refreshSubscriptions;
	 * non-unicast sessions use the multicast path.
	 */
	public void pause() throws IOException {
		if (Platform.isMicrosoft()) {
			try {
				Class policyClass = Class.forName("com.ms.security.PolicyEngine");
				if (policyClass != null) {
					PolicyEngine.assertPermission(PermissionID.NETIO);
				}
			} catch (Throwable e) {
			}
		}

		if (this.hasTracks) {
			switch(this.transportMode) {
			case 1:
			case 5:
				this.setupTracksPaired(this.sessionDescription.getMediaDescriptions(), 5000);
				break;
			case 2:
			case 3:
				this.setupTracksSimple(this.sessionDescription.getMediaDescriptions());
				break;
			case 4:
				this.setupTracksWithPorts(this.sessionDescription.getMediaDescriptions(), 5000);
			}
		} else {
			this.setupMulticastTracks(this.sessionDescription.getMediaDescriptions());
		}

		Enumeration keys = this.trackChannels.keys();

		while(keys.hasMoreElements()) {
			Integer key = (Integer)keys.nextElement();
			PacedPacketSender sender = (PacedPacketSender)this.receivers.get(key);
			if (sender != null && !sender.isConnected()) {
				PortAssignment assignment = (PortAssignment)this.trackPorts.get(key);
				sender.setSsrc(assignment.ssrc);
				sender.connect((UdpSocket[])this.trackChannels.get(key), assignment.address, assignment.serverPort, assignment.serverPortEnd);
				sender.start();
			}
		}

		this.refreshSubscriptions(true);
	}

	/**
	 * The first matching case sets sdpFlag: an empty IOD fetches it from the session, an IOD URL
	 * sets no bytes, a description IOD is used unless the ISMA frame rate cast to int is 1.
	 * Unicast sessions are torn down before an IOException is rethrown.
	 */
	private void openSession() throws IOException {
		this.timeoutMillis = AbstractDmifService.getDefaultBandwidth();

		try {
			this.sessionDescription = this.rtspSession.getDescription();
			this.hasTracks = this.sessionDescription.isUnicast();
			this.isLiveStopped = this.sessionDescription.isBroadcast();
			this.sdpFlag = false;
			if (this.sessionDescription.isEmptyIod()) {
				this.sdpFlag = true;
				this.sdpBytes = this.rtspSession.getMpeg4Iod();
			} else if (this.sessionDescription.hasIodUrl()) {
				this.sdpFlag = true;
			} else if (this.sessionDescription.hasIod() && (int)this.sessionDescription.getIsmaFrameRate() != 1) {
				this.sdpFlag = true;
				this.sdpBytes = this.sessionDescription.getIodData();
			}
		} catch (IOException e) {
			if (this.hasTracks) {
				this.rtspSession.teardown();
			}

			throw e;
		}
	}

	/**
	 * Errors from teardown and sender close are ignored so cleanup continues; resetting both flags
	 * lets a later pause set up and play again.
	 */
	public synchronized void stop() throws IOException {
		if (this.hasTracks) {
			try {
				this.rtspSession.teardown();
			} catch (Exception e) {
			}
		}

		Enumeration senders = this.receivers.elements();

		while(senders.hasMoreElements()) {
			PacedPacketSender sender = (PacedPacketSender)senders.nextElement();

			try {
				sender.close();
			} catch (Exception e) {
			}
		}

		this.receivers.clear();
		this.trackChannels.clear();
		this.trackPorts.clear();
		this.reportsByTrack.clear();
		this.rtspSession.release();
		this.sentSetup = false;
		this.subscribed = false;
	}
}
