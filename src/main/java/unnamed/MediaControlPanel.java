/*
 * Builds an AWT control bar for a PlayerControl: a play/pause toggle, stop, a mute/unmute toggle,
 * position and duration labels and a progress bar. Clicks call the control and then set the
 * buttons for the new state. Player events return through the listener from createListener and
 * reach applyState, updateProgress and setMuteButtons, either on the calling thread or through the
 * AWT event queue. bind must run first, because it builds the widgets that every other method
 * uses.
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

public class MediaControlPanel extends PlayerControlPanel implements ActionListener {
  private PictureButton playButton;
  private PictureButton pauseButton;
  private PictureButton stopButton;
  private PictureButton muteButton;
  private PictureButton unmuteButton;
  private TimeLabel positionLabel;
  private TimeLabel durationLabel;
  private ProgressBar progressBar;

  /**
   * These static helpers let the inner listener classes reach the private update methods.
   */
  public static void updateState(MediaControlPanel panel, int state) {
    panel.applyState(state);
  }

  public static void updateTime(MediaControlPanel panel, long time) {
    panel.updateProgress(time);
  }

  public static void updateMute(MediaControlPanel panel, boolean muted) {
    panel.setMuteButtons(muted);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == playButton) {
      onPlayClicked(event);
    } else if (source == pauseButton) {
      onPauseClicked(event);
    } else if (source == stopButton) {
      onStopClicked(event);
    } else if (source == muteButton) {
      muteAudio(event);
    } else if (source == unmuteButton) {
      unmuteAudio(event);
    }
  }

  /**
   * Refreshes the duration label and the progress bar's length.
   */
  public void e() {
    updateDuration();
  }

  private void buildControls() {
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    Container container = new ControlBox();
    // The null layout places each widget at the fixed coordinates set below, inside a ControlBox
    // of 160 × 22.
    container.setLayout(null);
    add(container);
    Image[] images = ImageLoader.loadImages(true);
    playButton = new PictureButton(images, 0);
    container.add(playButton);
    playButton.setLocation(2, 3);
    playButton.addActionListener(this);
    // Pause shares play's position and starts hidden; the two are swapped through setVisible, as
    // are mute and unmute.
    pauseButton = new PictureButton(images, 4);
    container.add(pauseButton);
    pauseButton.setLocation(2, 3);
    pauseButton.addActionListener(this);
    pauseButton.setVisible(false);
    stopButton = new PictureButton(images, 8);
    container.add(stopButton);
    stopButton.setLocation(18, 3);
    stopButton.addActionListener(this);
    muteButton = new PictureButton(images, 12);
    container.add(muteButton);
    muteButton.setLocation(37, 3);
    muteButton.addActionListener(this);
    unmuteButton = new PictureButton(images, 16);
    container.add(unmuteButton);
    unmuteButton.setLocation(37, 3);
    unmuteButton.addActionListener(this);
    positionLabel = new TimeLabel();
    container.add(positionLabel);
    positionLabel.setLocation(57, 2);
    durationLabel = new TimeLabel();
    container.add(durationLabel);
    durationLabel.setLocation(109, 2);
    durationLabel.setActive(false);
    progressBar = new ProgressBar();
    container.add(progressBar);
    progressBar.setLocation(57, 16);
  }

  public void bind(PlayerControl control, boolean enabled) {
    super.bind(control, enabled);
    buildControls();
  }

  /**
   * Brings every widget in line with the control's current state; the duration is read only when
   * the state is not 0.
   */
  public void f() {
    applyState(super.control.getState());
    updateProgress(super.control.getTime());
    if (super.control.getState() != 0) e();
    setMuteButtons(super.control.getMute());
  }

  private void muteAudio(ActionEvent event) {
    super.control.setMute(true);
  }

  private void unmuteAudio(ActionEvent event) {
    super.control.setMute(false);
  }

  public PlayerListener createListener() {
    // Syncs the widgets first, so the panel is current before any event arrives.
    f();
    if (isEventQueueOk()) {
      return new EventQueueListener();
    }
    return new SameThreadListener();
  }

  private void onPauseClicked(ActionEvent event) {
    try {
      super.control.pause();
      showPausedState();
    } catch (IOException ignored) {
    }
  }

  private void onPlayClicked(ActionEvent event) {
    try {
      int state = super.control.getState();
      // State 0 starts playback without changing the buttons, which wait for the state event;
      // state 2 does nothing.
      if (state == 0) {
        super.control.start();
      } else if (state == 1) {
        super.control.start();
        showPlayingState();
      } else if (state == 3) {
        super.control.resume();
        showPlayingState();
      }
    } catch (IOException ignored) {
    }
  }

  private void resetControls() {
    stopButton.setEnabled(false);
    // In state 0, play is enabled only when playInClosed allows it.
    playButton.setEnabled(super.playInClosed);
    pauseButton.setEnabled(false);
    playButton.setVisible(true);
    pauseButton.setVisible(false);
    playButton.setBlinking(false);
    updateProgress(0L);
    updateDuration();
  }

  private void updateDuration() {
    if (super.control.hasDuration()) {
      durationLabel.setTime(super.control.getDuration());
      progressBar.setDuration(super.control.getDuration());
    } else {
      // Without a duration the label is deactivated and the bar is given -1.
      durationLabel.setActive(false);
      progressBar.setDuration(-1L);
    }
  }

  private void setMuteButtons(boolean muted) {
    muteButton.setVisible(!muted);
    unmuteButton.setVisible(muted);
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
    if (super.control.getState() == 0) {
      playButton.setEnabled(super.playInClosed);
    }
  }

  private void showPlayingState() {
    stopButton.setEnabled(true);
    playButton.setEnabled(false);
    // Pause is enabled only when the control can pause; otherwise it keeps its earlier enabled
    // state.
    if (super.control.canPause()) {
      pauseButton.setEnabled(true);
    }
    playButton.setVisible(false);
    pauseButton.setVisible(true);
    playButton.setBlinking(false);
  }

  private void applyState(int state) {
    // State codes 0 to 3 select the closed, stopped, playing and paused layouts; any other code
    // changes nothing.
    switch (state) {
      case 0 -> resetControls();
      case 1 -> showStoppedState();
      case 2 -> showPlayingState();
      case 3 -> showPausedState();
    }
  }

  private void showStoppedState() {
    stopButton.setEnabled(false);
    playButton.setEnabled(true);
    pauseButton.setEnabled(false);
    playButton.setVisible(true);
    pauseButton.setVisible(false);
    playButton.setBlinking(false);
    updateDuration();
  }

  private void updateProgress(long position) {
    positionLabel.setTime(position);
    progressBar.setPosition(position);
  }

  private void onStopClicked(ActionEvent event) {
    try {
      super.control.stop();
      showStoppedState();
    } catch (IOException ignored) {
    }
  }

  private static class ControlBox extends Panel {
    /**
     * Returned as the minimum, preferred and maximum size, so FlowLayout always gives the box 160
     * × 22.
     */
    public Dimension size = new Dimension(160, 22);

    public Dimension getMaximumSize() {
      return size;
    }

    public Dimension getMinimumSize() {
      return size;
    }

    public Dimension getPreferredSize() {
      return size;
    }
  }

  class SameThreadListener extends PlayerAdapter {
    private final MediaControlPanel owner;

    public SameThreadListener() {
      owner = MediaControlPanel.this;
    }

    /**
     * Runs on whichever thread delivers the player events.
     */
    public void changedState(int state) {
      updateState(owner, state);
    }

    public void muteChanged(boolean muted) {
      updateMute(owner, muted);
    }

    public void playerTime(long position) {
      updateTime(owner, position);
    }

    public void urlChanged(String url) {
      owner.e();
    }
  }

  // Forwards player events to the AWT event thread
  class EventQueueListener extends PlayerAdapter {
    private final MediaControlPanel owner;

    public EventQueueListener() {
      owner = MediaControlPanel.this;
    }

    /**
     * Used by the queued Runnables to reach the panel from the listener.
     */
    public static MediaControlPanel getOwner(EventQueueListener listener) {
      return listener.owner;
    }

    public void changedState(final int state) {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          updateState(getOwner(EventQueueListener.this), state);
        }
      });
    }

    public void muteChanged(final boolean muted) {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          updateMute(getOwner(EventQueueListener.this), muted);
        }
      });
    }

    public void playerTime(final long position) {
      EventQueue.invokeLater(new Runnable() {
        // The initializer stores the listener and position in the Runnable at creation, for use
        // later on the event thread.
        private final EventQueueListener listener;
        private final long time;

        {
          listener = EventQueueListener.this;
          time = position;
        }

        public void run() {
          updateTime(getOwner(listener), time);
        }
      });
    }

    public void urlChanged(String url) {
      EventQueue.invokeLater(new Runnable() {
        private final EventQueueListener listener;

        {
          listener = EventQueueListener.this;
        }

        public void run() {
          getOwner(listener).e();
        }
      });
    }
  }
}
