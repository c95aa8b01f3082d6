/*
 * Splits an AAC byte stream into raw blocks and wraps each block in a SampleBuffer that carries a
 * running sample timestamp. The stream is framed either by one ADIF header or by an ADTS header
 * before each frame. The constructor fills a 4096-byte buffer, checks its first bytes, parses the
 * ADIF header or the first ADTS header, and builds the FrameDecoder. Each readFrame call refills
 * the buffer, lets the decoder parse one block to learn its length, copies those bits out, and
 * advances bufferOffset, bufferCount and bitOffset. Together those three fields mark where the
 * next call resumes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class AacStreamReader
{
	/**
	 * Raw blocks still to return from the current ADTS frame, set to 1 to 4 from the header; zero
	 * makes readFrame parse the next header.
	 */
	public int frameCount;
	private BitStream bitReader;
	/**
	 * True when the current ADTS frame holds more than one block; readFrame then skips a CRC word
	 * after each block.
	 */
	private boolean blockFlag;
	private InputStream input;
	private boolean hasAdifHeader;
	
	private boolean hasAdtsHeader;
	private boolean endOfInput;
	/**
	 * Header bit that, when set, means no 16-bit CRC words follow; every CRC-skipping method tests
	 * it.
	 */
	private boolean noCrc;
	private int bufferFullness;
	private FrameDecoder frameDecoder;
	/**
	 * Samples added to timestamp after each returned block; both header paths set it to 1024.
	 */
	private long frameSamples;
	// indexed by the 4-bit sampling frequency index; the last three indexes map to 0
	private static final int[] SAMPLE_RATES = new int[] {96000,88200,64000,48000,44100,32000,24000,22050,16000,12000,11025,8000,7350,0,0,0};
	/**
	 * ProgramConfig from the ADIF header, or from the decoder after the first ADTS block when the
	 * channel field is 0; otherwise it stays null.
	 */
	private ProgramConfig streamInfo;
	/**
	 * Bits already consumed in the byte at bufferOffset, which readFrame skips before resuming.
	 */
	private int bitOffset;
	private boolean copyrightPresent;
	private boolean originalFlag;
	private Vector pendingFrames;
	/**
	 * Counted in samples rather than time: after three blocks it is 3072.
	 */
	private long timestamp;
	/**
	 * bufferOffset is where unread bytes start in buffer, and bufferCount is how many there are.
	 */
	private int 
		sampleRate, sampleRateIndex,
		bitRate, bufferOffset, bufferCount, channels, profile;
	private byte[]	buffer;
	
	
	/**
	 * Returns false unless the first 12 bits are all set; otherwise it consumes 28 fixed header
	 * bits, keeping the CRC, profile, sampling index, rate and channel fields and skipping the
	 * rest.
	 */
	private boolean readAdtsHeader(final BitStream s) 
	{
		if(s.readBits(12) != 4095)
			return false;
		s.readBits(1);
		s.readBits(2);
		this.noCrc = s.readFlag();
		this.profile = s.readBits(2);
		this.sampleRateIndex = s.readBits(4);
		this.sampleRate = AacStreamReader.SAMPLE_RATES[this.sampleRateIndex];
		this.frameSamples = 1024L;
		s.readFlag();
		this.channels = s.readBits(3);
		this.copyrightPresent = s.readFlag();
		this.originalFlag = s.readFlag();
		if(0 == 5)
			s.readBits(2);
		return true;
	}
	
	/**
	 * Parses a whole ADTS header: 28 fixed bits, 28 variable bits, then the CRC area. A one-block
	 * frame has one CRC word; a frame of n blocks has n words here plus one after each block.
	 */
	private boolean readFrameHeader(final BitStream s) {
		if(this.readAdtsHeader(s)) {
			this.readFrameInfo(s);
			if(1 == this.frameCount) {
				this.skipCrc(s);
				this.blockFlag = false;
			} else {
				this.skipBlockSizes(s);
				this.blockFlag = true;
			}
			return true;
		}
		return false;
	}
	
	private void skipCrcWord(final BitStream s)
	{
		if(!this.noCrc)
			s.readBits(16);
	}
	
	/**
	 * With CRC and n blocks, reads n 16-bit words, n−1 in the loop and one after it; n = 3 reads
	 * 48 bits.
	 */
	private void skipBlockSizes(final BitStream s)
	{
		if(this.noCrc)
			return;
		for(int i = 1; i < this.frameCount; i++)
			s.readBits(16);
		s.readBits(16);
	}
	
	private void skipCrc(final BitStream s)
	{
		if(!this.noCrc)
			s.readBits(16);
	}
	
	/**
	 * Reads the 28 variable bits: two flags, a skipped 13-bit field, 11 bits of buffer fullness,
	 * and the 2-bit block count plus one.
	 */
	private void readFrameInfo(final BitStream s)
	{
		s.readFlag();
		s.readFlag();
		s.readBits(13);
		this.bufferFullness = s.readBits(11);
		this.frameCount = s.readBits(2)+1;
	}
	
	
	/**
	 * Moves any unread bytes to the front, then reads until the buffer is full or the stream ends.
	 * For example, offset 1000 and count 3000 move 3000 bytes to index 0 and then ask for up to
	 * 1096 more. A read of 0 bytes loops again; only -1 sets endOfInput, and after that no further
	 * reads are tried.
	 */
	private void fillBuffer() throws IOException
	{
		if(this.bufferCount > 0 && this.bufferOffset > 0)
		{
			System.arraycopy(this.buffer,this.bufferOffset,this.buffer,0,this.bufferCount);
			this.bufferOffset = 0;
		}
		if(this.endOfInput)
			return;
		for(;;)
		{
			if(this.bufferCount == this.buffer.length)
				return;
			final int read = this.input.read(this.buffer,this.bufferCount,this.buffer.length-this.bufferCount);
			if(read < 0)
				break;
			this.bufferCount += read;
		}
		this.endOfInput = true;
	}
	
	/**
	 * On success, advances bufferOffset and bufferCount by the bytes the header took and keeps
	 * leftover bits in bitOffset. A 56-bit header without CRC moves 7 bytes with bitOffset 0; a
	 * one-block header with CRC moves 9 bytes.
	 */
	private boolean readFrameAt(final BitStream p)
	{
		int count=0;
		if(this.bufferCount == 1)
		{
			this.bufferCount = count;
			return false;
		}
		final int pos0 = p.getBytePosition();
		if(this.readFrameHeader(p))
		{
			final int delta = p.getBytePosition()-pos0;
			this.bufferOffset += delta;
			this.bufferCount -= delta;
			this.bitOffset = p.getBitPosition() % 8;
			return true;
		}
		return false;
	}

	private void initAdtsStream()
	{
		// Without the sync bits at buffer start, the reader is marked ended and empty, so
		// readFrame returns null at once.
		if(!this.checkAdtsSync())
		{
			this.endOfInput = true;
			this.bufferCount = 0;
			return;
		}
		this.hasAdtsHeader = true;
		this.readFrameAt(this.bitReader);
		this.frameDecoder = new FrameDecoder(this.profile,this.sampleRateIndex,true);
		// A channel field of 0 makes this method decode the first block now to fetch the decoder's
		// ProgramConfig. The resulting SampleBuffer or IOException is queued, so readFrame returns
		// or throws it first.
		if(this.channels == 0)
		{
			Object result = null;
			try
			{
				result = this.readFrame();
				if(result != null)
					this.streamInfo = this.frameDecoder.getProgramConfig();
			} catch(IOException e) {
				result = e;
			}
			this.pendingFrames.addElement(result);
		}
	}

	
	// "ADIF" magic bytes
	private boolean checkAdifMagic()
	{
		return this.buffer[0] == 65 &&
	this.buffer[1] == 68 &&
	this.buffer[2] == 73 &&
	this.buffer[3] == 70;
	}
	
	/**
	 * True when the first 12 bits are all set, the same test readAdtsHeader makes on the
	 * bitstream.
	 */
	private boolean checkAdtsSync()
	{
		return this.buffer[0] == -1 &&
	(this.buffer[1] & -16) == -16;
	}
	
	public boolean isAdifHeader()
	{
		return this.hasAdifHeader;
	}

	public int getSampleRateIndex()
	{
		return this.sampleRateIndex;
	}

	/**
	 * Reads a ProgramConfig from the shared bitReader at its current position and takes the
	 * profile and sampling index from it.
	 */
	public void initStreamInfo()
	{
		this.streamInfo = new ProgramConfig(this.bitReader);
		this.profile = this.streamInfo.getProfile();
		this.sampleRateIndex = this.streamInfo.getSampleRateIndex();
	}
	
	/**
	 * Returns with no field changed unless the first 32 bits match; after that it skips an
	 * optional 72-bit field and reads two flags, a bitrate-mode flag and a 23-bit bit rate.
	 */
	private void parseAdifHeader() throws IOException
	{
		if(this.bitReader.readBits(32) != 1094994246)
			return;
		this.hasAdifHeader = true;
		if(this.bitReader.readFlag())
		{
			this.bitReader.readBits(24);
			this.bitReader.readBits(24);
			this.bitReader.readBits(24);
		}
		this.copyrightPresent = this.bitReader.readFlag();
		this.originalFlag = this.bitReader.readFlag();
		final boolean constantBitrate = this.bitReader.readFlag();
		this.bitRate = this.bitReader.readBits(23);
		int configCount = this.bitReader.readBits(4);
		// Only a count of 0 gets past here. The loop then reads one ProgramConfig and, once the
		// count drops to -1, builds the decoder.
		if(configCount > 0)
			throw new IOException();
		if(!constantBitrate)
			this.bitReader.readBits(20);
		while(true)
		{
			if(configCount < 0)
			{
				this.frameDecoder = new FrameDecoder(this.profile,this.sampleRateIndex,true);
				// Header bytes consumed so far become the start of frame data, and bufferCount
				// drops by the same amount.
				this.bufferOffset = this.bitReader.getBytePosition();
				this.bufferCount -= this.bufferOffset;
				this.sampleRate = AacStreamReader.SAMPLE_RATES[this.sampleRateIndex];
				this.frameSamples = 1024L;
				return;
			}
			this.initStreamInfo();
			--configCount;
		}
	}

	public int getProfile()
	{
		return this.profile;
	}

	public int getChannels()
	{
		return this.channels;
	}

    public AacStreamReader(int bufferSize, InputStream input) throws IOException 
	{
		// The buffer is always 4096 bytes, and the stream format is chosen once from its first
		// bytes after the initial fill.
		this.buffer = new byte[4096];
		this.pendingFrames = new Vector();
		this.blockFlag = false;
        this.input = input;
        this.bitReader = new BitStream(this.buffer);
		this.fillBuffer();
		this.bitOffset = 0;
		if(this.checkAdifMagic())
		{
			this.parseAdifHeader();
		} else {
			this.initAdtsStream();
		}
    }

	public ProgramConfig getStreamInfo()
	{
		return this.streamInfo;
	}

	public int getSampleRate()
	{
		return this.sampleRate;
	}

	public boolean isAdtsHeader()
	{
		return this.hasAdtsHeader;
	}

	public int getMaxFrameSize()
	{
		return 2048;
	}

	/**
	 * Returns the next raw block, or null at end of data or when no further header can be parsed.
	 */
	public SampleBuffer readFrame() throws IOException
	{
		BitStream s;
		
		// Results queued by initAdtsStream are handed out before any new reading.
		if(this.pendingFrames.size() > 0) {
			final Object pending = this.pendingFrames.elementAt(0);
			this.pendingFrames.removeElementAt(0);
			if(pending instanceof SampleBuffer) {
				return (SampleBuffer)pending;
			} else {
				throw (IOException)pending;
			}
		} else {
			this.fillBuffer();
			if(this.endOfInput && 0 == this.bufferCount)
				return null;
			s = new BitStream(this.buffer,this.bufferOffset);
			s.readBits(this.bitOffset);
			// ADIF has no per-frame header, so each call decodes exactly one block without looking
			// for one.
			if(this.hasAdifHeader)
				this.frameCount = 1;

			if(this.frameCount == 0) {
				if(!this.readFrameAt(s))
					return null;
				if(this.frameCount == 0)
					return null;
				// The header consumed bytes, so the buffer is refilled and a new stream is built
				// at the updated offset.
				this.fillBuffer();
				if(this.endOfInput && 0 == this.bufferCount)
					return null;
				s = new BitStream(this.buffer,this.bufferOffset);
				s.readBits(this.bitOffset);
			}
			--this.frameCount;
			final int payloadStart = s.getBitPosition();
			final int headerPos = s.getBytePosition();
			// Decoding advances s to the end of the block, which is how the block's length is
			// found.
			this.frameDecoder.decode(s);
			if(0 != 0)
				s.alignToByte();
			if(this.hasAdtsHeader && this.blockFlag)
				this.skipCrcWord(s);
			// The length includes any CRC word skipped above; the bits from payloadStart onward
			// are copied out as bytes.
			final int payloadLength = s.getBitPosition()-payloadStart;
			s.setBitPosition(payloadStart);
			final byte[] data = s.readBitsAsBytes(payloadLength);
			final SampleBuffer output = new SampleBuffer(data,data.length,this.timestamp,this.getSampleRate(),true);
			this.timestamp += this.frameSamples;
			// Example: the block starts at byte 0, bit 0, and ends at bit 203, so bytesConsumed is
			// 25 and bitOffset is 3, and the next call skips those 3 bits.
			final int bytesConsumed = s.getBytePosition()-headerPos;
			this.bitOffset = s.getBitPosition() % 8;
			this.bufferOffset += bytesConsumed;
			this.bufferCount -= bytesConsumed;
			return output;
		}
	}
}
