package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import player.PlayerAdapter;
import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerStreamMonitoring;

/**
 * Audio output: the stream monitor of a playing file, and the
 * player's volume, mute and play state as the output engine gets them.
 */
public class AudioOutputTest {

	/** Hands over the monitor the player creates for the audio stream. */
	static class Monitoring implements PlayerStreamMonitoring {
		PlayerAudioStreamMonitor monitor;

		public synchronized void audioStreamMonitorCreated(PlayerAudioStreamMonitor stream) {
			monitor = stream;
			notifyAll();
		}

		synchronized PlayerAudioStreamMonitor await(long limitMs) throws InterruptedException {
			long end = System.currentTimeMillis() + limitMs;
			while (monitor == null && System.currentTimeMillis() < end)
				wait(50);
			return monitor;
		}
	}

	/** An output engine that records what it is given. */
	static class RecordingEngine implements MediaEngine {
		final List calls = new ArrayList();
		private TimedSource gain;

		public synchronized void setClock(TimedSource source) {
			gain = source;
		}

		public synchronized void flush() {
			calls.add((gain.isReady() ? "muted " : "gain ") + gain.getProgress());
		}

		public synchronized void start() {
			calls.add("start");
		}

		public synchronized void stop() {
			calls.add("stop");
		}

		synchronized List calls() {
			return new ArrayList(calls);
		}

		public boolean isRunning() {
			return true;
		}

		public void setRenderSink(RingBufferAudioStream sink) {
		}

		public void setPaused(boolean paused) {
		}

		public void setStreamSource(PlayableStream stream) {
		}

		public void reset() {
		}

		public void release() {
		}
	}

	/** Records the volume and mute events. */
	static class Events extends PlayerAdapter {
		final List events = new ArrayList();

		public synchronized void volumeChanged(double volume) {
			events.add("volume " + volume);
		}

		public synchronized void muteChanged(boolean mute) {
			events.add("mute " + mute);
		}
	}

	private PlayerControl player;

	@After
	public void tearDown() throws IOException {
		if (player != null) {
			player.registerStreamMonitoring(null);
			player.setMute(false);
			player.setVolume(1.0);
			player.close();
		}
	}

	static String media(String name) throws Exception {
		return new File(AudioOutputTest.class.getResource(name).toURI()).getPath();
	}

	static int le16(byte[] b, int pos) {
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8;
	}

	static int le32(byte[] b, int pos) {
		return le16(b, pos) | le16(b, pos + 2) << 16;
	}

	/** Plays the file with a stream monitor and returns the monitor of its audio stream. */
	static PlayerAudioStreamMonitor playMonitored(PlayerControl player, String file) throws Exception {
		Monitoring monitoring = new Monitoring();
		player.registerStreamMonitoring(monitoring);
		player.open(media(file));
		player.start();
		PlayerAudioStreamMonitor monitor = monitoring.await(5000);
		assertNotNull("no audio stream monitor", monitor);
		return monitor;
	}

	/** Reads 16-bit samples of one channel from the monitor. */
	static double[] readChannel(PlayerAudioStreamMonitor monitor, int skipFrames, int frames) throws IOException {
		int frameBytes = monitor.getNumChannels() * 2;
		byte[] pcm = new byte[(skipFrames + frames) * frameBytes];
		int count = 0;
		while (count < pcm.length) {
			int n = monitor.read(pcm, count, pcm.length - count);
			assertTrue("the PCM ended early", n > 0);
			count += n;
		}
		double[] samples = new double[frames];
		for (int i = 0; i < frames; i++)
			samples[i] = (short) le16(pcm, (skipFrames + i) * frameBytes);
		return samples;
	}

