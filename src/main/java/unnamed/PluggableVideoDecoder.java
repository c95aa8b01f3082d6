package unnamed;

import java.awt.Image;
import java.io.IOException;

public class PluggableVideoDecoder
					extends BaseTrack
					implements Decodable
{
  public PluggableVideoDecoder(StreamSource streamsource, Clock clock, ExtendedSource observer1)
  {
    super(streamsource, clock, observer1);
    w = -1;
    h = -1;
    observer = observer1;
    observer.apply(null, this);
    try
    {
      plugin = (CodecPlugin)pluginClass.newInstance();
      plugin.reset();
      plugin.setObserver(null);
    }
    catch (Throwable _ex) { }
    start((String)null);
  }

  public void decode(EncodedFrame frame)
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

  public static void loadPluginClass()
  {
    if (pluginChecked)
      return;
    pluginChecked = true;
    if (pluginClass == null && NativeSupport.hasJpeg())
      try
      {
        Class class1 = Class.forName("I4mn");
        CodecPlugin codecplugin2 = (CodecPlugin)class1.newInstance();
        if (codecplugin2.isAvailable())
          pluginClass = class1;
      }
      catch (Exception _ex) { }
    if (pluginClass == null && NativeSupport.hasImageIo())
      try
      {
        Class class2 = Class.forName("I4mo");
        CodecPlugin codecplugin2 = (CodecPlugin)class2.newInstance();
        if (codecplugin2.isAvailable())
          pluginClass = class2;
      }
      catch (Exception _ex) { }
    if (pluginClass == null && NativeSupport.hasGraphics())
      try
      {
        Class class3 = Class.forName("I4mp");
        CodecPlugin codecplugin3 = (CodecPlugin)class3.newInstance();
        if (codecplugin3.isAvailable())
          pluginClass = class3;
      }
      catch (Exception _ex) { }
    if (pluginClass == null)
      try
      {
        Class class4 = Class.forName("I4ms");
        CodecPlugin codecplugin4 = (CodecPlugin)class4.newInstance();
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
  private CodecPlugin plugin;
  private ExtendedSource observer;
  private static Class pluginClass = null;
  private static boolean pluginChecked = false;

  static 
  {
      loadPluginClass();
  }
}
