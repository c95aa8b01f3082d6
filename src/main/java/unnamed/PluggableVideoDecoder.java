/*
 * Decodes frame samples into AWT images with an ImageDecoder class picked once, in the static
 * initializer. decode stores the image and the size and alpha flags that the Decodable getters
 * return. The constructor registers with the observer and then calls start.
 */
package unnamed;

import java.awt.Image;
import java.io.IOException;

public class PluggableVideoDecoder
					extends ThreadedDecoder
					implements Decodable
{
  /**
   * Width and height are -1 until the first decode. Any failure while creating the plugin is
   * caught, leaving plugin null.
   */
  public PluggableVideoDecoder(RingBufferStream streamsource, ChannelManager clock, ExtendedSource observer1)
  {
    super(streamsource, clock, observer1);
    w = -1;
    h = -1;
    observer = observer1;
    observer.apply(null, this);
    try
    {
      plugin = (ImageDecoder)pluginClass.newInstance();
      plugin.reset();
      plugin.setObserver(null);
    }
    catch (Throwable _ex) { }
    start((String)null);
  }

  /**
   * If decoding throws IOException, the previous image is kept, but the size and flags are still
   * read from the plugin.
   */
  public void decode(SampleBuffer frame)
  {
    try
    {
      image = plugin.decode(frame.data, 0, frame.data.length);
    }
    catch (IOException _ex) { }
    h = plugin.getHeight();
    w = plugin.getWidth();
    alpha = plugin.hasAlpha();
    opaque = plugin.isOpaque();
  }

  public int getHeight()
  {
    return h;
  }

  public Image getImage()
  {
    return image;
  }

  public int getWidth()
  {
    return w;
  }

  public boolean hasAlpha()
  {
    return alpha;
  }

  public boolean isOpaque()
  {
    return opaque;
  }

  /**
   * The pluginChecked flag makes this run only once. Candidates are tried in order: JpegDecoder,
   * ImageIoJpegDecoder, ToolkitBufferedDecoder and then ToolkitDecoder. The first one that is
   * available is kept, and exceptions skip a candidate.
   */
  public static void loadPluginClass()
  {
    if (pluginChecked)
      return;
    pluginChecked = true;
    if (pluginClass == null && Platform.hasJpeg())
      try
      {
        Class class1 = JpegDecoder.class;
        ImageDecoder codecplugin2 = (ImageDecoder)class1.newInstance();
        if (codecplugin2.isAvailable())
          pluginClass = class1;
      }
      catch (Exception _ex) { }
    if (pluginClass == null && Platform.hasImageIo())
      try
      {
        Class class2 = ImageIoJpegDecoder.class;
        ImageDecoder codecplugin2 = (ImageDecoder)class2.newInstance();
        if (codecplugin2.isAvailable())
          pluginClass = class2;
      }
      catch (Exception _ex) { }
    if (pluginClass == null && Platform.hasGraphics())
      try
      {
        Class class3 = ToolkitBufferedDecoder.class;
        ImageDecoder codecplugin3 = (ImageDecoder)class3.newInstance();
        if (codecplugin3.isAvailable())
          pluginClass = class3;
      }
      catch (Exception _ex) { }
    if (pluginClass == null)
      try
      {
        Class class4 = ToolkitDecoder.class;
        ImageDecoder codecplugin4 = (ImageDecoder)class4.newInstance();
        if (codecplugin4.isAvailable())
          pluginClass = class4;
      }
      catch (Exception _ex) { }
  }

  private int w;
  private int h;
  private Image image;
  private boolean alpha;
  private boolean opaque;
  private ImageDecoder plugin;
  private ExtendedSource observer;
  private static Class pluginClass = null;
  private static boolean pluginChecked = false;

  static 
  {
      loadPluginClass();
  }
}
