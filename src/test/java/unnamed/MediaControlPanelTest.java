package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.After;
import org.junit.Test;

import player.PlayerControl;
import player.PlayerControlPanel;
import player.PlayerControlPanelFactory;
import player.PlayerFactory;

/**
 * The Basic control panel on a player: its buttons drive the player and its time
 * label follows the player's time.
 */
public class MediaControlPanelTest {

	private PlayerControl player;
	private Frame frame;

	@After
	public void tearDown() throws Exception {
		if (player != null)
			player.close();
		if (frame != null)
			frame.dispose();
	}

	// the panel's buttons and labels in the order it lays them out:
	// play, pause, stop, mute, unmute, position label, duration label, progress bar
	private static Component part(PlayerControlPanel panel, int index) {
		return ((Container)panel.getComponent(0)).getComponent(index);
	}

	// on the event thread, after the player's events queued there
	private static void press(final Component button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), 0, 4, 4, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	private static void waitForState(PlayerControl p, int state) throws InterruptedException {
		for (int i = 0; i < 200 && p.getState() != state; i++)
			Thread.sleep(10);
		assertEquals(state, p.getState());
	}

	@Test
	public void buttonsDriveThePlayerAndTheLabelShowsItsTime() throws Exception {
		player = PlayerFactory.createMPEG4Player();
		PlayerControlPanel panel = PlayerControlPanelFactory.createPlayerControlPanel("Basic", player);
		assertTrue(panel instanceof MediaControlPanel);
		panel.attachToPlayer();
		frame = new Frame();
		frame.add(player.getRendererComponent(), "Center");
		frame.add(panel, "South");
		frame.setSize(240, 240);
		frame.setVisible(true);
		player.open(new File(getClass().getResource("mpeg4.mp4").toURI()).getPath());
		waitForState(player, PlayerControl.STOPPED);

		press(part(panel, 0));
		waitForState(player, PlayerControl.PLAYING);
		long end = System.currentTimeMillis() + 5000;
		while (player.getTime() < 1300 && System.currentTimeMillis() < end)
			Thread.sleep(5);
		press(part(panel, 1));
		waitForState(player, PlayerControl.PAUSED);
		long time = player.getTime();
		assertTrue("paused at " + time, time >= 1300 && time < 2000);
		// the panel hears of the time on the event thread
		Thread.sleep(100);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("0:01", ((TimeLabel)part(panel, 5)).getText());

		press(part(panel, 0));
		waitForState(player, PlayerControl.PLAYING);
		press(part(panel, 2));
		waitForState(player, PlayerControl.STOPPED);
	}
}
