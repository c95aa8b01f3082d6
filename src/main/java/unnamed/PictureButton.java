/*
 * An AWT component that draws one of four images (normal, pressed, hover, disabled) according to
 * mouse state and the enabled flag, and fires an action when the mouse is released over it. Its
 * size is fixed to that of the normal image. An optional blink thread alternates the normal and
 * hover images every half second while the pointer is outside the button.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PictureButton extends Component implements MouseListener, Runnable {
	private Image normalImage;
	private Image pressedImage;
	private Image hoverImage;
	private Image disabledImage;
	private int width;
	private int height;
	/**
	 * 0 shows the normal image, 1 the pressed image and 2 the hover image; this is only used while
	 * the button is enabled and not blinking.
	 */
	private int state;
	private boolean hovered;
	private boolean pressed;
	private boolean blinking;
	private boolean blinkOn;
	private Thread blinkThread;
	private long blinkDelay;
	private ActionListener actionListener;

	/**
	 * The constructor blocks until all four images have loaded. If it is interrupted, the normal
	 * image's size may still be unknown, and AWT then reports -1 for width and height.
	 */
	public PictureButton(Image normal, Image down, Image hover, Image disabled) {
		this.normalImage = normal;
		this.pressedImage = down;
		this.hoverImage = hover;
		this.disabledImage = disabled;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(normal, 0);
		tracker.addImage(down, 1);
		tracker.addImage(hover, 2);
		tracker.addImage(disabled, 3);

		try {
			tracker.waitForAll();
		} catch (InterruptedException e) {
			;
		}

		this.width = normal.getWidth(this);
		this.height = normal.getHeight(this);
		this.setSize(this.width, this.height);
		this.addMouseListener(this);
	}

	/**
	 * This takes four consecutive images in the order normal, pressed, hover, disabled. With the
	 * `ImageLoader` layout, an offset of 8 selects the three-state set of the third button,
	 * "stop".
	 */
	public PictureButton(Image[] images, int offset) {
		this(images[offset + 0], images[offset + 1], images[offset + 2], images[offset + 3]);
	}

	/**
	 * The multicaster chains listeners, so each added listener receives every action.
	 */
	public synchronized void addActionListener(ActionListener listener) {
		this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
	}

	/**
	 * Minimum, maximum and preferred sizes are all the normal image's size, so layouts cannot
	 * stretch the button.
	 */
	public Dimension getMaximumSize() {
		return this.getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	public Dimension getPreferredSize() {
		return new Dimension(this.width, this.height);
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
		this.hovered = true;
		if(this.isEnabled()) {
			this.state = 2;
			this.repaint();
		}

	}

	public void mouseExited(MouseEvent event) {
		this.hovered = false;
		if(this.isEnabled()) {
			this.state = 0;
			this.repaint();
		}

	}

	public void mousePressed(MouseEvent event) {
		this.pressed = true;
		if(this.isEnabled()) {
			this.state = 1;
			this.repaint();
		}

	}

	/**
	 * The action fires only if the pointer is still over the button on release, so dragging off
	 * cancels the click. A disabled button never fires.
	 */
	public void mouseReleased(MouseEvent event) {
		this.pressed = false;
		if(this.isEnabled()) {
			this.state = 0;
			this.repaint();
			if(this.hovered) {
				this.fireAction();
			}
		}

	}

	public void paint(Graphics graphics) {
		Image image = null;
		if(this.isEnabled()) {
			// Blinking overrides the state image only while the pointer is outside; hovering shows
			// the normal state logic again.
			if(this.blinking && !this.hovered) {
				image = this.blinkOn?this.normalImage:this.hoverImage;
			} else {
				switch(this.state) {
				case 0:
					image = this.normalImage;
					break;
				case 1:
					image = this.pressedImage;
					break;
				case 2:
					image = this.hoverImage;
				}
			}
		} else {
			image = this.disabledImage;
		}

		if(image != null) {
			graphics.drawImage(image, 0, 0, this);
		}

	}

	public void fireAction() {
		if(this.actionListener != null) {
			// 1001 is `ActionEvent.ACTION_PERFORMED`.
			this.actionListener.actionPerformed(new ActionEvent(this, 1001, "PictureButton Action"));
		}

	}

	public void run() {
		while(this.blinking) {
			try {
				// A thread that is no longer the current `blinkThread` exits. This covers
				// stopping, which sets `blinkThread` to null, and a restart, which replaces it.
				if(Thread.currentThread() != this.blinkThread) {
					break;
				}

				Thread.sleep(499L);
				this.blinkOn = !this.blinkOn;
				this.repaint();
			} catch (InterruptedException e) {
				;
			}
		}

	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.repaint();
	}

	public void setBlinking(boolean on) {
		this.startBlink(on, 500);
	}

	/**
	 * Starting while already blinking does nothing. Because `blinkOn` starts false, the hover
	 * image shows first and the normal image appears after the first toggle.
	 */
	public void startBlink(boolean on, int delay) {
		if(on) {
			if(!this.blinking) {
				this.blinkDelay = (long)delay;
				this.blinking = true;
				this.blinkOn = false;
				this.blinkThread = new Thread(this);
				this.blinkThread.start();
			}
		} else {
			// Stopping only clears the flags; the running thread ends after its current sleep, and
			// the repaint restores the normal state image.
			this.blinking = false;
			this.blinkThread = null;
			this.repaint();
		}

	}
}
