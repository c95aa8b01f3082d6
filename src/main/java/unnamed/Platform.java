/*
 * Caches facts about the running Java environment in static fields: a vendor code taken from the
 * java.vendor property, and whether certain optional classes can be loaded. Each cached probe runs
 * once per flag; the graphics, sound, JPEG and Image I/O probes set their checked flag before
 * probing, so an exception leaves the answer false from then on. hasHelper keeps no cache and
 * probes on every call.
 */
package unnamed;

public class Platform
{
	private static int		vendor;
	private static boolean	vendorChecked			= false;

	private static boolean	graphicsAvailable		= false;

	private static boolean	graphicsChecked			= false;

	private static boolean	soundAvailable			= false;

	private static boolean	soundChecked			= false;

	private static boolean	jpegAvailable			= false;

	private static boolean	jpegChecked				= false;

	private static boolean	imageIoAvailable		= false;

	private static boolean	imageIoChecked			= false;

	/**
	 * Matches the lowercased java.vendor against five substrings in order, giving codes 1 to 5; no
	 * match or a missing property leaves 0.
	 */
	public static int getVendor()
	{
		if (!vendorChecked)
		{
			String javaVendor = System.getProperty("java.vendor");
			if (javaVendor != null)
			{
				String tmp = javaVendor.toLowerCase();
				if (tmp.indexOf("microsoft") != -1)
				{
					vendor = 1;
				}
				else if (tmp.indexOf("netscape") != -1)
				{
					vendor = 2;
				}
				else if (tmp.indexOf("sun") != -1)
				{
					vendor = 3;
				}
				else if (tmp.indexOf("symantec") != -1)
				{
					vendor = 4;
				}
				else if (tmp.indexOf("webgain") != -1)
				{
					vendor = 5;
				}
			}
			vendorChecked = true;
		}
		return vendor;
	}

	public static boolean hasImageIo()
	{
		if (!imageIoChecked)
		{
			imageIoChecked = true;
			try
			{
				Class.forName("javax.imageio.ImageReader");
				imageIoAvailable = true;
			}
			catch (Exception e)
			{
			}
		}
		return imageIoAvailable;
	}

	public static boolean hasGraphics()
	{
		if (!graphicsChecked)
		{
			// The flag is set before probing, so a failing probe still counts as checked and the
			// result stays false.
			graphicsChecked = true;
			try
			{
				Class.forName("java.awt.Graphics2D");
				Class.forName("java.awt.geom.AffineTransform");
				graphicsAvailable = true;
			}
			catch (Exception e)
			{
			}
		}
		return graphicsAvailable;
	}

	public static boolean hasSound()
	{
		if (!soundChecked)
		{
			soundChecked = true;
			try
			{
				Class.forName("javax.sound.sampled.DataLine");
				// without a sound device javax.sound has no line to play on
				soundAvailable = javax.sound.sampled.AudioSystem.isLineSupported(
						new javax.sound.sampled.Line.Info(javax.sound.sampled.SourceDataLine.class));
			}
			catch (Exception e)
			{
			}
		}
		return soundAvailable;
	}

	public static boolean hasJpeg()
	{
		if (!jpegChecked)
		{
			jpegChecked = true;
			try
			{
				Class.forName("com.sun.image.codec.jpeg.JPEGImageDecoder");
				jpegAvailable = true;
			}
			catch (Exception e)
			{
			}
		}
		return jpegAvailable;
	}

	/**
	 * Not cached: each call loads PerfClock, creates an instance and calls currentMillis. Catching
	 * Throwable also turns linkage errors into false.
	 */
	public static boolean hasHelper()
	{
		boolean result = false;
		try
		{
			Clock c = (Clock) Class.forName("unnamed.PerfClock").newInstance();
			c.currentMillis();
			result = true;
		}
		catch (Throwable x)
		{
		}
		return result;
	}

	public static boolean isMicrosoft()
	{
		return getVendor() == 1;
	}

	public static boolean isNetscape()
	{
		return getVendor() == 2;
	}
}
