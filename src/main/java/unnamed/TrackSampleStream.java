/*
 * Reads the samples of one track from a MediaFileReader in order and serves them either as
 * SampleData objects or as a plain byte stream. The constructor walks the track's boxes to find
 * the sample table and first sample entry, and readSample rewrites length-prefixed NAL units into
 * start-code form for avc1 tracks. readSample is the single source: nextSample, read() and
 * read(byte[],int,int) all advance sampleIndex through it, and the byte-stream methods keep the
 * current sample in sampleBuffer. mark and reset save and restore the position, and close
 * unregisters the stream from the container.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class TrackSampleStream extends InputStream implements SampleSource {

  // Container and tracks
  private MediaFileReader file;
  private int trackIndex;
  private TrackBox trakBox;
  private MediaBox mdiaBox;
  private MediaHeaderBox minfBox;
  private MediaInformationBox stblBox;

  private SampleTableBox sampleDescriptionBox;

  // Timing information
  private EditListBox dataRefBox;
  private RandomAccessFile dataFile;
  private int sampleCount;
  private int sampleIndex = 0;
  private double lastTime = 0;
  private Sample syncTable;
  private long currentTime;
  private int currentSize;

  // Buffer for InputStream
  private byte[] sampleBuffer = null;
  private int bufferLength = 0;
  private int bufferPos = 0;

  private byte[] savedBuffer = null;
  private int savedBufferLength = 0;
  private int savedBufferPos = 0;
  private double savedLastTime = 0;
  private int savedSampleIndex = 0;

  private String handlerType;
  private boolean avc;
  private AvcSampleEntry avcEntry;
  private int nalLengthSize;
  private final static byte[] startCode = { 0, 0, 0, 1 };

  public TrackSampleStream(MediaFileReader file, int trackIndex) throws InvalidBoxException {
    this.file = file;
    this.trackIndex = trackIndex;

    // Registers this stream with the container under its track index; close removes it again.
    this.file.setReader(this, this.trackIndex);

    trakBox = this.file.getTrack(this.trackIndex);
    mdiaBox = trakBox.getMedia();
    minfBox = mdiaBox.getMediaHeader();
    stblBox = mdiaBox.getMediaInfo();
    sampleDescriptionBox = stblBox.getSampleTable();

    // Edit list is optional
    if (trakBox.getEdit() != null) {
      dataRefBox = trakBox.getEdit().getEditList();
    }

    // The count of entries in the sample size table bounds how far readSample goes.
    sampleCount = sampleDescriptionBox.getSampleSize().getSampleCount();

    // Only in this case are samples read through a separately opened data file; otherwise the
    // container supplies the raw sample bytes.
    if (this.file.isInMemory()) {
      dataFile = openDataFile();
    }

    SampleDescriptionBox sampleDesc = sampleDescriptionBox.getSampleDescription();
    // The first sample entry alone decides the handler type and whether AVC conversion applies.
    SampleEntry sampleEntry = sampleDesc.getEntry(0);
    this.handlerType = sampleEntry.getName();
    this.avc = "avc1".equalsIgnoreCase(handlerType);
    if (sampleEntry instanceof AvcSampleEntry) {
      this.avcEntry = (AvcSampleEntry)sampleEntry;
      this.nalLengthSize = avcEntry.getNalLengthSize();
    }
  }

  // Replaces the NAL length prefixes with start codes
  private byte[] toAnnexB(byte[] buf, int offset, int dataSz) {
    // The first pass only sums sizes. Each big-endian length prefix of nalLengthSize bytes is
    // replaced by the four-byte start code, so with a two-byte prefix the 5-byte input 00 03 AA BB
    // CC becomes 7 bytes.
    int newSize = 0;

    int bufPos = 0;
    while (bufPos < dataSz) {
      int nalSz = 0;

      newSize += startCode.length;
      for (int i = bufPos; i < bufPos + nalLengthSize; i++) {
        int shift = 8 * (nalLengthSize - 1 - (i - bufPos));
        int data = (buf[i] & 0xff) << shift;
        nalSz += data;
      }
      bufPos += nalLengthSize + nalSz;
      newSize += nalSz;
    }

    byte[] newBuf = new byte[newSize];
    int pos = 0;

    bufPos = 0;
    // The second pass writes a start code, then copies the NAL body that follows the prefix; with
    // a four-byte prefix the total size is unchanged.
    while (bufPos < dataSz) {
      int nalSz = 0;

      System.arraycopy(startCode, 0, newBuf, pos, startCode.length);
      pos += startCode.length;
      for (int i = bufPos; i < bufPos + nalLengthSize; i++) {
        int shift = 8 * (nalLengthSize - 1 - (i - bufPos));
        int data = (buf[i] & 0xff) << shift;
        nalSz += data;
      }
      bufPos += nalLengthSize;
      System.arraycopy(buf, bufPos, newBuf, pos, nalSz);
      bufPos += nalSz;
      pos += nalSz;
    }
    return newBuf;
  }


  public void close() throws IOException {

    if (file.isInMemory()) {
      dataFile.close();
    }

    file.removeReader(trackIndex);
    file = null;
  }


  private Chunk createDefaultSampleTable() {
    SpsNalUnit sps;
    PpsNalUnit pps;
    AvcSampleBuilder codecInfo = null;
    int hSpacing = 0;
    int vSpacing = 0;
    int bitDepth = 0;

    // Only the first SPS and PPS are used; without an AVC entry the table gets a null codec
    // builder and zero spacing and depth.
    if (avcEntry != null) {
      sps = new SpsNalUnit(this.avcEntry.getSequenceParameterSet(0), 0,
                             this.avcEntry.getSequenceParameterSetLength(0));
      pps = new PpsNalUnit(this.avcEntry.getPictureParameterSet(0), 0,
                             this.avcEntry.getPictureParameterSetLength(0));
      codecInfo = new AvcSampleBuilder(sps, pps);
      vSpacing = this.avcEntry.getVSpacing();
      bitDepth = this.avcEntry.getBitDepth();
      hSpacing = this.avcEntry.getHSpacing();
    }
    SampleTable sampleTable = new SampleTable(0x7f, 0x04, vSpacing, bitDepth, hSpacing, codecInfo);
    Sample sample = new Sample();
    return new Chunk(0, sampleTable, sample);
  }

  /**
   * Adds a count divided by a rate to a time in seconds, for example 0.5 + 3000 / 90000 ≈ 0.533.
   */
  private double advanceTime(double timeMedia, int bytes, int byteRate) {
    return timeMedia + (double)bytes / byteRate;
  }

  // returns duration in seconds
  public double getDuration() throws InvalidBoxException {
    // Divides by the movie timescale, so 60000 units at 1000 give 60.
    double traxCount = file.getMovieTimescale();
    return (file.getTrackDuration(trackIndex) / traxCount);
  }

  public SampleData readSample(boolean readFrame) throws InvalidBoxException, IOException {

    if (this.file == null) {
      throw new IOException();
    }

    // Past the last sample, the data file, if any, is closed and null is returned.
    if (sampleIndex >= sampleCount) {
      if (file.isInMemory()) {
        dataFile.close();
      }
      return null;
    }

    int dataSize = file.getSampleSizeOf(trackIndex, sampleIndex);
    byte[] data = null;
    if (readFrame) {
      if (file.isInMemory()) {
        data = readSampleData(sampleIndex);
      }
      else {
        data = file.readRawSample(trackIndex, sampleIndex);
      }
      if (dataSize != data.length) {
        throw new InvalidBoxException();
      }
    }

    boolean hasRandomAccess = file.hasCompositionOffset(trackIndex);

    double timeMedia = 0;

    // After the first sample, decode time is the previous decode time plus the previous sample's
    // delta over the track timescale.
    if (sampleIndex != 0) {
      timeMedia = advanceTime(lastTime, file.getSampleDelta(trackIndex, sampleIndex - 1), file.getTimescale(trackIndex));
    }

    else {
      // For the first sample of a track with edits, the leading frames whose offset is -1 add time
      // times size to prepBytes, which is converted with the movie timescale; the loop stops at
      // the first frame with a real offset.
      if (file.hasEdits(trackIndex)) {
        int prepBytes = 0;

        int frameCount = file.getFrameCount(trackIndex);
        for (int i=0; i< frameCount; i++) {

          long sampleOffset = file.getSampleOffset(trackIndex, i);

          if (sampleOffset != -1) {
            break;
          }

          prepBytes = (int)(prepBytes + file.getSampleTime(trackIndex, i) * file.getSampleSize(trackIndex, i));
        }
        if (prepBytes > 0) {
          timeMedia = advanceTime(0, prepBytes, file.getMovieTimescale());
        }
      }
    }

    // Update the last sample time
    lastTime = timeMedia;

    double timePresent = 0;
    // Presentation time adds the composition offset in track timescale units; without offsets it
    // equals decode time.
    if (hasRandomAccess) {
      timePresent = timeMedia +
          ((double)file.getCompositionOffset(trackIndex, sampleIndex) / file.getTimescale(trackIndex));
    }
    else {
      timePresent = timeMedia;
    }

    // With no sync table, every sample counts as a sync sample.
    boolean isSync = true;
    if (file.hasSyncSample(trackIndex)) {
      isSync = file.isSyncSample(trackIndex, sampleIndex);
    }

    short priority = 0;
    if (file.hasSubSample(trackIndex)) {
      priority = file.getSampleFlags(trackIndex, sampleIndex);
    }

    sampleIndex++;

    // The converted array replaces the data, and dataSize becomes its length.
    if (this.avc) {
      data = toAnnexB(data, 0, dataSize);
      dataSize = data.length;
    }

    // Presentation time goes into time, and decode time goes into duration.
    return new SampleData(data, dataSize, timePresent, timeMedia, isSync, priority);
  }

  // Read raw encoded stream data
  public SampleData nextSample() throws IOException, InvalidBoxException {

    return readSample(true);
  }

  public long getPosition() {
    return currentTime;
  }

  public Chunk getSampleDescription() throws InvalidBoxException, IOException {
    Chunk handlerChunk = null;

    // AVC tracks get a description built from the sample entry; other tracks read it from the
    // container.
    if (this.avc) {
      handlerChunk = createDefaultSampleTable();
    } else {
      handlerChunk = file.readBox(trackIndex);
    }

    return handlerChunk;
  }

  public int getIndex() {
    return currentSize;
  }

  public Sample getCurrentSample() {
    return syncTable;
  }

  public int getTrackIndex() {
    return trackIndex;
  }

  public MediaFileReader getContainer() {
    return file;
  }

  public int getTimescale() throws InvalidBoxException {

    return file.getTimescale(trackIndex);
  }


  public synchronized void mark(int readLimit) {
    // Saves decode time, sample index and buffer state; readLimit plays no part, since reset
    // restores only these fields.
    savedLastTime = lastTime;
    savedSampleIndex = sampleIndex;
    savedBuffer = sampleBuffer;
    savedBufferLength = bufferLength;
    savedBufferPos = bufferPos;
  }

  public boolean markSupported() {
    return true;
  }

  private RandomAccessFile openDataFile() throws InvalidBoxException {

    SampleDescriptionBox sampleDescBox = sampleDescriptionBox.getSampleDescription();
    DataReferenceBox dataRef = stblBox.getDataInformation().getDataReference();
    // getVersion on the sample entry yields the data reference index, which selects the data
    // entry.
    DataEntryBox dataEntry = dataRef.getEntry(
        sampleDescBox.getEntry(sampleDescriptionBox.getChunkIndex(0)).getVersion());

    // A stream always comes from one source file.

    for (int i = 1; i < sampleCount; i++) {
      // Every sample's entry must resolve to the very same data entry object; any other reference
      // is rejected.
      SampleEntry item = sampleDescBox.getEntry(sampleDescriptionBox.getChunkIndex(i));
      DataEntryBox other = dataRef.getEntry(item.getVersion());
      if (other != dataEntry) {
        throw new InvalidBoxException();
      }
    }

    // The path is opened read-only, and any IOException is rethrown as InvalidBoxException.
    try {
      String path = file.getPath(dataEntry);
      return new RandomAccessFile(path, "r");
    }
    catch (IOException e) {
      throw new InvalidBoxException(e.toString());
    }
  }

  // stream returns one byte per read
  public int read() throws IOException {


    if (file == null) {
      throw new IOException();
    }

    try {

      // Loops so that samples with no bytes are skipped; -1 is returned only when readSample runs
      // out.
      while (sampleBuffer == null || bufferPos >= bufferLength) {
        SampleData sample = readSample(true);
        if (sample == null) {
          return -1; // eof
        }
        else {
          sampleBuffer = sample.data;
          bufferLength = sample.size;
          bufferPos = 0;
        } // end else
      } // end while

    }
    catch (InvalidBoxException ex) {
      throw new IOException(ex.toString());
    }

    bufferPos++;
    // Masking returns the byte as 0 to 255, which keeps -1 free for end of stream.
    return sampleBuffer[bufferPos - 1] & 0xff;
  }

  // stream returns as much as available
  public int read(byte[] outBuf, int outPos, int outBytes) throws IOException {

    if (file == null) {
      throw new IOException();
    }


    int bytesLeft = outBytes;
    int curPos=outPos;
    int sampleBufRemain;
    int copyBytes=0;

    if (outBuf.length<outBytes){
      throw new IOException();
    }

    try {

      // Copies across sample boundaries until outBytes are filled; with outBytes 10 and samples of
      // 6 and 8 bytes, it copies 6, loads the next sample, copies 4 and leaves bufferPos at 4.
      while (bytesLeft > 0) {

        while (sampleBuffer == null || bufferPos >= bufferLength) {
          SampleData sample = readSample(true);
          if (sample == null) {
            // At end of stream, a partial read returns the count copied so far, and -1 is returned
            // only when nothing was copied.
            if (outBytes != bytesLeft) return outBytes-bytesLeft;
              return -1; // eof
          } else {
            sampleBuffer = sample.data;
            bufferLength = sample.size;
            bufferPos = 0;
          } // end else

        } // end while

        sampleBufRemain = bufferLength - bufferPos;
        if (bytesLeft > sampleBufRemain) {
          copyBytes = sampleBufRemain;
        } else {
          copyBytes = bytesLeft;
        }
        System.arraycopy(sampleBuffer, bufferPos, outBuf, curPos, copyBytes);
        bytesLeft -= copyBytes;
        curPos += copyBytes;
        bufferPos += copyBytes;
      }

    } catch (InvalidBoxException ex) {
      throw new IOException(ex.toString());
    }

    return outBytes - bytesLeft;

  }


  private byte[] readSampleData(int frameNumber) throws IOException, InvalidBoxException {

    // Seeks to the sample's file offset and reads exactly its table size; readFully fails if the
    // file ends early.
    long sampleOffset = sampleDescriptionBox.getSampleOffset(frameNumber);
    SampleSize sampleSize = sampleDescriptionBox.getSampleSize();
    int frameSize = sampleSize.getSize(frameNumber);

    byte[] frameData = new byte[frameSize];
    dataFile.seek(sampleOffset);
    dataFile.readFully(frameData);
    return frameData;
  }

  public void reset() {
    // Without an earlier mark, the saved fields are still zero and null, so reset rewinds to the
    // first sample with an empty buffer.
    lastTime = savedLastTime;
    sampleIndex = savedSampleIndex;
    sampleBuffer = savedBuffer;
    bufferLength = savedBufferLength;
    bufferPos = savedBufferPos;
  }

}
