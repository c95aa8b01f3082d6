package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;

public class AvcDecoder
					extends ThreadedDecoder
					implements VideoFrameSource
{
  public AvcDecoder(RingBufferStream stream, ChannelManager clock, ExtendedSource obs, SequenceBlock cfg)
					throws IOException
  {
    super(stream, clock, obs);
    needsSetup = true;
    raw = true;
    observer = obs;
    this.stream = stream;
    this.clock = clock;
    streamId = stream.streamId();
    config = cfg;
    setSleepInterval(32L);
    try
    {
      codec = (VideoCodec)codecClass.newInstance();
      codec.reset();
      codec.setAutoPlay(cfg.getPayload().getShape().getBody().isDefault());
    }
    catch (Throwable _ex) { }
    start((String)null);
  }

  public void decode(SampleBuffer frame)
  {
    inputCount++;
    byte buffer[] = frame.data;
    int head = 0;
    int tail = frame.offset;
    
    try
    {
      start = clock.computeWait(frame.startTime, streamId);
      try
      {
        if (needsSetup)
        {
          ConfigWrapper configdescriptor = config.getPayload().getShape();
          
          byte spsData[] = new byte[configdescriptor.getSize()];
          BitStream bitreader = new BitStream(spsData);
          configdescriptor.write(bitreader);
          bitreader.flush();
          
          raw = !codec.decodeInto(spsData, 0, spsData.length);
          // skip headers in front of the first 00 00 01 B6 start code
          if (buffer[0] == 0 && buffer[1] == 0 && buffer[2] == 1 && buffer[3] == -80)
          {
            if (raw)
            {
              head = spsData.length;
            }
            else
            {
              for (head = 4; head + 4 < tail && (buffer[head] != 0 || buffer[head + 1] != 0 || buffer[head + 2] != 1 || buffer[head + 3] != -74); head++) { }
            }
            tail -= head;
          }
          codec.getFrameCount();
          needsSetup = false;
        }
        
        if (!raw && buffer[head + 3] == -80 && buffer[head + 2] == 1 && buffer[head + 1] == 0 && buffer[head] == 0)
        {
          for (head = 4; head + 4 < tail && (buffer[head] != 0 || buffer[head + 1] != 0 || buffer[head + 2] != 1 || buffer[head + 3] != -74); head++) { }
          tail -= head;
        }
        
        int level = 0;
        skip = false;
        if (!raw)
        {
          level = buffer[4] >> 6 & 3;
        }
        else
        {
            level = buffer[4] >> 1 & 1 | buffer[5] >> 4 & 2;
            if(level > 1)
            {
              level &= 2;
            }
        }

        if (level == 0)
          delaying = false;
        if (!delaying && start > -250L || inputCount < 100)
        {
          if (level == 2)
            skip = true;
          else
            codec.read(buffer, head, tail);
        }
        else
        {
          delaying = true;
        }
      }
      catch (Exception ignored)
      {
      }
      if (!frameRendered)
      {
        frameRendered = true;
        skipAlt = true;
        Dimension dimension = codec.getPreferredSize();
        Dimension dimension1 = codec.getSize();
        observer.apply(new Insets(dimension.width, dimension.height, dimension1.width, dimension1.height), this);
      }
    }
    catch (Exception ignored)
    {
    }
  }

  public boolean shouldDeliver()
  {
    boolean flag = false;
    if (skipAlt)
    {
      skipAlt = false;
      flag = true;
    }
    else
    if (!skip && !delaying && frameRendered && start > lateThreshold)
      flag = true;
    if (flag)
      frameCount++;
    return flag;
  }

  public ChannelBuffers getChannelData()
  {
    return codec.getDirtyRegion();
  }

  public boolean fillSamples(int[] samples)
  {
    return codec.requiresRedraw(samples);
  }

  public boolean hasMore()
  {
    return false;
  }

  public boolean isEnded()
  {
    return true;
  }

  public static void loadCodecClass()
  {
    if (codecClassLoaded)
      return;
    codecClassLoaded = true;
    if (codecClass == null)
      try
      {
        Class k = DecoderFrameSource.class;
        k.newInstance();
        codecClass = k;
      }
      catch (Exception _ex) { }
  }

  public void stop()
  {
    super.stop();
  }

  private ExtendedSource observer;
  private ChannelManager clock;
  private RingBufferStream stream;
  private SequenceBlock config;
  private boolean needsSetup;
  private boolean raw;
  public int streamId;
  private VideoCodec codec;
  private int frameCount;
  private int inputCount;
  private static long lateThreshold = 0L;
  private boolean frameRendered;
  private long start;
  private boolean skipAlt;
  private boolean skip;
  private boolean delaying;
  private static Class codecClass;
  private static boolean codecClassLoaded;

  static 
  {
      codecClass = null;
      codecClassLoaded = false;
      loadCodecClass();
  }
  
}
