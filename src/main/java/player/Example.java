package player;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A short example of a host application: it creates a player through the
 * PlayerFactory, shows its renderer component and the default control panel
 * in a Frame, opens the media file or URL given on the command line and
 * starts it.
 * <p>
 * Usage: <code>Example [-light] mediaSource</code>
 */
public class Example {

	public static void main(String[] args) throws Exception {
		boolean light = args.length > 1 && args[0].equals("-light");
		if (args.length == 0) {
			System.err.println("usage: Example [-light] mediaSource");
			System.exit(2);
		}
		String source = args[args.length - 1];
		final PlayerControl player = light
				? PlayerFactory.createLightweightMPEG4Player()
				: PlayerFactory.createMPEG4Player();
		if (player == null) {
			System.err.println("No player could be created.");
			System.exit(1);
		}
		final Frame frame = new Frame("MPEG-4 player: " + source);
		frame.setLayout(new BorderLayout());
		Component renderer = player.getRendererComponent();
		frame.add(renderer, BorderLayout.CENTER);
		PlayerControlPanel panel = PlayerControlPanelFactory.createPlayerControlPanel(
				PlayerControlPanelFactory.getDefaultPanelName(), player);
		if (panel != null) {
			panel.attachToPlayer();
			frame.add(panel, BorderLayout.SOUTH);
		}
		player.addListener(new PlayerAdapter() {
			public void changedState(int state) {
				System.out.println("state: " + player.getStateName());
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					player.close();
				} catch (Exception ex) {
				}
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setSize(400, 360);
		frame.setVisible(true);
		player.open(source);
		player.start();
	}
}
