package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import player.PlayerAdapter;
import player.PlayerControl;
import player.PlayerFactory;

public class MediaPlayerTest {

	/** Records the state and time events in the order they come. */
	static class Recorder extends PlayerAdapter {
		final List states = new ArrayList();
		final List times = new ArrayList();

		public synchronized void changedState(int state) {
			states.add(Integer.valueOf(state));
		}

		public synchronized void playerTime(long time) {
			times.add(Long.valueOf(time));
		}

		synchronized List states() {
			return new ArrayList(states);
		}

		synchronized List times() {
			return new ArrayList(times);
		}
	}

	private PlayerControl player;

	private static String media() throws Exception {
		return AudioOutputTest.media("mpeg4.mp4");
	}

	private static void waitFor(PlayerControl p, long time, long limitMs) throws InterruptedException {
		long end = System.currentTimeMillis() + limitMs;
		while (p.getTime() < time && System.currentTimeMillis() < end)
			Thread.sleep(10);
	}

	@After
	public void closePlayer() throws IOException {
		if (player != null)
			player.close();
	}

	@Test
	public void lifecycleSendsStateAndTimeEventsInOrder() throws Exception {
		lifecycle(PlayerFactory.createMPEG4Player());
	}

	@Test
	public void lightweightPlayerHasTheSameLifecycle() throws Exception {
		lifecycle(PlayerFactory.createLightweightMPEG4Player());
	}

	private void lifecycle(PlayerControl created) throws Exception {
		player = created;
		Recorder events = new Recorder();
		player.addListener(events);

		player.open(media());
		assertEquals(PlayerControl.STOPPED, player.getState());
		player.start();
		waitFor(player, 300, 3000);
		assertTrue("playing: time moves on", player.getTime() >= 300);

		player.pause();
		long paused = player.getTime();
		Thread.sleep(300);
		assertTrue("paused: time stands", player.getTime() - paused < 50);

		player.resume();
		waitFor(player, paused + 200, 3000);
		assertTrue("resumed: time moves on", player.getTime() >= paused + 200);

		// an mp4 file cannot seek: refused, and playback goes on
		try {
			player.seek(0);
			fail("seek on a file that cannot seek");
		} catch (IllegalStateException e) {
		}
		assertEquals(PlayerControl.PLAYING, player.getState());

		player.stop();
		long stopped = player.getTime();
		assertTrue(stopped >= paused + 200);
		player.close();
		player = null;

		assertEquals(Arrays.asList(new Integer[] {1, 2, 3, 2, 1, 0}), events.states());
		// the time monitor sends its last event (0) once it has ended
		List times = events.times();
		for (int i = 0; i < 100 && ((Long)times.get(times.size() - 1)).longValue() != 0L; i++) {
			Thread.sleep(10);
			times = events.times();
		}
		assertTrue(times.size() >= 3);
		// the time rises while the player runs, and goes back to 0 once it is closed
		for (int i = 1; i < times.size() - 1; i++)
			assertTrue(times.toString(), ((Long)times.get(i)).longValue() >= ((Long)times.get(i - 1)).longValue());
		assertEquals(Long.valueOf(0L), times.get(times.size() - 1));
	}

	@Test
	public void endActionRepeatRestartsPlayback() throws Exception {
		player = PlayerFactory.createMPEG4Player();
		Recorder events = new Recorder();
		player.addListener(events);
		player.open(media());
		long duration = player.getDuration();
		assertTrue(duration > 1000);
		player.setPlayerEndAction(PlayerControl.END_ACTION_REPEAT);
		player.start();

		long end = System.currentTimeMillis() + duration + 3000;
		while (events.states().size() < 4 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// open, start, then stopped at the end and started again
		assertEquals(Arrays.asList(new Integer[] {1, 2, 1, 2}), events.states());
		assertEquals(PlayerControl.PLAYING, player.getState());
		assertTrue(player.getTime() < duration);
		// the thread that ended the first round has ended, only the new one watches the end
		Thread.sleep(200);
		assertEquals(1, endWatchThreads(player));
	}

	/** Counts the threads that run the player's end-of-media loop. */
	private static int endWatchThreads(PlayerControl p) {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getMethodName().equals("run") && frame.getClassName().equals(p.getClass().getName()))
					count++;
		return count;
	}

	@Test
	public void settingTheEndActionWhileTheEndCheckWaitsForThePlayerReturns() throws Exception {
		for (int i = 0; i < 2; i++) {
			final PlayerControl p = i == 0 ? PlayerFactory.createMPEG4Player() : PlayerFactory.createLightweightMPEG4Player();
			p.open(media());
			p.setPlayerEndAction(PlayerControl.END_ACTION_REPEAT);
			p.start();
			Thread caller = new Thread() {
				public void run() {
					synchronized (p) {
						// the end check wakes within 49 ms and waits for the player
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						p.setPlayerEndAction(PlayerControl.END_ACTION_CONTINUE);
					}
				}
			};
			caller.start();
			caller.join(5000);
			assertFalse("the player hangs", caller.isAlive());
			assertEquals(0, endWatchThreads(p));
			p.close();
		}
	}

	@Test
	public void openingAMissingFileFailsAndLeavesThePlayerClosed() throws Exception {
		player = PlayerFactory.createMPEG4Player();
		try {
			player.open(new File("no-such-file.mp4").getAbsolutePath());
			fail("opened a missing file");
		} catch (IOException e) {
		}
		assertEquals(PlayerControl.CLOSED, player.getState());
	}
}
