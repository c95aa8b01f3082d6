/*
 * Adapts a TrackSampleStream to the parser interface by turning each SampleData into a
 * SampleBuffer whose start and end are ticks of the track timescale, counted from the first
 * sample. initialize must run first: it accepts only a TrackSampleStream, fetches its sample
 * description and timing table, and asks the container to estimate a bitrate when no table is
 * found. The format, rate and channel queries read the description when one exists and otherwise
 * fall back to the container.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class MediaTrackReader extends MediaParser {

  private TrackSampleStream trackStream;
  private Chunk sampleDesc;
  private SampleTable timing;

  private int maxSampleSize;

  private boolean firstSample = true;
  private double baseTime = 0;

  private int timescale;
  private boolean timescaleLoaded;

  public void close() throws IOException  {
    if (trackStream != null) {
      super.close();
      trackStream = null;
    }
  }

  public SampleBuffer readSample() throws IOException {

    if (trackStream == null) {
      throw new IOException();
    }

    try {

      SampleData sample = trackStream.nextSample();
      if (sample == null) {
        return null;
      }

      // Keep track of max sample size
      if (sample.size > maxSampleSize) {
        maxSampleSize = sample.size;
      }

      // Always start stream relative to 0
      if (firstSample) {
        // The base is the first sample's duration field, which the track stream fills with decode
        // time.
        baseTime = sample.duration;
        firstSample = false;
      }

      // Create SampleBuffer
      long startTime = Math.round((sample.time - baseTime) * getTimescale());
      long endTime = Math.round((sample.duration - baseTime) * getTimescale());

      if (sampleDesc != null) {
        return new SampleBuffer(
                    sample.data,
                    sample.size,
                    startTime,
                    endTime,
                    getTimescale(),
                    sample.sync,
                    sample.priority);
      }
      else {
        // Let the container post-process the raw sample data
        byte buf[] = sample.data;
        int bufSz = sample.size;
        byte tmp[] = trackStream.getContainer().stripStartCodes(
            trackStream.getTrackIndex(), buf, bufSz);
        // The size changes to the full length of the returned array only when stripStartCodes
        // returns a new array.
        if (tmp != buf) {
          buf = tmp;
          bufSz = buf.length;
        }

        return new SampleBuffer(
                    buf,
                    bufSz,
                    startTime,
                    endTime,
                    getTimescale(),
                    sample.sync,
                    sample.priority);
        }
    }
    catch (InvalidBoxException ex) {
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * Returns the largest sample size seen so far, seeded from the timing table in initialize.
   */
  public int getTrackCount() {
    return maxSampleSize;
  }

  private SampleTable loadTiming() {
    if (sampleDesc != null) {
      timing = sampleDesc.getSampleTable();
    }
    return timing;
  }

  public BytesAtom getFormat() {
    if (sampleDesc != null) {
      loadTiming();
      if (timing == null) {
        return null;
      }
      return timing.getDecoderConfig();
    }
    else {
      return trackStream.getContainer().createDecoder(trackStream.getTrackIndex());
    }
  }

  public int getSampleRate() {
    if (sampleDesc != null) {
      return sampleDesc.getObjectType();
    } else {
      return trackStream.getContainer().getObjectType(trackStream.getTrackIndex());
    }
  }

  public int getChannelCount() {
    if (sampleDesc != null) {
      return sampleDesc.getStreamType();
    } else {
      return trackStream.getContainer().getReferenceTypeOf(trackStream.getTrackIndex());
    }
  }

  public int getTimescale() {
    // Read once and cached; on InvalidBoxException 1000 is used, and the finally block marks it
    // loaded either way, so the track is not asked again.
    if (!timescaleLoaded) {
      try {
        timescale = trackStream.getTimescale();
      }
      catch (InvalidBoxException ex) {
        timescale = 1000;
      }
      finally {
        timescaleLoaded = true;
      }
    }
    return timescale;
  }

  public void initialize(int trackCount,
                         InputStream input) throws IOException {
    if (trackCount <= 0) {
      throw new IOException();
    }

    if (input == null) {
      throw new IOException();
    }

    if (!(input instanceof TrackSampleStream)) {
      throw new IOException();
    }

    trackStream = (TrackSampleStream)input;
    // trackStream is set before the parent initialize runs and before any query below uses it.
    super.initialize(trackCount, input);

    try {

      sampleDesc = trackStream.getSampleDescription();

      loadTiming();

      if (timing == null) {
        trackStream.getContainer().estimateBitrate(trackStream.getTrackIndex());
      }
      else {
        this.maxSampleSize = (int) timing.getMaxBitrate();
      }

    } // end try
    catch (Exception ex) {
      throw new IOException(ex.getMessage());
    } // end catch Exception
  }

}
