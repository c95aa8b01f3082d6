package unnamed;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

public class ImageLoader {
	// five buttons (play, pause, stop, mute, unmute), each in four states (normal, pressed, hover, disabled)
	private static final String[] BUTTONS = { "play", "pause", "stop", "mute", "unmute" };
	private static final String[] STATES = { "normal", "pressed", "hover", "disabled" };

	public static Image[] loadImages(boolean flag) {
		return load("", flag, 16);
	}

	/**
	 * Loads the button images unnamed/buttons{size}/{prefix}{button}_{state}.png from the class path,
	 * in the order PictureButton takes them (four states per button); waits until they are loaded if wait is set.
	 */
	public static Image[] load(String prefix, boolean wait, int size) {
		Image[] images = new Image[BUTTONS.length * STATES.length];
		MediaTracker tracker = new MediaTracker(new Canvas());
		for (int i = 0; i < images.length; i++) {
			String name = "buttons" + size + "/" + prefix + BUTTONS[i / 4] + "_" + STATES[i % 4] + ".png";
			images[i] = Toolkit.getDefaultToolkit().createImage(ImageLoader.class.getResource(name));
			tracker.addImage(images[i], i);
		}
		if (wait) {
			try {
				tracker.waitForAll();
			} catch (InterruptedException e) {
			}
		}
		return images;
	}
}
