/*
 * Paints a rectangle from the origin to this.x by this.y pixels: a background color fill, then the
 * image stretched to that same size, with rendering quality raised only for the duration of the
 * call and the previous hint put back afterwards.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Displays an image and/or a background color at a particular size. */
public final class ImageShape extends ImageWidget {
	public void draw(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		Object savedRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		// The background is filled when there is no image, or once the image is loaded.
		if ((this.image == null) || (this.loaded)) {
			g2.setColor(this.background);
			g2.fillRect(0, 0, this.x, this.y);
		}
		if (this.image != null)
			g2.drawImage(this.image, 0, 0, this.x, this.y, null);

		g2.setRenderingHint(RenderingHints.KEY_RENDERING, savedRenderingHint);
	}
}
