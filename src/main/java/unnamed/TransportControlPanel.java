/*
 * Builds a small bar of picture buttons that drive a PlayerControl and mirror its state. bind
 * stores the control and creates the buttons, so it must run before createListener, syncFromPlayer
 * or refresh touch them. Clicks go through actionPerformed to the control, and player callbacks
 * arrive through a listener from createListener, mapping states 0 to 3 onto button layouts. Play
 * and pause share one position, as do mute and unmute, and the state methods show one of each
 * pair.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import player.PlayerAdapter;
import player.PlayerControl;
import player.PlayerControlPanel;
import player.PlayerListener;

/**
 * A control panel with play, pause, stop, mute and unmute buttons.
 */
public class TransportControlPanel extends PlayerControlPanel implements
		ActionListener {

	private PictureButton playButton;

	private PictureButton pauseButton;

	private PictureButton stopButton;

	private PictureButton muteButton;

	private PictureButton unmuteButton;

	public void actionPerformed(ActionEvent evt) {
		// Routes each click by comparing the event source with the five buttons; any other source
		// is ignored.
		Object source = evt.getSource();
		if (source == playButton)
			onPlayClicked(evt);
		else if (source == pauseButton)
			onPauseClicked(evt);
		else if (source == stopButton)
			onStopClicked(evt);
		else if (source == muteButton)
			onMuteClicked(evt);
		else if (source == unmuteButton)
			onUnmuteClicked(evt);
	}

	public void onUrlChanged() {
		// do nothing
	}

	private void buildButtons() {
		// unterkomponenten anlegen
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		Container rahmen =new FixedSizePanel();
		rahmen.setLayout(null);
		add(rahmen);
		
		
		Image[] images = ImageLoader.loadImages(true);
		int yPos = 2;
		playButton = new PictureButton(images, 0);
		rahmen.add(playButton);
		playButton.setLocation(2, yPos);
		playButton.addActionListener(this);

		pauseButton = new PictureButton(images, 4);
		rahmen.add(pauseButton);
		pauseButton.setLocation(2, yPos);
		pauseButton.addActionListener(this);
		pauseButton.setVisible(false);

		stopButton = new PictureButton(images, 8);
		rahmen.add(stopButton);
		stopButton.setLocation(18, yPos);
		stopButton.addActionListener(this);

		muteButton = new PictureButton(images, 12);
		rahmen.add(muteButton);
		muteButton.setLocation(37, yPos);
		muteButton.addActionListener(this);

		unmuteButton = new PictureButton(images, 16);
		rahmen.add(unmuteButton);
		unmuteButton.setLocation(37, yPos);
		unmuteButton.addActionListener(this);
	}

	public void bind(PlayerControl r, boolean enabled) {
		super.bind(r, enabled);
		
		buildButtons();
	}

	public void syncFromPlayer() {
		updateState(super.control.getState());
		updateMute(super.control.getMute());
	}

	/**
	 * Gets called when the mute button gets pressed.
	 * @param evt 
	 */
	private void onMuteClicked(ActionEvent evt) {
		super.control.setMute(true);
	}

	/**
	 * Gets called when the unmute button gets pressed.
	 * @param evt 
	 */
	private void onUnmuteClicked(ActionEvent evt) {
		super.control.setMute(false);
	}

	public PlayerListener createListener() {
		// Syncs the buttons first, then returns a listener that either defers each update to the
		// AWT event queue or applies it on the calling thread, depending on isEventQueueOk.
		syncFromPlayer();
		if (isEventQueueOk())
			return new EventQueuePlayerListener();
		return new DirectPlayerListener();
	}

	class DirectPlayerListener extends PlayerAdapter {
		public void changedState(int state) {
			updateState(state);
		}

		public void muteChanged(boolean mute) {
			updateMute(mute);
		}

		public void urlChanged(String url) {
			onUrlChanged();
		}
	}

	class EventQueuePlayerListener extends PlayerAdapter {
		public void changedState(final int state) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					updateState(state);
				}
			});
		}

		public void muteChanged(final boolean mute) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					updateMute(mute);
				}
			});
		}

		public void urlChanged(String url) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					onUrlChanged();
				}
			});
		}
	}

	private void showInitialState() {
		// State 0: play is enabled only when playInClosed allows it, and stop and pause are
		// disabled.
		stopButton.setEnabled(false);
		playButton.setEnabled(super.playInClosed);
		pauseButton.setEnabled(false);
		playButton.setVisible(true);
		pauseButton.setVisible(false);
		playButton.setBlinking(false);
	}

	private void updateMute(boolean mute) {
		muteButton.setVisible(!mute);
		unmuteButton.setVisible(mute);
	}

	private void showPausedState() {
		stopButton.setEnabled(true);
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		playButton.setVisible(true);
		pauseButton.setVisible(false);
		playButton.setBlinking(true);
	}

	public void refresh() {
		// Play is re-enabled or disabled from playInClosed only in state 0; other states keep
		// their buttons.
		if (super.control.getState() == 0)
			playButton.setEnabled(super.playInClosed);
	}

	private void showPlayingState() {
		stopButton.setEnabled(true);
		playButton.setEnabled(false);
		// Pause is enabled only when the control can pause; otherwise its enabled flag stays as it
		// was.
		if (super.control.canPause())
			pauseButton.setEnabled(true);
		playButton.setVisible(false);
		pauseButton.setVisible(true);
		playButton.setBlinking(false);
	}

	private void updateState(int state) {
		// States outside 0 to 3 leave the buttons untouched.
		switch (state) {
		case 0:
			showInitialState();
			break;
		case 1:
			showStoppedState();
			break;
		case 2:
			showPlayingState();
			break;
		case 3:
			showPausedState();
			break;
		}
	}

	private void showStoppedState() {
		stopButton.setEnabled(false);
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		playButton.setVisible(true);
		pauseButton.setVisible(false);
		playButton.setBlinking(false);
	}

	/**
	 * Gets called when the user presses the stop button.
	 * @param evt 
	 */
	private void onStopClicked(ActionEvent evt) {
		try {
			// The buttons change only after stop returns; an IOException leaves them as they were.
			super.control.stop();
			showStoppedState();
		} catch (IOException e) {
		}
	}

	/**
	 * Gets called when the user presses the pause button.
	 * @param evt 
	 */
	private void onPauseClicked(ActionEvent evt) {
		try {
			super.control.pause();
			showPausedState();
		} catch (IOException e) {
		}
	}

	/**
	 * Gets called when the user presses the play button.
	 * @param evt 
	 */
	private void onPlayClicked(ActionEvent evt) {
		try {
			// From state 0 the buttons are left for the state callback to update. From state 1
			// play starts, from state 3 it resumes, and in state 2 nothing happens.
			int state = super.control.getState();
			if (state == 0) {
				super.control.start();
			} else if (state == 1) {
				super.control.start();
				showPlayingState();
			} else if (state == 3) {
				super.control.resume();
				showPlayingState();
			}
		} catch (IOException e) {
		}
	}
	
	private static class FixedSizePanel extends Panel{
		
		/**
		 * The same 55 by 20 size is reported as minimum, preferred and maximum, so the layout
		 * keeps the button frame at that size.
		 */
		public Dimension size =new Dimension(55,20);

		/* (non-Javadoc)
		 * @see java.awt.Component#getMaximumSize()
		 */
		public Dimension getMaximumSize() {
			return size;
		}
		/* (non-Javadoc)
		 * @see java.awt.Component#getMinimumSize()
		 */
		public Dimension getMinimumSize() {
			return size;
		}
		/* (non-Javadoc)
		 * @see java.awt.Component#getPreferredSize()
		 */
		public Dimension getPreferredSize() {
			return size;
		}

	}
}
