package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The RTP receive path on its own (the RTSP tests run it on 127.0.0.1, where packets neither
 * come out of order nor carry several AUs): RTP packets put on a track's channel go through
 * PacedPacketSender's JitterBuffer and depacketizer into the player's buffer.
 */
public class RtpReceiveTest {

	/** The player's buffer: records each append as "first payload byte @ time", + for the end of a unit. */
	static class Recorder implements BufferControl {
		final List units = new ArrayList();

		public synchronized void append(byte[] data, int offset, int length, long time, boolean end) {
			units.add((data[offset] & 0xff) + "/" + length + "@" + time + (end ? "+" : ""));
		}

		synchronized List await(int count, long limitMs) throws InterruptedException {
			long stop = System.currentTimeMillis() + limitMs;
			while (units.size() < count && System.currentTimeMillis() < stop) {
				wait(10);
			}
			return new ArrayList(units);
		}

		public int freeSpace() { return 1 << 20; }
		public int capacity() { return 1 << 20; }
		public long convertTime(long time) { return time; }
		public void readFromStream(DataInputStream in, int length, long time, boolean end) {}
		public void appendWithTransform(byte[] b, int o, int l, long t, boolean e, long c) {}
		public void reportPosition(long time) {}
		public void reportDuration(long time) {}
		public void markWritten() {}
		public void abort() {}
	}

	private PacedPacketSender sender;
	private ByteQueueChannel channel;
	private final Recorder buffer = new Recorder();

	@After
	public void close() throws Exception {
		if (sender != null) {
			sender.close();
		}
	}

	private static MediaDescription media(String sdp) throws Exception {
		Enumeration e = new SessionDescription("v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=test\r\nt=0 0\r\n" + sdp)
				.getMediaDescriptions();
		return (MediaDescription) e.nextElement();
	}

	private void receive(MediaDescription media, long reorderDelay) throws Exception {
		sender = new PacedPacketSender(media, true, true, false, reorderDelay, false);
		channel = new ByteQueueChannel(0, 16384);
		sender.connect(new UdpSocket[] { channel }, InetAddress.getLoopbackAddress(), 0, 1);
		sender.start();
		sender.attach(buffer);
	}

	private static byte[] rtp(int seq, long timestamp, boolean marker, int[] payload) {
		byte[] packet = new byte[12 + payload.length];
		packet[0] = (byte) 0x80;
		packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
		packet[2] = (byte) (seq >> 8);
		packet[3] = (byte) seq;
		for (int i = 0; i < 4; i++) {
			packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
		}
		for (int i = 0; i < payload.length; i++) {
			packet[12 + i] = (byte) payload[i];
		}
		return packet;
	}

	@Test(timeout = 10000)
	public void packetsAfterAGapWaitForTheMissingOneThenGoOnWithoutIt() throws Exception {
		receive(media("m=video 0 RTP/AVP 96\r\na=rtpmap:96 MP4V-ES/90000\r\n"), 300);
		// 1, 2, 4, then 3 while 4 waits: handed on in order
		channel.enqueue(rtp(1, 9000, true, new int[] { 1 }));
		channel.enqueue(rtp(2, 9000, true, new int[] { 2 }));
		channel.enqueue(rtp(4, 9000, true, new int[] { 4 }));
		Thread.sleep(100);
		channel.enqueue(rtp(3, 9000, true, new int[] { 3 }));
		assertEquals("[1/1@0+, 2/1@0+, 3/1@0+, 4/1@0+]", buffer.await(4, 3000).toString());

		// 5, 7: 7 goes on once the delay is over; 6 after it is too late
		channel.enqueue(rtp(5, 18000, false, new int[] { 5 }));
		channel.enqueue(rtp(7, 18000, true, new int[] { 7 }));
		List units = buffer.await(6, 3000);
		channel.enqueue(rtp(6, 18000, false, new int[] { 6 }));
		channel.enqueue(rtp(8, 27000, true, new int[] { 8 }));
		units = buffer.await(7, 3000);
		assertEquals("[5/1@100, 7/1@100+, 8/1@200+]", units.subList(4, units.size()).toString());
	}

	@Test(timeout = 10000)
	public void packetsWithAnEarlierTimestampThanTheLastAreHandedOn() throws Exception {
		receive(media("m=video 0 RTP/AVP 96\r\na=rtpmap:96 MP4V-ES/90000\r\n"), 300);
		// I, P, B in sending order: the B frame is shown before the P frame
		channel.enqueue(rtp(1, 9000, true, new int[] { 1 }));
		channel.enqueue(rtp(2, 27000, true, new int[] { 2 }));
		channel.enqueue(rtp(3, 18000, true, new int[] { 3 }));
		assertEquals("[1/1@0+, 2/1@200+, 3/1@100+]", buffer.await(3, 3000).toString());
	}

	@Test(timeout = 10000)
	public void mpeg4GenericPacketsSplitIntoTheirAccessUnits() throws Exception {
		receive(media("m=audio 0 RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/44100/1\r\n"
				+ "a=fmtp:97 streamtype=5;mode=AAC-hbr;config=1208;SizeLength=13;IndexLength=3;IndexDeltaLength=3\r\n"), 0);
		// AU-headers-length 32 bits; AU-size 3, AU-index 0; AU-size 2, AU-index-delta 0
		channel.enqueue(rtp(1, 44100, true, new int[] { 0x00, 0x20, 0x00, 0x18, 0x00, 0x10, 0xa1, 0xa2, 0xa3, 0xb1, 0xb2 }));
		// one AU in fragments: the AU's size is bigger than the packet, M marks its last part
		channel.enqueue(rtp(2, 45124, false, new int[] { 0x00, 0x10, 0x00, 0x28, 0xc1, 0xc2, 0xc3 }));
		channel.enqueue(rtp(3, 45124, true, new int[] { 0x00, 0x10, 0x00, 0x28, 0xc4, 0xc5 }));
		// a second AU is 1024 samples after the first
		assertEquals("[161/3@0+, 177/2@23+, 193/3@23, 196/2@23+]", buffer.await(4, 3000).toString());
	}
}
