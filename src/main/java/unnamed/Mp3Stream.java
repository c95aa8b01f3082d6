/*
 * Splits an MP3 byte stream into frames for the MediaParser framework. initialize loads any ID3
 * tag bytes through Id3TagReader, reads the first frame to learn the header fields, and rejects
 * streams whose version bit is not set. Each readFrame tops up the 8192-byte buffer3, finds a sync
 * word, parses the header, advances by the computed frame size and searches again so that the next
 * sync word marks the frame's end. readSample wraps the bytes in a SampleBuffer and steps a
 * running timestamp by samples per frame, and frameBytes going back to null is what lets the next
 * frame be read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Mp3Stream extends MediaParser {
  private static final int[][] sampleRates;
  private static final int[][] bitRates;
  private static final int[] samplesPerFrame;
  /**
   * Stays -1 until parseHeader runs; it also serves as the timescale of every SampleBuffer.
   */
  private int sampleRate = -1;
  private long timestamp;
  private long frameDuration;
  private int mpegVersion;
  private int versionIndex;
  private boolean crcProtected;
  private int bitrateIndex;
  private int bitrate;
  private int sampleRateIndex;
  private int mainDataLength;
  public byte[] buffer3 = new byte[8192];
  public int bufferCount = 0;
  public int bufferPos = 0;
  public byte[] frameBytes = null;
  private InputStream input4;
  private int channelMode = 0;
  private long vbrBitrate;
  private long dataOffset;
  /**
   * -1 marks an unknown length, which makes toTimestamp fall through to the bitrate estimate.
   */
  private long streamLength = -1L;

  static {
    // Rows are indexed by versionIndex and columns by the two-bit sample-rate index; column 3
    // stays zero.
    int [][] rates = new int[2][];
    int[] rates0 = new int[4];
    rates0[0] = 0x5622; rates0[1] = 24000; rates0[2] = 16000;
    rates[0] = rates0;
    int[] rates1 = new int[4];
    rates1[0] = 44100; rates1[1] = 48000; rates1[2] = 32000;
    rates[1] = rates1;
    
    sampleRates = rates;

    // Indexed as [versionIndex][bitrateIndex]. Entries 0 and 15 stay zero, so computeFrameSize
    // yields zero for them.
    int [][] b = new int[2][];
    int[] bitRates0 = new int[16];
    bitRates0[1] = 8; bitRates0[2] = 16; bitRates0[3] = 24; bitRates0[4] = 32; bitRates0[5] = 40; bitRates0[6] = 48; bitRates0[7] = 56; bitRates0[8] = 64; bitRates0[9] = 80; bitRates0[10] = 96; bitRates0[11] = 112; bitRates0[12] = 128; bitRates0[13] = 144; bitRates0[14] = 160;
    b[0] = bitRates0;
    int[] bitRates1 = new int[16];
    bitRates1[1] = 32; bitRates1[2] = 40; bitRates1[3] = 48; bitRates1[4] = 56; bitRates1[5] = 64; bitRates1[6] = 80; bitRates1[7] = 96; bitRates1[8] = 112; bitRates1[9] = 128; bitRates1[10] = 160; bitRates1[11] = 192; bitRates1[12] = 224; bitRates1[13] = 256; bitRates1[14] = 320;
    b[1] = bitRates1;
    
    bitRates = b;

    // Samples per frame by versionIndex, 576 or 1152, which is also the timestamp step per frame.
    samplesPerFrame = new int[]{ 0x240, 0x480 };
  }//end static initializer
  
  public Mp3Stream() {
  }//end Mp3Stream constructor

  private void readTagHeader() throws IOException {
    // Runs only on an empty, unread buffer. Any tag bytes the reader returns are preloaded into
    // buffer3, so they must fit in its 8192 bytes.
    if(bufferPos==0 && bufferCount==0) {
      Id3TagReader reader = new Id3TagReader(input4);
      byte[] headerBytes = reader.getTagBytes();
      if(headerBytes!=null) {
        System.arraycopy(headerBytes, 0, buffer3, 0, headerBytes.length);
        bufferCount = headerBytes.length;
      }//end if
      dataOffset = reader.getDataOffset();
      streamLength = reader.getStreamLength();
    }//end if
  }//end readTagHeader

  private final long readXingBitrate() {
    long bitrate = 0L;
    // The Xing marker is looked for after the four header bytes and the side information, whose
    // size depends on version and channel mode.
    int offset = 4+getSideInfoSize();
    byte[] bytes = frameBytes;
    if(offset+4<frameBytes.length) {
      if(bytes[offset]=='X' && bytes[offset+1]=='i' && bytes[offset+2]=='n' && bytes[offset+3]=='g') {
        offset += 4;
        // When the lowest bit of the flag word is set, a big-endian frame count follows. For
        // example, 1000 frames of 1152 samples at 44100 give 1152000000 / 44100 = 26122.
        if((bytes[offset+3] & 1)!=0) {
          offset += 4;
          int frames = ((bytes[offset] & 255)<<24) + ((bytes[offset+1] & 255) << 16) + ((bytes[offset+2] & 255) << 8) + (bytes[offset+3] & 255);
          if(frames>0) bitrate = (samplesPerFrame[versionIndex] * frames * 1000L) / sampleRate;
        }//end if
      }//end if
    }//end if
    return bitrate;
  }//end readXingBitrate

  public long toTimestamp(long duration) {
    long timestamp = 0L;
    // The Xing-derived value is preferred, then the tag reader's stream length, then bytes after
    // dataOffset times 8 over the table bitrate. For example, 100000 bytes at 128 give 6250.
    if(vbrBitrate!=0L) timestamp = vbrBitrate;
    else if(streamLength!=-1L) timestamp = streamLength;
    else if(duration>0L && bitrate>0) timestamp = (duration-dataOffset) * 8 / bitrate;
    return timestamp;
  }//end toTimestamp

  private long findSyncWord() {
    if(bufferCount<4) return -1L;
    // The scan stops four bytes short of bufferCount, so a header straddling the end of the
    // buffered data is not matched. The masks reject bitrate index 15 and sample-rate index 3.
    for(int i=bufferPos; i<bufferCount-4; ++i) {
      if((buffer3[i] & 255)==255 && (buffer3[i+1] & 230) == 226 && (buffer3[i+2] & 240)!=240 && (buffer3[i+2] & 12)!=12 && (buffer3[i+3] & 3)!=2) {
        // If the upper four bits of the second byte are not all set, mpegVersion becomes 0 and 0
        // is returned without moving bufferPos, so the version check in initialize throws.
        if((buffer3[i+1] & 240)!=240) {
          mpegVersion = 0;
          return 0L;
        }//end if
        bufferPos = i;
        return i;
      }//end if
    }//end for
    return -1L;
  }//end findSyncWord

  public SampleBuffer readSample() throws IOException {
    // Exceptions from readFrame are swallowed; a missing frame appears only as a null return.
    try {
      readFrame();
    } catch(Exception exception) {
    }
    if(frameBytes==null) return null;

    SampleBuffer buffer = new SampleBuffer(frameBytes, frameBytes.length, timestamp, getTimescale(), true);
    frameBytes = null;
    timestamp += frameDuration;
    return buffer;
  }//end readSample

  private int computeFrameSize() {
    // The size is 144000 (versionIndex 1) or 72000 times the table bitrate over the sample rate,
    // truncated. For example, 144000 * 128 / 44100 = 417.96 gives 417. Any extra byte is picked up
    // because the following sync-word search sets the real end.
    double factor = (versionIndex==1 ? 144000.0 * bitRates[versionIndex][bitrateIndex] / sampleRates[versionIndex][sampleRateIndex] : 72000.0 * bitRates[versionIndex][bitrateIndex] / sampleRates[versionIndex][sampleRateIndex]);
    return (int)factor;
  }//end computeFrameSize

  public int getTrackCount() {
    return 0x8000;
  }//end getTrackCount
  
  public BytesAtom getFormat() {
    return null;
  }//end getFormat
  
  public int getSampleRate() {
    return versionIndex==0 ? 105 : 107;
  }//end getSampleRate
  
  public int getTimescale() {
    return sampleRate;
  }//end getTimescale

  public int getSideInfoSize() {
    // Side information is 9 or 17 bytes for versionIndex 0, and 17 or 32 for index 1, with the
    // smaller size used when channelMode is 3.
    if(versionIndex==0) {
      if(channelMode==3) return 9;
      else return 17;
    }//end if
    else {
      if(channelMode==3) return 17;
      else return 32;
    }//end else
  }//end getSideInfoSize

  public int getChannelCount() {
    return 5;
  }//end getChannelCount
  
  public void initialize(int i, InputStream stream) throws IOException {
    super.initialize(i, stream);
    input4 = getInputStream();
    readTagHeader();
    // The first frame stays in frameBytes, so the first readSample returns it without reading
    // again.
    readFrame();
    if(mpegVersion!=1) throw new IOException("MP3 error: Only MPEG-1 and MPEG-2 rates are supported");
    vbrBitrate = readXingBitrate();
    bitrate = bitRates[versionIndex][bitrateIndex];
  }//end initialize
  
  private void parseHeader(byte[] bytes, int i) {
    BitStream stream = new BitStream(bytes, i);
    stream.readBits(11);
    // The first bit after the 11 sync bits goes to mpegVersion and the next to versionIndex; the
    // two bits after those are skipped.
    mpegVersion = stream.readBits(1);
    versionIndex = stream.readBits(1);
    stream.readBits(2);
    crcProtected = stream.readBit();
    bitrateIndex = stream.readBits(4);
    sampleRateIndex = stream.readBits(2);
    sampleRate = sampleRates[versionIndex][sampleRateIndex];
    frameDuration = samplesPerFrame[versionIndex];
    stream.readBit();
    stream.readBit();
    channelMode = stream.readBits(2);
    stream.alignToByte();
    // When crcProtected is false, two bytes are skipped before the 9-bit mainDataLength field.
    if(!crcProtected) stream.skipBytes(2);
    mainDataLength = stream.readBits(9);
  }//end parseHeader

  private void readFrame() throws IOException {
    if(frameBytes==null) {
      // Unconsumed bytes are shifted to the front so the fill loop can top the buffer back up to
      // 8192 bytes.
      if(bufferPos!=0) {
        bufferCount -= bufferPos;
        System.arraycopy(buffer3, bufferPos, buffer3, 0, bufferCount);
        bufferPos = 0;
      }//end if
      int read;
      while(true) {
        if(bufferCount==8192) break;
        read = input4.read(buffer3, bufferCount, 0x2000-bufferCount);
        if(read<0) {
          // At end of stream with nothing buffered, frameBytes stays null and readSample returns
          // null.
          if(bufferCount==0) {
            frameBytes = null;
            return;
          }//end if
          else break;
        }//end if
        else bufferCount += read;
      }//end while
      if(findSyncWord()<0L) return;

      int start = bufferPos;
      parseHeader(buffer3, start);
      bufferPos += computeFrameSize();
      // The frame ends where the next sync word starts, because findSyncWord moves bufferPos
      // there; with no further sync word it runs to the end of the buffered bytes.
      if(findSyncWord()<0L) bufferPos = bufferCount;

      int length = bufferPos-start;
      frameBytes = new byte[length];
      System.arraycopy(buffer3, start, frameBytes, 0, length);
    }//end if
  }//end readFrame
  
}//end Mp3Stream class
