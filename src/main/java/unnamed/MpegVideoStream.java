/*
 * Splits an MPEG video elementary stream into access units for MediaParser and handles two
 * layouts. One has start codes 00 00 01 followed by -74 or -77 (isMpeg4). The other has pictures
 * beginning with a 22-bit code equal to 0x20, scanned by findMpeg1Start. initialize calls
 * detectFormat, which parses the first header into a SequenceBlock that getFormat returns. For the
 * first layout it then reads up to five frames into queuedFrames, which readSample drains before
 * reading directly. Frames are cut from buffer2, a growing window tracked by bufferPos and
 * bufferLen; the scan methods also set timestamp, frameTimestamp and keyFrame, which readFrame
 * copies into each SampleBuffer.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MpegVideoStream extends MediaParser {
  private SequenceBlock decoder;
  private InputStream input3;
  /**
   * Starts at 40960 bytes; growBuffer enlarges it when a frame does not fit.
   */
  private byte[] buffer2 = new byte[40960];
  private int bufferPos;
  private int bufferLen;
  private boolean endOfInput;
  private boolean isMpeg4;
  private int maxBitrate;
  private long timestamp;
  private long frameTimestamp;
  private boolean keyFrame;
  private long streamPosition;
  private int pictureType = 0;
  private Vector queuedFrames;
  private boolean reordered;
  private long refTimestamp;
  private long lastTemporalRef;
  private int frameRate;
  private long savedTimestamp;
  private boolean hasBackRef;
  private long prevTimestamp;
  private int lastCounter;
  private long counterTotal;
  private long baseCounter;
  private int formatIndex;
  private Dimension dimension = new Dimension(0,0);
  /**
   * Indexed by formatIndex from parseHeader; entries 0, 6 and 7 stay zero.
   */
  private static final int[] bitrateTable;
  
  static {
    int [] table = new int[8];
    table[1] = 64;
    table[2] = 64;
    table[3] = 256;
    table[4] = 512;
    table[5] = 1024;
    
    bitrateTable = table;
  }//end static initializer
  
  private void growBuffer() throws IOException {
    int length = buffer2.length;
    // The buffer grows by half while under 524288 bytes, then by 102400 bytes, and past 1048576
    // bytes the read fails. For example: 40960, 61440, 92160.
    if(length>1048576) throw new IOException("The access unit is too big !");
    byte[] newBuffer = new byte[length<524288 ? (length + (length>>1)) : length+100*1024];
    // Only bytes from bufferPos are copied, so the window restarts at index 0 in the new array.
    System.arraycopy(buffer2, bufferPos, newBuffer, 0, bufferLen);
    buffer2 = newBuffer;
    bufferPos = 0;
  }//end growBuffer
    
  private void fillBuffer() throws IOException {
    // Unread bytes are moved to the front, then reading continues until the array is full or the
    // stream ends. After that, endOfInput stops any further reads.
    if(bufferLen>0 && bufferPos>0) {
      System.arraycopy(buffer2, bufferPos, buffer2, 0, bufferLen);
      bufferPos = 0;
    }//end if
    if(endOfInput) return;
    int read;
    while(bufferLen!=buffer2.length) {
      read = input3.read(buffer2, bufferLen, buffer2.length-bufferLen);
      if(read<0) {
        endOfInput = true;
        break;
      }// end if
      else bufferLen += read;
    }//end while
  }//end fillBuffer
  
  private SampleBuffer readFrame() throws IOException {
    fillBuffer();
    if(endOfInput && bufferLen==0) return null;
    int size = -1;
    // An ArrayIndexOutOfBoundsException from a scan running past the array is treated like a -1
    // result, which leads to a larger buffer.
    try {
      size = findFrameStart();
    } catch(ArrayIndexOutOfBoundsException exception) {
    }
    // While no complete frame is found, the buffer is grown and refilled; if input has ended, null
    // is returned instead.
    while(size<0) {
      if(endOfInput) return null;
      growBuffer();
      fillBuffer();
      try {
        size = findFrameStart();
      } catch(ArrayIndexOutOfBoundsException exception) {
      }
    }// end while
    
    // When a range is set, both times are streamPosition, which grows by getStartTime per frame.
    // Otherwise the values from the last scan are used.
    SampleBuffer buffer = new SampleBuffer(new byte[size], size, (isRangeSet() ? streamPosition : timestamp), (isRangeSet() ? streamPosition : frameTimestamp), getTimescale(), keyFrame);
    streamPosition += getStartTime();
    System.arraycopy(buffer2, bufferPos, buffer.data, 0, size);
    bufferPos += size;
    bufferLen -= bufferPos;
    return buffer;
  }//end readFrame

  public SampleBuffer readSample() throws IOException {
		SampleBuffer buffer;
    Object none = null;
    while(true) {
			// Queued look-ahead frames are returned first, in order. If taking one fails, the
			// queue is discarded and direct reading resumes.
			if(queuedFrames!=null && !queuedFrames.isEmpty()) try {
				buffer = (SampleBuffer)queuedFrames.firstElement();
				queuedFrames.removeElementAt(0); 
        break; 
      } catch(Exception exception) {
				queuedFrames.removeAllElements(); 
        queuedFrames = null;
			}//end if
			else { 
        buffer = readFrame(); 
        break; 
      }//end else
    }//end while
    return buffer;
  }//end readSample
  
  public int getTrackCount() {
    if(isMpeg4) return 0x28000;
    return maxBitrate;
  }//end getTrackCount
  
  public BytesAtom getFormat() {
    return decoder;
  }//end getFormat
  
  private int findFrameStart() throws IOException {
    return isMpeg4 ? findMpeg4Start() : findMpeg1Start();
  }//end findFrameStart

  private int findMpeg4Start() throws IOException {
    int identifier = 0;
    int next = 0;
    int start = 0;
    while(true) {
      // Scans from bufferPos for a start code ending in -74 or -77. After a -77 code the frame
      // still begins there, but the picture header is read at the following -74 code, so the group
      // header travels with that picture.
      if(buffer2[bufferPos]==0 && buffer2[bufferPos+1]==0 && buffer2[bufferPos+2]==1 && (buffer2[bufferPos+3]==-74 || buffer2[bufferPos+3]==-77)) {
        start = bufferPos;
        next = start;
        if(buffer2[next+3]!=-77) break;
        // skip past the group header to the following picture start code
        next += 4;
        while(!(buffer2[next]==0 && buffer2[next+1]==0 && buffer2[next+2]==1 && buffer2[next+3]==-74)) if(++next>=bufferLen-4) return -1;
        break;
      }//end if
      if(++bufferPos>=bufferLen-4) return -1;
    }//end while
    BitStream stream = new BitStream(buffer2, next);
    stream.readBits(32);
    // pictureType 0 marks a key frame. The loop consumes the run of one bits and the bit after it,
    // which comes before the time field.
    pictureType = stream.readBits(2); keyFrame = pictureType==0;
    int max = 0;
    while(true) if(stream.readBit()) { 
      ++max; 
    } else break;
    stream.readBit();
    // The time field's width is the bit length of frameRate; for example, 30000 needs 15 bits.
    int temporalRef = stream.readBits(Integer.toBinaryString(frameRate).length());
    // Timing state is saved so it can be restored when the frame's end is not yet buffered and the
    // scan will be retried.
    long oldSavedTimestamp = savedTimestamp, oldRefTimestamp = refTimestamp, oldLastTemporalRef = lastTemporalRef, oldPrevTimestamp = prevTimestamp;
    boolean oldHasBackRef = hasBackRef;
    if(pictureType!=2) {
      // For pictures other than type 2, a temporalRef below the last one means the field wrapped.
      // The base then grows by frameRate and the old base is kept for type 2 pictures. For
      // example, with frameRate 30, last 25 and now 2, the base gains 30 and the timestamp is base
      // + 2.
      if(temporalRef<lastTemporalRef) {
        savedTimestamp = refTimestamp;
        refTimestamp += frameRate;
        hasBackRef = true;
      }//end if
      else hasBackRef = false;
      lastTemporalRef = temporalRef;
    }//end if
    if(pictureType!=2) {
      timestamp = refTimestamp + temporalRef;
      // In reordered streams, each non-type-2 picture gets the previous such picture's timestamp,
      // and its own is held back for the next one.
      if(reordered) {
        frameTimestamp = prevTimestamp;
        prevTimestamp = timestamp;
      }//end if
      else frameTimestamp = timestamp;
    }//end if
    else {
      // A type 2 picture uses the saved base after a wrap if its temporalRef exceeds
      // lastTemporalRef, and the current base otherwise.
      timestamp = (hasBackRef && temporalRef>lastTemporalRef ? savedTimestamp : refTimestamp) + temporalRef;
      frameTimestamp = timestamp;
    }//end else
    identifier = next+stream.getPosition();
    // The frame ends at the next start code of either kind. If none is found and input has ended,
    // it runs to bufferLen.
    do {
      if(buffer2[identifier]==0 && buffer2[identifier+1]==0 && buffer2[identifier+2]==1 && (buffer2[identifier+3]==-74 || buffer2[identifier+3]==-77)) return identifier-start;
    } while(++identifier < bufferLen-4);
    if(endOfInput) return bufferLen-start;
    savedTimestamp = oldSavedTimestamp;
    refTimestamp = oldRefTimestamp;
    lastTemporalRef = oldLastTemporalRef;
    prevTimestamp = oldPrevTimestamp;
    hasBackRef = oldHasBackRef;
    bufferLen -= bufferPos;
    return -1;
  }//end findMpeg4Start

  private int findMpeg1Start() throws IOException {
    while(true) {
      // OR-ing with 3 and comparing to -125 accepts a third byte from 0x80 to 0x83, completing the
      // 22-bit start pattern.
      if(buffer2[bufferPos]==0 && buffer2[bufferPos+1]==0 && (buffer2[bufferPos+2] | 3) == -125) break;
      if(++bufferPos>=bufferLen-4) return -1;
    }//end while
    int pos = bufferPos;
    BitStream stream = new BitStream(buffer2, pos);
    stream.skipBits(22);
    int frameCounter = stream.readBits(8);
    // The 8-bit counter wraps at 256, so the forward distance is added. For example, last 250 and
    // now 3 add 9.
    if(frameCounter<lastCounter) counterTotal += frameCounter-lastCounter+256;
    else counterTotal += frameCounter-lastCounter;
    lastCounter = frameCounter;
    stream.skipBits(8);
    keyFrame = !(stream.readBit());
    // Counter steps since the first header are scaled by 3003 into units of the fixed timescale
    // below.
    timestamp = ((counterTotal-baseCounter) * 3003);
    frameTimestamp = timestamp;
    stream.readBits(4);
    int offset = pos+stream.getPosition();
    while(true) {
      if(buffer2[offset]==0 && buffer2[offset+1]==0 && (buffer2[offset+2] | 3) == -125) return offset-pos;
      // Without end of input, scanning continues until the array ends; readFrame catches that
      // exception and grows the buffer.
      if(++offset >= bufferLen-4 && endOfInput) return bufferLen-pos;
    }//end while
  }//end findMpeg1Start

  public int getSampleRate() {
    return 32;
  }//end getSampleRate
  
  public int getTimescale() {
    // The timescale comes from getEndTime when a range is set, frameRate for MPEG-4, and a fixed
    // value otherwise.
    if(isRangeSet()) return (int)getEndTime();
    if(isMpeg4) return frameRate;
    return 0x15f90;
  }//end getTimescale
  
  public int getChannelCount() {
    return 4;
  }//end getChannelCount
  
  public void initialize(int startTime, InputStream stream) throws IOException {
    super.initialize(startTime, stream);
    input3 = getInputStream();
    detectFormat();
    if(isMpeg4) {
      queuedFrames = new Vector(5);
      for(int i=0; i<5; ++i) {
        SampleBuffer buffer = readFrame();
        if(buffer==null) return;
        
        queuedFrames.addElement(buffer);
        // The first type 2 picture marks the stream reordered and stops the look-ahead, which
        // enables the frameTimestamp lag in findMpeg4Start.
        if(pictureType==2) {
          reordered = true;
          return;
        }//end if
      }//end for
    }//end if
  }//end initialize
  
  private final void parseHeader(BitStream stream) throws IOException {
    if(stream.readBits(22)!=0x20) throw new IOException();
    // Seeding lastCounter, baseCounter and counterTotal with the same counter gives the first
    // picture timestamp zero, because readFrame rescans that same header.
    lastCounter = stream.readBits(8);
    baseCounter = lastCounter;
    counterTotal = lastCounter;
    stream.skipBits(5);
    formatIndex = stream.readBits(3);
    // Only formatIndex 1 to 5 map to fixed frame sizes; others throw.
    switch(formatIndex) {
      case 0: throw new IOException();
      case 1: dimension = new Dimension(0x80,0x60); break;
      case 2: dimension = new Dimension(0xb0,0x90); break;
      case 3: dimension = new Dimension(0x160,0x120); break;
      case 4: dimension = new Dimension(0x2c0,0x240); break;
      case 5: dimension = new Dimension(0x580,0x480); break;
      default: throw new IOException();
    }//end switch
    // The rate is the table value * 1024 / 8, doubled. For example, index 3 gives 256 * 1024 / 8 *
    // 2 = 65536.
    maxBitrate = bitrateTable[formatIndex] * 1024 / 8;
    maxBitrate *= 2;
  }//end parseHeader
  
  private final void detectFormat() throws IOException {
    fillBuffer();
    BitStream stream = new BitStream(buffer2, bufferPos);
    int pos = bufferPos;
    int magic = stream.peek32();
    stream.skipBits(-32);
    isMpeg4 = true;
    if(magic==0x1b0) {
      decoder = new SequenceBlock();
      decoder.bindAndParse(stream);
      // If the parsed body is the default one, the stream is handled as the non-MPEG-4 layout and
      // parsing continues from the current bit position.
      if(decoder.getPayload().getShape().getBody().isDefault()) {
        isMpeg4 = false;
        parseHeader(stream);
        return;
      }//end if
    }//end if
    else if(magic>=0x100 && magic<=0x11f) {
      // Codes other than 0x101 in this range are overwritten with 0x101 through the bit stream
      // before the config is parsed.
      if(magic!=0x101) {
        stream.putBits(0x101);
        stream.skipBits(-32);
      }//end if
      decoder = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper(stream)));
    }//end else if
    else if(magic>=0x120 && magic<=0x12f) {
      decoder = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper(new OptionalConfig(stream))));
    }//end else if
    else {
      isMpeg4 = false;
      decoder = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper()));
      parseHeader(stream);
      return;
    }//end else
    if(isMpeg4) {
      frameRate = decoder.getPayload().getShape().getBody().getConfig().getTimeResolution();
      lastTemporalRef = -1L;
    }//end if
    // For MPEG-4 the header bytes are consumed so the first frame scan starts after them. The
    // other layout returns earlier and keeps its first picture header buffered.
    bufferPos += stream.getPosition();
    bufferLen -= bufferPos-pos;
    if(isMpeg4) dimension = decoder.getPayload().getShape().getBody().getConfig().getBody();
  }//end detectFormat

}//end MpegVideoStream class
