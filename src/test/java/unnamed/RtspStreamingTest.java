package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import player.PlayerAdapter;
import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerScreenCapture;

/**
 * RTSP / RTP streaming against a real RTSP server: gst-rtsp-server, driven by
 * src/test/resources/rtsp/rtsp_server.py with Debian's /usr/bin/python3, serving rtsp/av.mp4
 * (MPEG-4 video, testsrc 176x144 at 10 fps, + AAC, a 440 Hz sine, 4 s) on 127.0.0.1:
 * /av as MP4V-ES + mpeg4-generic, /latm as MP4V-ES + MP4A-LATM. The tests start and stop the
 * server; without its packages they are skipped.
 * <p>
 * av.mp4 was made with ffmpeg: {@code -f lavfi -i testsrc=size=176x144:rate=10:duration=4 -f lavfi
 * -i sine=duration=4 -c:v mpeg4 -q:v 20 -vf setsar=0 -c:a aac -b:a 24k av.mp4} (its AudioSpecificConfig
 * carries the SBR sync extension, which gst's LATM config= holds inside the StreamMuxConfig).
 */
public class RtspStreamingTest {
	private static final String PACKAGES = "gir1.2-gst-rtsp-server-1.0 gstreamer1.0-plugins-good python3-gi";
	private static final String PYTHON = "/usr/bin/python3";

	private static Process server;
	private static int port;

	private PlayerControl player;
	private Frame frame;

	private static File resource(String name) throws Exception {
		return new File(RtspStreamingTest.class.getResource("/rtsp/" + name).toURI());
	}