	/** The frequency (1 Hz steps, 50 Hz to 5 kHz) with the most energy in the Hann-windowed samples. */
	static int strongestFrequency(double[] samples, int rate) {
		int n = samples.length;
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = samples[i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1)));
		int best = 0;
		double bestPower = -1;
		for (int f = 50; f <= 5000; f++) {
			// Goertzel
			double coeff = 2 * Math.cos(2 * Math.PI * f / rate), s1 = 0, s2 = 0;
			for (int i = 0; i < n; i++) {
				double s = x[i] + coeff * s1 - s2;
				s2 = s1;
				s1 = s;
			}
			double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
			if (power > bestPower) {
				bestPower = power;
				best = f;
			}
		}
		return best;
	}

	@Test(timeout = 20000)
	public void streamMonitorDeliversWaveHeaderAndPcmOfThePlayingFile() throws Exception {
		// mp3.mp4: MP3, 44.1 kHz mono, a 440 Hz sine
		player = PlayerFactory.createMPEG4Player();
		PlayerAudioStreamMonitor monitor = playMonitored(player, "mp3.mp4");

		byte[] header = monitor.getWaveHeader();
		assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
		assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
		assertEquals(1, le16(header, 20));
		assertEquals(1, le16(header, 22));
		assertEquals(44100, le32(header, 24));
		assertEquals(16, le16(header, 34));
		assertEquals(44100 * 2, le32(header, 28));

		// skip the encoder's delay, then the sine
		double[] samples = readChannel(monitor, 2400, 2048);
		int frequency = strongestFrequency(samples, 44100);
		assertTrue("strongest frequency " + frequency, Math.abs(frequency - 440) <= 3);
	}

	@Test(timeout = 20000)
	public void volumeAndMuteReachTheEngineAndFireEvents() throws Exception {
		for (int i = 0; i < 2; i++) {
			player = i == 0 ? PlayerFactory.createMPEG4Player() : PlayerFactory.createLightweightMPEG4Player();
			RecordingEngine engine = new RecordingEngine();
			AudioControl audio = new AudioControl();
			audio.setEngine(engine);
			AudioControl.install(audio);
			Events events = new Events();
			player.addListener(events);

			player.setVolume(0.25);
			player.setMute(true);
			assertTrue(player.getMute());
			player.setMute(false);

			assertEquals(0.25, player.getVolume(), 1e-6);
			assertEquals(Arrays.asList(new String[] {"gain 0.25", "muted 0.25", "gain 0.25"}), engine.calls());
			assertEquals(Arrays.asList(new String[] {"volume 0.25", "mute true", "mute false"}), events.events);
			player.setVolume(1.0);
			player.close();
			player = null;
		}
	}

	@Test(timeout = 20000)
	public void pauseAndResumeStopAndStartTheOutput() throws Exception {
		player = PlayerFactory.createMPEG4Player();
		player.open(media("mpeg4.mp4"));
		player.start();
		RecordingEngine engine = new RecordingEngine();
		AudioControl audio = new AudioControl();
		audio.setEngine(engine);
		AudioControl.install(audio);

		player.pause();
		player.resume();
		assertEquals(Arrays.asList(new String[] {"stop", "start"}), engine.calls());
	}

	/** The threads of output engines still alive. */
	static int engineThreads() {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getMethodName().equals("run") && (frame.getClassName().equals(AudioStreamSource.class.getName())
						|| frame.getClassName().equals(AudioLineOutput.class.getName())))
					count++;
		return count;
	}

	/** Reads the monitor to its end, as a host does. */
	static void readToEnd(PlayerAudioStreamMonitor monitor) throws IOException {
		byte[] pcm = new byte[4096];
		while (monitor.read(pcm, 0, pcm.length) >= 0)
			;
	}

	static void awaitEngineThreads(int count) throws InterruptedException {
		for (int i = 0; i < 100 && engineThreads() != count; i++)
			Thread.sleep(50);
		assertEquals(count, engineThreads());
	}

	@Test(timeout = 30000)
	public void stopCloseAndRepeatReleaseTheEngineAndEndTheMonitor() throws Exception {
		// aac.mp4: 2 s of AAC
		player = PlayerFactory.createMPEG4Player();
		Monitoring monitoring = new Monitoring();
		player.registerStreamMonitoring(monitoring);
		player.open(media("aac.mp4"));
		player.start();
		PlayerAudioStreamMonitor first = monitoring.await(5000);
		assertNotNull("no audio stream monitor", first);
		readChannel(first, 0, 1024);
		player.stop();
		readToEnd(first);
		awaitEngineThreads(0);

		// repeat: the first engine ends when the file does, the second plays
		monitoring.monitor = null;
		player.setPlayerEndAction(PlayerControl.END_ACTION_REPEAT);
		player.start();
		PlayerAudioStreamMonitor second = monitoring.await(5000);
		monitoring.monitor = null;
		PlayerAudioStreamMonitor third = monitoring.await(10000);
		assertNotNull("no monitor after the repeat", third);
		readToEnd(second);
		readChannel(third, 0, 1024);
		awaitEngineThreads(1);

		player.close();
		player = null;
		readToEnd(third);
		awaitEngineThreads(0);
	}
}
