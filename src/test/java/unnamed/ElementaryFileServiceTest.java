package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import player.PlayerAdapter;
import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerScreenCapture;
import player.PlayerStreamMonitoring;

/**
 * Elementary files: UrlFileService plays a local file or an http URL through the
 * parser MediaParser picks by the extension, pumped into the player by SourceStream.
 */
public class ElementaryFileServiceTest {

	/** The player under test, shown in a window, with what it reports. */
	static class Playback extends PlayerAdapter implements PlayerStreamMonitoring {
		final PlayerControl player = PlayerFactory.createMPEG4Player();
		private final java.awt.Frame window = new java.awt.Frame();
		private final List states = new ArrayList();
		private Dimension preferred;
		private PlayerAudioStreamMonitor monitor;

		Playback() {
			window.setLayout(new FlowLayout());
			window.add(player.getRendererComponent());
			window.setSize(200, 200);
			window.setVisible(true);
			player.addListener(this);
			player.registerStreamMonitoring(this);
		}

		/** Opens the source, to stop at its end. */
		Playback open(String source) throws IOException {
			player.open(source);
			player.setPlayerEndAction(PlayerControl.END_ACTION_STOP);
			return this;
		}

		void close() throws IOException {
			player.registerStreamMonitoring(null);
			player.close();
			window.dispose();
		}

		public synchronized void changedState(int state) {
			states.add(Integer.valueOf(state));
			notifyAll();
		}

		public synchronized void preferSize(int w, int h) {
			preferred = new Dimension(w, h);
			notifyAll();
		}

		public synchronized void audioStreamMonitorCreated(PlayerAudioStreamMonitor stream) {
			monitor = stream;
			notifyAll();
		}

		synchronized List states() {
			return new ArrayList(states);
		}

		/** Waits for the player to go from playing back to stopped. */
		synchronized void awaitEnd(long limitMs) throws InterruptedException {
			long end = System.currentTimeMillis() + limitMs;
			while (!(states.size() > 2 && states.get(states.size() - 1).equals(Integer.valueOf(PlayerControl.STOPPED)))
					&& System.currentTimeMillis() < end)
				wait(20);
		}

		synchronized Dimension awaitPreferredSize(long limitMs) throws InterruptedException {
			long end = System.currentTimeMillis() + limitMs;
			while (preferred == null && System.currentTimeMillis() < end)
				wait(20);
			return preferred;
		}

		synchronized PlayerAudioStreamMonitor awaitMonitor(long limitMs) throws InterruptedException {
			long end = System.currentTimeMillis() + limitMs;
			while (monitor == null && System.currentTimeMillis() < end)
				wait(20);
			assertNotNull("no audio stream monitor", monitor);
			return monitor;
		}

		/** The picture shown, as RGB at (x, y), or -1 while there is none. */
		int pixel(int x, int y) {
			PlayerScreenCapture capture = player.getScreenCapture();
			if (capture == null || capture.getWidth() <= x || capture.getHeight() <= y)
				return -1;
			return capture.getPixels()[y * capture.getWidth() + x] & 0xffffff;
		}

		/** Waits until the picture at (x, y) is near the colour; false if it is not by the limit. */
		boolean awaitPixel(int x, int y, int rgb, long limitMs) throws InterruptedException {
			long end = System.currentTimeMillis() + limitMs;
			while (System.currentTimeMillis() < end) {
				if (near(rgb, pixel(x, y)))
					return true;
				Thread.sleep(10);
			}
			return false;
		}
	}

	/** The states of a player opened, started and stopped at the end. */
	static final List PLAYED_TO_THE_END = Arrays.asList(new Integer[] {
			Integer.valueOf(PlayerControl.STOPPED), Integer.valueOf(PlayerControl.PLAYING), Integer.valueOf(PlayerControl.STOPPED) });

