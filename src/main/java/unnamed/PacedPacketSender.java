package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;
import java.util.Vector;

/**
 * The receiver of one RTP track and the PacketSink the player reads it from: a thread takes the
 * packets of the track's socket into a JitterBuffer, which orders them by sequence number;
 * another hands them on in order (a packet after a gap waits the out-of-order delay for the
 * missing ones), depacketizes them with the track's MediaReader and appends the access units,
 * timed in milliseconds from the RTP timestamps, to the player's BufferControl. It also sends
 * RTCP receiver reports on the RTCP socket (RFC 3550) and reads the server's sender reports there:
 * their NTP time at stream time 0 goes to the BufferControl as the server's time origin.
 */
public class PacedPacketSender implements PacketSink, JitterListener, Runnable {
	private static final long REPORT_INTERVAL = 5000L;

	private final MediaDescription media;
	private final boolean paced;
	private final boolean reference;
	private final long reorderDelay;
	private final int clockRate;
	private final Vector packets = new Vector();
	private final JitterBuffer jitter;
	private UdpSocket[] sockets;
	private volatile BufferControl sink;
	private Thread receiver;
	private Thread sender;
	private Thread reports;
	private volatile boolean closed;
	private boolean connected;

	// RTP timestamp -> milliseconds: baseMillis at baseRtp; a pending rebase from a PLAY's RTP-Info
	private boolean hasBase;
	private long baseRtp;
	private long baseMillis;
	private int pendingSeq = -1;
	private long pendingRtp;
	private long pendingMillis;
	private QueuedPacket lastDelivered;
	private int nextSeq = -1;
	private MediaReader previous;
	private boolean first = true;
	private volatile long position;

	// receiver report statistics
	private long ssrc = -1L;
	private final long ownSsrc;
	private double jitterEstimate;
	private long lastTransit;
	private boolean hasTransit;
	private long received;
	private int baseSeq;
	private int maxSeq;
	private int cycles;
	private long expectedPrior;
	private long receivedPrior;
	private long nextReport;

	/**
	 * @param media         the track
	 * @param paced         hand packets on in sequence order, waiting reorderDelay at a gap
	 * @param reference     the track whose first access unit sets the player's clock
	 * @param iodFromServer whether the player's IOD came from the server (not used here)
	 * @param reorderDelay  how long a packet after a gap waits for the missing ones (ms)
	 * @param experimental  the service's experimental flag (not used here)
	 */
	public PacedPacketSender(MediaDescription media, boolean paced, boolean reference, boolean iodFromServer,
			long reorderDelay, boolean experimental) {
		this.media = media;
		this.paced = paced;
		this.reference = reference;
		this.reorderDelay = reorderDelay;
		this.clockRate = media.getClockRate();
		this.jitter = new JitterBuffer(media, packets, this);
		this.ownSsrc = (long)RandomUtil.nextDouble(new Random(), 0.0, 4294967296.0);
	}

	/** The RTP-Info of the PLAY: the packet with this sequence number and RTP timestamp starts the track. */
	public synchronized void setStreamIdentity(int seq, long rtptime) {
		if (rtptime >= 0L) {
			addPending(seq, rtptime, 0L);
		}
	}

	/** The SSRC the SETUP reply named (-1: none), for the receiver reports. */
	public void setSsrc(long ssrc) {
		this.ssrc = ssrc;
	}

	/** The RTP-Info of a PLAY that resumes: from this sequence number on, rtptime is at nptMillis (-1: unknown). */
	public synchronized void addPending(int seq, long rtptime, long nptMillis) {
		if (rtptime < 0L) {
			return;
		}
		pendingSeq = seq;
		pendingRtp = rtptime;
		pendingMillis = nptMillis;
	}

