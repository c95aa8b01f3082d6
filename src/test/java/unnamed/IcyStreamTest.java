package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerStreamMonitoring;

/**
 * Internet radio: IcyStream plays an MP3 stream from an icecast2 server
 * (Debian package icecast2) fed by ffmpeg, and shows the station and the StreamTitle as
 * scene text; a .pls playlist plays its first entry that opens.
 * The test starts icecast2 (config: icecast.xml) and the ffmpeg source on a free port itself.
 */
public class IcyStreamTest {

	private static File dir;
	private static int port;
	private static Process icecast, source;

	private PlayerControl player;
	private PlayerAudioStreamMonitor monitor;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("icy").toFile();
		File web = new File(dir, "web");
		web.mkdir();
		// icecast runs as its own user when started as root: let it read the web root
		Files.setPosixFilePermissions(dir.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
		Files.setPosixFilePermissions(web.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
		File mp3 = new File(dir, "sine.mp3");
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
				"-c:a", "libmp3lame", "-b:a", "128k", mp3.getPath());

		port = freePort();
		InputStream in = IcyStreamTest.class.getResourceAsStream("icecast.xml");
		String config = new String(in.readAllBytes(), "UTF-8");
		in.close();
		String security = "root".equals(System.getProperty("user.name"))
				? "<changeowner><user>icecast2</user><group>icecast</group></changeowner>" : "";
		config = config.replace("@PORT@", "" + port).replace("@DIR@", dir.getPath()).replace("@SECURITY@", security);
		File xml = new File(dir, "icecast.xml");
		write(xml, config);
		icecast = new ProcessBuilder("icecast2", "-c", xml.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(dir, "icecast.log")).start();
		long end = System.currentTimeMillis() + 5000;
		while (!listening(port)) {
			assertTrue("icecast2 did not start", System.currentTimeMillis() < end && icecast.isAlive());
			Thread.sleep(20);
		}

		source = new ProcessBuilder("ffmpeg", "-v", "error", "-re", "-stream_loop", "-1", "-i", mp3.getPath(),
				"-c", "copy", "-content_type", "audio/mpeg", "-ice_name", "Test Radio", "-ice_genre", "Testing",
				"-ice_url", "http://radio.example/", "-f", "mp3",
				"icecast://source:sourcepw@127.0.0.1:" + port + "/radio.mp3").redirectErrorStream(true)
				.redirectOutput(new File(dir, "ffmpeg.log")).start();
		// the metadata update succeeds once the source is on the mount
		end = System.currentTimeMillis() + 5000;
		while (!setTitle("First Song")) {
			assertTrue("ffmpeg source did not connect", System.currentTimeMillis() < end && source.isAlive());
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		for (Process p : new Process[] { source, icecast })
			if (p != null) {
				p.destroy();
				p.waitFor();
			}
		if (dir != null)
			delete(dir);
	}

	@After
	public void closePlayer() throws IOException {
		if (player != null)
			player.close();
	}

	private static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).inheritIO().start();
		assertEquals(Arrays.toString(command), 0, p.waitFor());
	}

	private static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int free = s.getLocalPort();
		s.close();
		return free;
	}

	private static boolean listening(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void write(File file, String text) throws IOException {
		OutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		file.setReadable(true, false);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** icecast's admin metadata update: the StreamTitle sent from then on. */
	private static boolean setTitle(String title) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/admin/metadata?mount=/radio.mp3&mode=updinfo&song=" + URLEncoder.encode(title, "UTF-8")).openConnection();
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:adminpw".getBytes("US-ASCII")));
		try {
			InputStream in = c.getInputStream();
			String reply = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return reply.contains("<return>1</return>");
		} catch (IOException e) {
			return false;
		}
	}

	private String radio() {
		return "icy://127.0.0.1:" + port + "/radio.mp3";
	}

	/** Opens and starts the source in a new player, and waits for its audio. */
	private void play(String url) throws Exception {
		player = PlayerFactory.createMPEG4Player();
		player.registerStreamMonitoring(new PlayerStreamMonitoring() {
			public void audioStreamMonitorCreated(PlayerAudioStreamMonitor m) {
				synchronized (IcyStreamTest.this) {
					monitor = m;
					IcyStreamTest.this.notifyAll();
				}
			}
		});
		player.open(url);
		player.start();
		synchronized (this) {
			long end = System.currentTimeMillis() + 5000;
			while (monitor == null && System.currentTimeMillis() < end)
				wait(20);
		}
		assertNotNull("no audio stream monitor", monitor);
	}

	/** Reads 0.2 s of PCM (or fails); true if the sine is in it. */
	private boolean sineArrives() throws Exception {
		int bytes = monitor.getSampleRate() * monitor.getNumChannels() * 2 / 5;
		byte[] pcm = ElementaryFileServiceTest.readPcm(monitor, bytes, 5000);
		return ElementaryFileServiceTest.loudest(pcm, 0, bytes) > 2000;
	}

	/** The lines of the station text (the scene's Text node DEF 77 that IcyStream writes). */
	private String[] stationText() throws Exception {
		Field renderer = MediaPlayer.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		Defaults scene = (Defaults) ((FrameRateTracker) renderer.get(player)).getRenderer();
		Method getNode = Defaults.class.getDeclaredMethod("getNode", int.class);
		getNode.setAccessible(true);
		QuadGroup text = (QuadGroup) getNode.invoke(scene, 77);
		return text == null ? null : text.first.getStrings();
	}

	/** Waits until line 4 of the station text (the title) is the text; gives the last lines seen. */
	private String[] awaitTitle(String title, long limitMs) throws Exception {
		long end = System.currentTimeMillis() + limitMs;
		String[] lines = stationText();
		while ((lines == null || !title.equals(lines[4])) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			lines = stationText();
		}
		return lines;
	}

	@Test
	public void icyStreamPlaysAndShowsStationAndTitle() throws Exception {
		play(radio());
		assertTrue("sine", sineArrives());
		String[] lines = awaitTitle("'First Song'", 5000);
		assertEquals(Arrays.asList("", "      Test Radio      ", "      Testing      ", "      http://radio.example/      ",
				"'First Song'", ""), Arrays.asList(lines));
	}

	@Test
	public void titleChangeReachesTheScene() throws Exception {
		play(radio());
		assertEquals("'First Song'", awaitTitle("'First Song'", 5000)[4]);
		assertTrue(setTitle("Second Song"));
		assertEquals("'Second Song'", awaitTitle("'Second Song'", 5000)[4]);
		setTitle("First Song");
	}

	/** Shoutcast answers with an "ICY" status line: accepted like HTTP's; any other status is refused. */
	@Test
	public void icyStatusLineIsAcceptedAndOtherStatusRefused() throws Exception {
		IcyResponse ok = new IcyResponse(new PushbackInputStream(new ByteArrayInputStream(
				"ICY 200 OK\r\nicy-name:Shout\r\ncontent-type:audio/mpeg\r\nicy-metaint:8192\r\n\r\nMP3".getBytes("US-ASCII"))));
		assertNull(ok.getException());
		assertEquals("Shout", ok.getStationName());
		assertEquals("audio/mpeg", ok.getContentType());
		assertEquals(8192, ok.getMetaInterval());
		IcyResponse refused = new IcyResponse(new PushbackInputStream(new ByteArrayInputStream(
				"ICY 401 Service Unavailable\r\n\r\n".getBytes("US-ASCII"))));
		assertNotNull(refused.getException());
	}

	@Test
	public void playlistWhoseFirstEntryIsDeadPlaysItsSecond() throws Exception {
		write(new File(dir, "web/list.pls"), "[playlist]\nNumberOfEntries=2\n"
				+ "File1=http://127.0.0.1:" + freePort() + "/gone.mp3\nTitle1=Gone\nLength1=-1\n"
				+ "File2=http://127.0.0.1:" + port + "/radio.mp3\nTitle2=Test Radio\nLength2=600\nVersion=2\n");
		play("http://127.0.0.1:" + port + "/list.pls");
		assertTrue("sine", sineArrives());
		assertEquals(600000L, player.getDuration());
	}

	@Test
	public void playlistWithoutPlaylistSectionFailsToOpen() throws Exception {
		File pls = new File(dir, "nosection.pls");
		write(pls, "File1=" + radio() + "\nNumberOfEntries=1\n");
		player = PlayerFactory.createMPEG4Player();
		try {
			player.open(pls.getPath());
			fail("opened " + pls);
		} catch (IOException e) {
			assertEquals("No playable content found in playlist", e.getMessage());
		}
		assertEquals(PlayerControl.CLOSED, player.getState());
	}
}
