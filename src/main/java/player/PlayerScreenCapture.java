package player;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This interface allows to execute a screenshot operation on the player.
 * 
 * 
 */
public interface PlayerScreenCapture {
	
	/**
	 * This format is bmp.
	 */
	public static final String FORMAT_BMP = "bmp";
	
	/**
	 * This format is jpg.
	 */
	public static final String FORMAT_JPG = "jpg";
	
	/**
	 * This format is png.
	 */
	public static final String FORMAT_PNG = "png";
	
	/**
	 * This method returns the screen-shot height.
	 * 
	 * @return the screen-shot height.
	 */
	public int getHeight();
	
	/**
	 * This method returns the array of pixels composing the screen-shot image.
	 * 
	 * @return the array of pixels composing the screen-shot image.
	 */
	public int[] getPixels();
	
	/**
	 * This method returns the screen-shot width.
	 * 
	 * @return the screen-shot width.
	 */
	public int getWidth();
	
	/**
	 * This method sends on the passed OutputStream the screen-shot image.
	 * 
	 * @param out is the OutputStream where the screen-shot image will be sent.
	 * 
	 * @exception IOException if there is a problem written the image into the output stream.
	 */
	public void write(OutputStream out) throws IOException;
	
	/**
	 * This method sends on the passed OutputStream the screen-shot image.
	 * 
	 * @param format is the stream format. It should be in the list returned by getScreenCaptureFormats.
	 * @param out is the OutputStream where the screen-shot image will be sent.
	 * 
	 * @exception IOException if there is a problem written the image into the output stream.
	 */
	public void write(String format, OutputStream out) throws IOException;
}
