/*
 * Turns a hint track into a list of time-ordered samples that is built once, at construction. The
 * constructor checks the track id, then loadSamples reads every underlying track sample through
 * the parent's nextSample and splits each into TimedSample entries with addHintSamples. It sorts
 * those entries by time and groups neighbouring compatible ones into SampleData objects.
 * nextSample and reset then walk that list through the public index, and startTime and duration
 * come from its first and last elements.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class HintTrackStream extends TrackSampleStream {

  public int index = 0;
  public Vector samples = new Vector();
  private double startTime;
  private double duration;


  /**
   * Consecutive entries join the current FrameGroup while addIfCompatible accepts them; the first
   * entry it rejects closes that group and starts the next. loadSamples sorts the entries before
   * calling this.
   */
  private Vector groupSamples(TimedSample[] samples, int dataLength) throws InvalidBoxException, InvalidDataException {

    Vector result = new Vector();

    if (dataLength == 0) {
      throw new InvalidBoxException();
    }

    long curTime = samples[0].getTime();
    FrameElement curEntry = samples[0].getEntry();

    FrameGroup curGroup = new FrameGroup(curTime, curEntry, true);

    for (int i = 1; i < dataLength; i++) {

      long newTime = samples[i].getTime();
      FrameElement newEntry = samples[i].getEntry();

      if (!curGroup.addIfCompatible(newTime, newEntry)) {

        result.addElement(toSampleData(curGroup));

        // Start a new sample
        curGroup = new FrameGroup(newTime, newEntry);
      }
    } // end for

    result.addElement(toSampleData(curGroup));

    return result;
  }

  private TimedSample[] readTimedSamples() throws IOException, InvalidBoxException, InvalidDataException {
    Vector result = new Vector();

    SampleData sample;
    // Calls the parent's nextSample explicitly, because this class overrides nextSample to return
    // grouped samples.
    while ((sample = super.nextSample()) != null) {

      addHintSamples(sample, result);
    }

    TimedSample[] samples = new TimedSample[result.size()];
    result.copyInto(samples);

    return samples;
  }

  private SampleData toSampleData(FrameGroup frameGroup) throws InvalidDataException {

    byte[] data = frameGroup.toBytes();
    int dataLength = data.length;
    // Group timestamps are in milliseconds, so 2500 becomes 2.5 seconds, which is used for both
    // time fields.
    double time = frameGroup.getTimestamp() / 1000.0;
    return new SampleData(data, dataLength, time, time, frameGroup.isKeyFrame());
  }

  public double getDuration() {
    return duration;
  }

  /**
   * Returns milliseconds: 1000 plus 8000 times the first sample delta over the value read as
   * timescale. With sampleDelta 500 and timescale 8000 this gives 1000 + 4000000 / 8000 = 1500.
   */
  private long computeDelay(MediaFileReader file, Chunk sampleInfo) throws InvalidBoxException {

    // This is the delay between sending two packets
    int sampleDelta = file.getSampleDelta(sampleInfo.getId(), 0);
    SampleTable sampleTable = sampleInfo.getSampleTable();
    long timescale = sampleTable.getAvgBitrate();
    long duration = sampleTable.getMaxBitrate();

    // If the definition is incorrect, use 1 second (1000ms)
    if (timescale == 0) {
      return 1000;
    }
    else {
      return 1000 + (1000 * 8 * sampleDelta) / timescale;
    }
  }

  public SampleData nextSample() throws IOException, InvalidBoxException {

    // index is public and reset sets it to 0, so callers can rewind; past the end, null is
    // returned.
    if (index == samples.size()) {
      return null;
    }
    else {
      return (SampleData)samples.elementAt(index++);
    }
  }

  private void loadSamples() throws InvalidBoxException {

    try {

      TimedSample[] rtpSamples = readTimedSamples();
      int dataLength = rtpSamples.length;
      SampleSorter.sort(rtpSamples, dataLength);
      samples = groupSamples(rtpSamples, dataLength);

      SampleData startSample = (SampleData)samples.firstElement();
      SampleData endSample = (SampleData)samples.lastElement();

      // Both time fields of a grouped sample hold the same value, so a first value of 2.0 and a
      // last of 7.5 give a duration of 5.5.
      startTime = startSample.duration;
      duration = endSample.duration - startTime;

    } // end try
    catch (IOException e) {
      throw new InvalidBoxException(e.toString());
    }
    catch (InvalidDataException ex) {
      throw new InvalidBoxException(ex.toString());
    } // end catch
  }

  public void reset() {
    index = 0;
  }

  public HintTrackStream(MediaFileReader file, int trackIndex) throws InvalidBoxException {
    super(file, trackIndex);

    // Any other track id is rejected before the samples are loaded.
    if (file.getTrackId(trackIndex) != 0x6f64736d) {
      throw new InvalidBoxException();
    }

    loadSamples();
  }

  private void addHintSamples(SampleData sample, Vector result) throws IOException, InvalidBoxException, InvalidDataException {

    MediaFileReader file = getContainer();
    int trackIndex = getTrackIndex();

    FrameGroup topGroup = new FrameGroup(sample.data, sample.size);

    // Converts the sample time from seconds to milliseconds, so 1.25 becomes 1250.
    long curTime = (long)(1000.0 *sample.time);
    int topEntryCount = topGroup.getElementCount();

    for (int i=0; i< topEntryCount; i++) {

      FrameElement entry = topGroup.getElement(i);

      if (entry instanceof ListFrame) {
        ListFrame listFrame = (ListFrame)entry;
        int requestCount = listFrame.getEntryCount();

        for (int j = 0; j < requestCount; j++) {

          Request rec = listFrame.getEntry(j);

          // Starts at Long.MAX_VALUE so that the first reference sets it; a request with no
          // references keeps that value.
          long requestTime = Long.MAX_VALUE;
          int refCount = rec.getCount();

          for (int k = 0; k < refCount; k++) {

            Int16Record index16 = (Int16Record)rec.getEntry(k);
            int ref = index16.getValue();
            int esdId = file.getMpodTrackReference(trackIndex, ref);
            Chunk chunk = file.readCachedBox(esdId);
            // The resolved chunk is stored back into the request at the same position.
            rec.setChunk(k, chunk);

              // Zwischen den Samples die kleinste gemeinsame Zeit nehmen ...
            long sampleTime = curTime - computeDelay(file, chunk);

            if (sampleTime < requestTime) {
              requestTime = sampleTime;
            }
          }
          ListFrame frame = new ListFrame(rec);
          result.addElement(new TimedSample(frame, requestTime));
        }
      }
      else if (entry instanceof SubSegmentTable) {
        // Handled like list requests: each child index is resolved to a chunk and stored back, and
        // the earliest derived time is kept.
        System.out.println("Warning: updateESD command not tested...");

        SubSegmentTable sst = (SubSegmentTable)entry;

        long requestTime = Long.MAX_VALUE;
        int entryCount = sst.getChildCount();

        for (int j = 0; j < entryCount; j++) {

          Int16Record index16 = (Int16Record)sst.getChild(j);
          int index = index16.getValue();
          int esdId = file.getMpodTrackReference(trackIndex, index);
          Chunk chunk = file.readCachedBox(esdId);
          sst.setChild(j, chunk);

          // Zwischen den Samples die kleinste gemeinsame Zeit nehmen ...
          long sampleTime = curTime - computeDelay(file, chunk);

          if (sampleTime < requestTime) {
            requestTime = sampleTime;
          }

        }

        result.addElement(new TimedSample(sst, requestTime));
      }
      else if (entry instanceof SixteenBitListSegment) {
        SixteenBitListSegment frame = (SixteenBitListSegment)entry;
        result.addElement(new TimedSample(frame, curTime));
      }
      else {
        result.addElement(new TimedSample(entry, curTime));
      }
    }
  }
}