	static boolean near(int expected, int actual) {
		if (actual < 0)
			return false;
		for (int shift = 0; shift <= 16; shift += 8)
			if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) > 48)
				return false;
		return true;
	}

	static String media(String name) throws Exception {
		return new File(ElementaryFileServiceTest.class.getResource(name).toURI()).getPath();
	}

	/** Reads the count of PCM bytes, which must come by the limit. */
	static byte[] readPcm(PlayerAudioStreamMonitor monitor, int bytes, long limitMs) throws IOException, InterruptedException {
		long end = System.currentTimeMillis() + limitMs;
		byte[] pcm = new byte[bytes];
		int count = 0;
		while (count < bytes && System.currentTimeMillis() < end) {
			int n = Math.min(monitor.available(), bytes - count);
			if (n <= 0)
				Thread.sleep(10);
			else if ((n = monitor.read(pcm, count, n)) < 0)
				break;
			else
				count += n;
		}
		assertEquals("PCM bytes", bytes, count);
		return pcm;
	}

	/** The loudest 16-bit sample in the bytes from .. to of the PCM. */
	static int loudest(byte[] pcm, int from, int to) {
		int loudest = 0;
		for (int i = from; i + 1 < to; i += 2)
			loudest = Math.max(loudest, Math.abs((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8)));
		return loudest;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Playback playback;
	private HttpServer server;

	@After
	public void tearDown() throws IOException {
		if (playback != null)
			playback.close();
		if (server != null)
			server.stop(0);
	}

	/** An mp3 file with a duration plays its sine, and the player stops at the end. */
	private void playsMp3ToItsEnd(String source) throws Exception {
		playback = new Playback().open(source);
		PlayerControl player = playback.player;
		// sine440-id3.mp3: 1 s of 48 kHz stereo; its ID3 tag tells the duration
		assertTrue(player.hasDuration());
		long duration = player.getDuration();
		player.start();
		PlayerAudioStreamMonitor monitor = playback.awaitMonitor(5000);
		assertEquals(48000, monitor.getSampleRate());
		assertEquals(2, monitor.getNumChannels());
		// the sine (ffmpeg's, at 1/8 of full scale) after the encoder's delay, in the first 4 frames
		assertTrue("the sine", loudest(readPcm(monitor, 4 * 1152 * 4, 5000), 0, 4 * 1152 * 4) > 1000);
		playback.awaitEnd(duration + 5000);
		assertEquals(PLAYED_TO_THE_END, playback.states());
	}

	@Test
	public void mp3FilePlaysToItsEnd() throws Exception {
		playsMp3ToItsEnd(media("sine440-id3.mp3"));
	}

	@Test
	public void mp3OverHttpPlaysToItsEnd() throws Exception {
		final byte[] file = Files.readAllBytes(new File(media("sine440-id3.mp3")).toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/radio/sine.mp3", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
				exchange.sendResponseHeaders(200, file.length);
				OutputStream out = exchange.getResponseBody();
				out.write(file);
				out.close();
			}
		});
		server.start();
		playsMp3ToItsEnd("http://127.0.0.1:" + server.getAddress().getPort() + "/radio/sine.mp3");
	}

	@Test
	public void linkToAFullHttpUrlOpensThatUrl() throws Exception {
		final byte[] file = Files.readAllBytes(new File(media("sine440-id3.mp3")).toPath());
		final List paths = new ArrayList();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				paths.add(exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(200, file.length);
				OutputStream out = exchange.getResponseBody();
				out.write(file);
				out.close();
			}
		});
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		playback = new Playback().open(host + "/radio/sine.mp3");
		// as an Anchor in the scene does, with the first URL as the base
		((MediaPlayer) playback.player).replaceUrl(host + "/other/sine.mp3");
		assertEquals(PlayerControl.PLAYING, playback.player.getState());
		assertEquals("/other/sine.mp3", paths.get(paths.size() - 1));
	}

	@Test
	public void adtsAacFilePlaysAllItsFrames() throws Exception {
		// sine440.aac: 45 frames of 1024 samples, 44.1 kHz mono (see AacDecodeTest); an ADTS file tells no duration
		playback = new Playback().open(media("sine440.aac"));
		assertTrue(!playback.player.hasDuration());
		playback.player.start();
		PlayerAudioStreamMonitor monitor = playback.awaitMonitor(5000);
		assertEquals(44100, monitor.getSampleRate());
		assertEquals(1, monitor.getNumChannels());
		// every frame's PCM, the sine in the last one too
		byte[] pcm = readPcm(monitor, 45 * 1024 * 2, 5000);
		assertTrue("the sine in the last frame", loudest(pcm, 44 * 1024 * 2, 45 * 1024 * 2) > 1000);
	}

	@Test
	public void m4vFilePlaysToItsLastFrame() throws Exception {
		// redblue-1s.m4v: 64x48 MPEG-4 video, 10 frames at 10 fps: 9 red, then a blue one;
		// ffmpeg -f lavfi -i color=c=red:s=64x48:r=10:d=0.9 -f lavfi -i color=c=blue:s=64x48:r=10:d=0.1
		//   -filter_complex "[0][1]concat=n=2:v=1[v]" -map "[v]" -c:v mpeg4 -f m4v
		playback = new Playback().open(media("redblue-1s.m4v"));
		playback.player.start();
		assertEquals(new Dimension(64, 48), playback.awaitPreferredSize(5000));
		assertTrue("red first", playback.awaitPixel(32, 24, 0xff0000, 3000));
		assertTrue("blue at the end", playback.awaitPixel(32, 24, 0x0000ff, 3000));
	}

	@Test
	public void h263FileShowsTheBars() throws Exception {
		// bars-1s.263: ffmpeg -f lavfi -i smptebars=size=128x96:rate=10:duration=1 -c:v h263 -f h263
		playback = new Playback().open(media("bars-1s.263"));
		playback.player.start();
		assertEquals(new Dimension(128, 96), playback.awaitPreferredSize(5000));
		// the yellow, green and red bars (75 %)
		assertTrue("yellow", playback.awaitPixel(27, 20, 0xbfbf00, 3000));
		assertTrue("green", near(0x00bf00, playback.pixel(67, 20)));
		assertTrue("red", near(0xbf0000, playback.pixel(107, 20)));
	}

	@Test
	public void pngFileShowsItsPicture() throws Exception {
		BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 16, 24);
		g.setColor(Color.blue);
		g.fillRect(16, 0, 16, 24);
		g.dispose();
		File png = folder.newFile("picture.png");
		ImageIO.write(image, "png", png);

		playback = new Playback().open(png.getPath());
		playback.player.start();
		assertEquals(new Dimension(32, 24), playback.awaitPreferredSize(5000));
		assertTrue("green left", playback.awaitPixel(4, 12, 0x00ff00, 3000));
		assertTrue("blue right", near(0x0000ff, playback.pixel(27, 12)));
	}

	@Test
	public void fileOfUnknownExtensionFailsToOpen() throws Exception {
		File file = folder.newFile("notes.xyz");
		FileOutputStream out = new FileOutputStream(file);
		out.write("neither audio nor video".getBytes("US-ASCII"));
		out.close();
		playback = new Playback();
		try {
			playback.player.open(file.getPath());
			fail("opened " + file);
		} catch (IOException e) {
			assertEquals("No parser available for file name extension: .xyz", e.getMessage());
		}
		assertEquals(PlayerControl.CLOSED, playback.player.getState());
	}
}
