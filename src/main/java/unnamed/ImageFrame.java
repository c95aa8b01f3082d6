/*
 * Abstract frame pairing an AWT Image with an int pixel array; subclasses supply render.
 */
package unnamed;

import java.awt.Image;

public abstract class ImageFrame
{
	private int width, height;
	private Image image;
	private int[] pixels;
	
	public final int[] getPixels()
	{
		return this.pixels;
	}
	
	public final Image getImage()
	{
		return this.image;
	}
	
	abstract public void render();
	
	/**
	 * Allocates a fresh w*h array and drops the old pixels; for example, 320 by 240 gives 76800
	 * ints.
	 */
	public void setSize(final int w, final int h)
	{
		this.width = w;
		this.height = h;
		this.pixels = new int[w*h];
	}
	
	public final void setImage(final Image image)
	{
		this.image = image;
	}
}