	private static boolean serverPackagesPresent() throws InterruptedException {
		if (!new File(PYTHON).canExecute()) {
			return false;
		}
		try {
			Process check = new ProcessBuilder(PYTHON, "-c", "import gi; gi.require_version('Gst', '1.0'); "
					+ "gi.require_version('GstRtspServer', '1.0'); from gi.repository import Gst, GstRtspServer; Gst.init(None); "
					+ "assert all(Gst.ElementFactory.find(e) for e in ('qtdemux', 'rtpmp4vpay', 'rtpmp4gpay', 'rtpmp4apay'))")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			return check.waitFor() == 0;
		} catch (IOException e) {
			return false;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		Assume.assumeTrue("RTSP tests skipped: the test server needs Debian's " + PACKAGES, serverPackagesPresent());
		server = new ProcessBuilder(PYTHON, resource("rtsp_server.py").getPath(), resource("av.mp4").getPath())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertNotNull("the RTSP test server did not start", line);
		port = Integer.parseInt(line.substring("READY ".length()).trim());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (server != null) {
			server.getOutputStream().close(); // the server stops when its input ends
			if (!server.waitFor(5, TimeUnit.SECONDS)) {
				server.destroy();
			}
		}
	}

	@After
	public void closePlayer() throws IOException {
		if (player != null) {
			player.registerStreamMonitoring(null);
			player.close();
		}
		if (frame != null) {
			frame.dispose();
		}
	}

	private static String url(String path) {
		return "rtsp://127.0.0.1:" + port + "/" + path;
	}

	private PlayerControl newPlayer(int mode) {
		return newPlayer(mode, false);
	}

	private PlayerControl newPlayer(int mode, boolean lightweight) {
		player = lightweight ? PlayerFactory.createLightweightMPEG4Player() : PlayerFactory.createMPEG4Player();
		assertTrue(player.setRTSPMode(mode));
		// shown in a panel: the player packs a window that is its direct parent while it holds its lock,
		// which can deadlock with the AWT thread's layout
		Panel panel = new Panel(new FlowLayout());
		panel.add(player.getRendererComponent());
		frame = new Frame();
		frame.add(panel);
		frame.setSize(300, 300);
		frame.setVisible(true);
		return player;
	}

	private static void waitForTime(PlayerControl p, long time, long limitMs) throws InterruptedException {
		long end = System.currentTimeMillis() + limitMs;
		while (p.getTime() < time && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	/** Opens the path in the mode and checks that video frames arrive and go on, the sine's PCM arrives and the time runs. */
	private void playsIn(int mode, String path) throws Exception {
		newPlayer(mode);
		AudioOutputTest.Monitoring monitoring = new AudioOutputTest.Monitoring();
		player.registerStreamMonitoring(monitoring);
		player.open(url(path));
		player.start();

		PlayerAudioStreamMonitor monitor = monitoring.await(5000);
		assertNotNull("no audio stream", monitor);
		assertEquals(44100, monitor.getSampleRate());
		double[] samples = AudioOutputTest.readChannel(monitor, 4096, 2048);
		int frequency = AudioOutputTest.strongestFrequency(samples, 44100);
		assertTrue("strongest frequency " + frequency, Math.abs(frequency - 440) <= 3);

		waitForTime(player, 1000, 5000);
		assertTrue("time " + player.getTime(), player.getTime() >= 1000);
		BufferedImage first = assertShowsTestPattern();

		// the video goes on: testsrc's seconds counter and moving gradient change the picture
		waitForTime(player, player.getTime() + 1200, 5000);
		BufferedImage later = assertShowsTestPattern();
		assertTrue("the video stands at its first frames", differ(first, later));
	}

	private static boolean differ(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	private BufferedImage assertShowsTestPattern() throws IOException {
		PlayerScreenCapture capture = player.getScreenCapture();
		assertNotNull("no video frame", capture);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		capture.write("png", out);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(176, image.getWidth());
		assertEquals(144, image.getHeight());
		// testsrc's colour bars (red, blue, yellow, green), each channel on or off
		int[][] bars = { { 27, 0xff0000 }, { 76, 0x0000ff }, { 98, 0xffff00 }, { 120, 0x00ff00 } };
		for (int[] bar : bars) {
			int rgb = image.getRGB(bar[0], 10);
			for (int shift = 0; shift <= 16; shift += 8) {
				assertEquals("x " + bar[0] + ": " + Integer.toHexString(rgb), bar[1] >> shift & 0x80, rgb >> shift & 0x80);
			}
		}
		return image;
	}

	@Test(timeout = 30000)
	public void playsOverUdp() throws Exception {
		playsIn(PlayerControl.RTSP_UDP, "av");
	}

	@Test(timeout = 30000)
	public void playsOverTcpInterleaved() throws Exception {
		playsIn(PlayerControl.RTSP_TCP_INTERLEAVE, "av");
	}

	@Test(timeout = 30000)
	public void playsOverHttpTunnel() throws Exception {
		playsIn(PlayerControl.RTSP_HTTP_TUNNEL, "av");
	}

	@Test(timeout = 30000)
	public void playsLatmAudio() throws Exception {
		playsIn(PlayerControl.RTSP_UDP, "latm");
	}

	@Test(timeout = 30000)
	public void pauseStopsTheStreamAndResumeGoesOn() throws Exception {
		newPlayer(PlayerControl.RTSP_TCP_INTERLEAVE);
		player.open(url("av"));
		player.start();
		waitForTime(player, 500, 5000);
		assertTrue("playing: time " + player.getTime(), player.getTime() >= 500);

		player.pause();
		long paused = player.getTime();
		Thread.sleep(600);
		assertTrue("paused: time stands", player.getTime() - paused < 50);

		player.resume();
		waitForTime(player, paused + 500, 5000);
		assertTrue("resumed: time " + player.getTime(), player.getTime() >= paused + 500);
	}

	@Test(timeout = 30000)
	public void senderReportsGiveTheServersTimeOrigin() throws Exception {
		int[] modes = { PlayerControl.RTSP_UDP, PlayerControl.RTSP_TCP_INTERLEAVE, PlayerControl.RTSP_HTTP_TUNNEL };
		for (int i = 0; i < modes.length; i++) {
			newPlayer(modes[i], i == 1); // the Swing player over TCP, the AWT one over the others
			final LinkedBlockingQueue<Long> origins = new LinkedBlockingQueue<Long>();
			player.addListener(new PlayerAdapter() {
				public void serverNTPTimeOrigin(long time) {
					origins.add(time);
				}
			});
			long start = System.currentTimeMillis();
			player.open(url("av"));
			player.start();
			// gst sends its first sender report 1 to 3 s after the start (RFC 3550's first interval)
			Long origin = origins.poll(5, TimeUnit.SECONDS);
			assertNotNull("mode " + modes[i] + ": no time origin", origin);
			// the server's clock is this machine's: stream time 0 is about when it started
			assertTrue("mode " + modes[i] + ": origin " + (origin - start) + " ms from the start", Math.abs(origin - start) < 3000);
			closePlayer();
		}
	}

	@Test(timeout = 30000)
	public void opensAnSdpFile() throws Exception {
		// the server's own description, with the session's control URL made absolute
		Socket socket = new Socket("127.0.0.1", port);
		OutputStream request = socket.getOutputStream();
		request.write(("DESCRIBE " + url("av") + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n").getBytes("US-ASCII"));
		RtspResponse reply = new RtspResponse(socket.getInputStream());
		socket.close();
		String sdp = reply.getBodyText().replace("a=control:*", "a=control:" + url("av"));
		File file = File.createTempFile("rtsp", ".sdp");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(sdp);
		writer.close();

		newPlayer(PlayerControl.RTSP_UDP);
		player.open(file.getPath());
		player.start();
		waitForTime(player, 1000, 5000);
		assertTrue("time " + player.getTime(), player.getTime() >= 1000);
		assertShowsTestPattern();
	}

	@Test(timeout = 30000)
	public void aPathTheServerDoesNotKnowFails() throws Exception {
		newPlayer(PlayerControl.RTSP_TCP_INTERLEAVE);
		try {
			player.open(url("nothing-here"));
			fail("opened a path the server does not have");
		} catch (IOException e) {
			assertEquals("RTSP error 404 Not Found", e.getMessage());
		}
		assertEquals(PlayerControl.CLOSED, player.getState());
	}

	@Test(timeout = 10000)
	public void closeEndsAReadThatWaitsForTheServersAnswer() throws Exception {
		// a server that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			final RtspTcpConnection connection = new RtspTcpConnection("127.0.0.1", silent.getLocalPort());
			Socket peer = silent.accept();
			Thread reader = new Thread() {
				public void run() {
					try {
						connection.readResponse();
					} catch (IOException e) {
					}
				}
			};
			reader.start();
			Thread.sleep(200);
			long start = System.currentTimeMillis();
			connection.close();
			assertTrue("close took " + (System.currentTimeMillis() - start) + " ms", System.currentTimeMillis() - start < 2000);
			reader.join(5000);
			assertTrue("the read still waits", !reader.isAlive());
			peer.close();
		}
	}
}