	/** Takes the RTP (and RTCP) socket of the track and the server's address and ports. */
	public void connect(UdpSocket[] sockets, InetAddress address, int rtpPort, int rtcpPort) throws IOException {
		this.sockets = sockets;
		sockets[0].connect(address, rtpPort);
		if (sockets.length > 1 && sockets[1] != null) {
			sockets[1].connect(address, rtcpPort);
		}
		jitter.setSource(sockets[0]);
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Starts receiving and handing on. */
	public synchronized void start() {
		if (receiver != null) {
			return;
		}
		receiver = new Thread("RTP receiver") {
			public void run() {
				try {
					while (!closed && jitter.receive()) {
					}
				} catch (IOException e) {
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
		sender = new Thread(this, "RTP sender");
		sender.setDaemon(true);
		sender.start();
		if (sockets.length > 1 && sockets[1] != null) {
			reports = new Thread("RTCP receiver") {
				public void run() {
					try {
						byte[] packet;
						while (!closed && (packet = sockets[1].receive()) != null) {
							receiveReports(packet);
						}
					} catch (IOException e) {
					}
				}
			};
			reports.setDaemon(true);
			reports.start();
		}
	}

	/** The time of the last access unit handed on (ms). */
	public long getPosition() {
		return position;
	}

	public void attach(BufferControl sink) {
		this.sink = sink;
	}

	public void close() throws IOException {
		closed = true;
		if (sockets != null) {
			for (int i = 0; i < sockets.length; i++) {
				if (sockets[i] != null) {
					sockets[i].close();
				}
			}
		}
		join(receiver);
		join(sender);
		join(reports);
		BufferControl b = sink;
		if (b != null) {
			b.abort();
		}
	}

	private static void join(Thread thread) {
		while (thread != null && thread.isAlive() && thread != Thread.currentThread()) {
			try {
				thread.join(49L);
			} catch (InterruptedException e) {
			}
		}
	}

	public void run() {
		while (!closed) {
			QueuedPacket packet = next();
			if (packet == null) {
				sendReport();
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
				}
				continue;
			}
			try {
				deliver(packet);
			} catch (IOException e) {
				break;
			}
		}
	}

	// the next packet due: packets[0] is the last one handed on (JitterBuffer inserts late ones after it)
	private QueuedPacket next() {
		if (sink == null) {
			return null;
		}
		synchronized (packets) {
			boolean head = !packets.isEmpty() && packets.elementAt(0) == lastDelivered;
			int index = head ? 1 : 0;
			if (packets.size() <= index) {
				return null;
			}
			QueuedPacket packet = (QueuedPacket)packets.elementAt(index);
			boolean due = !paced || packet.getSeq() == nextSeq
					|| System.currentTimeMillis() - packet.getArrivalTime() >= reorderDelay;
			if (!due) {
				return null;
			}
			if (head) {
				packets.removeElementAt(0);
			}
			lastDelivered = packet;
			nextSeq = (packet.getSeq() + 1) & 0xFFFF;
			return packet;
		}
	}

	private void deliver(QueuedPacket packet) throws IOException {
		MediaReader reader = packet.getReader();
		if (reader == null) {
			return;
		}
		reader.initFrom(previous, packet.isMarker());
		previous = reader;

		long rtp = packet.getRtpTimestamp();
		long time;
		synchronized (this) {
			if (pendingSeq >= 0 && ((packet.getSeq() - pendingSeq) & 0xFFFF) < 0x8000) {
				if (pendingMillis >= 0L || !hasBase) {
					baseMillis = Math.max(pendingMillis, 0L);
				} else {
					baseMillis += (int)(pendingRtp - baseRtp) * 1000L / clockRate;
				}
				baseRtp = pendingRtp;
				hasBase = true;
				pendingSeq = -1;
			}
			if (!hasBase) {
				baseRtp = rtp;
				baseMillis = 0L;
				hasBase = true;
			}
			time = baseMillis + (int)(rtp - baseRtp) * 1000L / clockRate;
		}

		BufferControl b = sink;
		int count = reader.getSampleCount();
		for (int i = 0; i < count; i++) {
			PacketEntry entry = reader.getSample(i);
			if (entry == null || b == null) {
				continue;
			}
			long t = time + entry.getOffsetMillis();
			if (first && reference) {
				b.reportPosition(t);
			}
			first = false;
			// RFC 2250 packets hold whole frames; other formats mark the end of an access unit with M
			boolean end = i < count - 1 || packet.isMarker() || media.getCodecId() == MediaDescription.MPA;
			b.append(entry.getData(), 0, entry.getLength(), t, end);
			position = t;
		}
	}

	public synchronized void updateJitter(long rtpStamp, long localStamp) {
		long transit = localStamp - rtpStamp;
		if (hasTransit) {
			long d = Math.abs(transit - lastTransit);
			jitterEstimate += (d - jitterEstimate) / 16.0;
		}
		lastTransit = transit;
		hasTransit = true;
	}

	public synchronized void packetReceived(boolean probation, int baseSeq, int baseTs, int count, int lastSeq) {
		if (probation) {
			this.baseSeq = baseSeq;
			maxSeq = baseSeq;
			cycles = 0;
			received = 0L;
			expectedPrior = 0L;
			receivedPrior = 0L;
		}
		received += count;
		if (lastSeq < maxSeq && maxSeq - lastSeq > 0x8000) {
			cycles += 0x10000;
		}
		maxSeq = lastSeq;
	}

	// a compound RTCP packet: each sender report gives the server's time (ms since 1970) at stream time 0
	private void receiveReports(byte[] packet) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
		try {
			while (in.available() >= 4) {
				int first = in.readUnsignedByte();
				int type = in.readUnsignedByte();
				int length = in.readUnsignedShort();
				if (type != 200) {
					in.skipBytes(4 * length);
					continue;
				}
				SegmentIndexBox report = new SegmentIndexBox(first >> 6, first >> 5 & 1, first & 0x1F, length, in);
				long origin;
				synchronized (this) {
					if (!hasBase) {
						continue;
					}
					origin = report.getTimeMillis() - baseMillis - (int)(report.getDuration() - baseRtp) * 1000L / clockRate;
				}
				BufferControl b = sink;
				if (b != null) {
					b.reportDuration(origin);
				}
			}
		} catch (IOException e) {
		}
	}

	// an RTCP receiver report (RR with one report block) every REPORT_INTERVAL ms
	private void sendReport() {
		long now = System.currentTimeMillis();
		if (now < nextReport || sockets == null || sockets.length < 2 || sockets[1] == null || received == 0L) {
			return;
		}
		nextReport = now + REPORT_INTERVAL;
		byte[] rr = new byte[32];
		synchronized (this) {
			long extendedMax = cycles + maxSeq;
			long expected = extendedMax - baseSeq + 1;
			long lost = Math.max(0L, expected - received);
			long expectedInterval = expected - expectedPrior;
			long lostInterval = expectedInterval - (received - receivedPrior);
			expectedPrior = expected;
			receivedPrior = received;
			int fraction = expectedInterval == 0 || lostInterval <= 0 ? 0 : (int)((lostInterval << 8) / expectedInterval);
			rr[0] = (byte)0x81; // V=2, one report block
			rr[1] = (byte)201;
			rr[3] = 7; // length in 32-bit words - 1
			putInt(rr, 4, ownSsrc);
			putInt(rr, 8, ssrc >= 0L ? ssrc : lastDelivered != null ? lastDelivered.getSsrc() : 0L);
			putInt(rr, 12, fraction << 24 | lost & 0xFFFFFF);
			putInt(rr, 16, extendedMax);
			putInt(rr, 20, (long)jitterEstimate);
		}
		try {
			sockets[1].send(rr, 0, rr.length);
		} catch (IOException e) {
		}
	}

	private static void putInt(byte[] b, int i, long v) {
		b[i] = (byte)(v >>> 24);
		b[i + 1] = (byte)(v >>> 16);
		b[i + 2] = (byte)(v >>> 8);
		b[i + 3] = (byte)v;
	}
}
