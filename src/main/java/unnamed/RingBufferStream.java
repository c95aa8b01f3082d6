/*
 * Circular byte buffer linking a producer of timed packets with a consumer that reads either as a
 * plain InputStream or as whole timestamped segments. Bytes from readPos + 1 up to writePos - 1
 * are unread, so one slot stays spare and writePos equal to readPos means full. Writers sleep
 * while full and readers while empty, until markWritten or abort. Each marker packet closes a
 * segment of the bytes added since the last marker. The first byte-mode read, skip or available
 * clears open, which stops segment tracking and makes segment access throw.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class RingBufferStream extends InputStream implements BufferControl {
	private byte[] buffer;
	private volatile int writePos = 1; // one past write position
	private volatile int readPos = 0; 
	private volatile boolean writeFinished = false;
	private boolean readEnded = false;
	private volatile boolean aborted = false;

	private byte[] scratch = new byte[256];
	private volatile boolean open = true;
	private boolean directRead; // Direct read (using segment) versus indirect sink async notification read
	private int pendingBytes = 0; // Current size of non-segmented data
	public PacketSink owner;
	private int streamId;
	private boolean gated;
	private boolean awaitingKey;
	private boolean keyReceived;
	private int lastKey;
	private int currentKey;
	private ChannelManager clock;
	private ByteCopier transformer;
	private Vector segments = new Vector(32, 16);
	private RtpHeaderReader filter;
	private boolean filtered = false;

	public RingBufferStream(PacketSink owner, Chunk channel, ChannelManager clock) {
		this.owner = owner;
		this.clock = clock;

		// Retrieve track properties
		streamId = channel.getStreamId();
		Sample track = channel.getSample();

		if(track.hasBaseFlag && track.hasPartialUpdateFlag && track.sizeBits > 0) {
			gated = true;
			awaitingKey = true;
			lastKey = -1;
		}
		else
			gated = false;

		filter = new RtpHeaderReader(track); // Initialize filter for protocol

		// Filter RTP headers
		if(filter.getHeaderSize() > 0)
			filtered = true;

		// Allocate buffer
		int size = channel.getSampleTable().getBufferSize();

		// Setup some smart defaults...
		if(size < 1)
			size = 32000;

		// Add a 4K padding if only basic default buffer size
		if(size <= 1000)
			size += 4000;

		// e.g. a table size of 600 is padded to 4600 and becomes 4601 here, a capacity of 4600; an
		// unset size becomes 32001.
		size++; // Allows buffer to be filled to capacity without overflow

		// The buffer must exist before the owner is attached, since attaching can drain saved
		// packets into it at once.
		buffer = new byte[size];

		// Attach sink if specified
		if(owner != null)
			owner.attach(this);
	}

	public RingBufferStream(PacketSink owner, Chunk channel, ChannelManager clock, ByteCopier transformer) {
		this(owner, channel, clock);
		this.transformer = transformer;
	}

	/**
	 * Returns the number of unread bytes, not free room, and turns segment tracking off for good.
	 */
	public int available() throws IOException {
		open = false; // one-time call to this method

		return freeSpace();
	}

	public int segmentCount() throws IOException {
		if(!open)
			throw new IOException();

		int size = segments.size();

		// -1 means no segment is queued and none can arrive because writing finished or was
		// aborted; 0 means wait.
		if(size == 0 && (writeFinished || aborted))
			size = -1;

		return size;
	}

	public void close() throws IOException {
		if(owner != null)
			owner.close();

		aborted = true;
	}

	private static final void copyBytes(byte[] src, int srcOff, byte[] dest, int destOff, int count) {
		// Copy small blocks four bytes at a time
		if(count <= 128) {
			// e.g. count 7 gives one group of four, then n = 3 single bytes.
			int n = count & 3;
			count >>= 2;

			while(count != 0) {
				dest[destOff] = src[srcOff];
				dest[destOff + 1] = src[srcOff + 1];
				dest[destOff + 2] = src[srcOff + 2];
				dest[destOff + 3] = src[srcOff + 3];
				destOff += 4;
				srcOff += 4;
				count--;
			}

			while(n != 0) {
				dest[destOff++] = src[srcOff++];
				n--;
			}
		}
		else
			System.arraycopy(src, srcOff, dest, destOff, count);
	}

	/**
	 * Counts unread bytes: e.g. length 10, readPos 7, writePos 3 gives 10 - 4 - 1 = 5 bytes at
	 * indices 8, 9, 0, 1, 2; the start state 1 and 0 gives 0.
	 */
	public int freeSpace() {
		int size = 0;

		if(buffer != null) {
			int w = writePos; // volatile
			int p = readPos; 

			if(w > p)
				size = w - p - 1;
			else
				size = buffer.length - (p - w) - 1;
		}

		return size;
	}

	/**
	 * One slot stays unused to tell full from empty, so capacity is the array length minus one.
	 */
	public int capacity() {
		int size = 0;

		if(buffer != null)
			size = buffer.length - 1;

		return size;
	}

	public int streamId() {
		return streamId;
	}

	public SampleBuffer peekSegment() throws IOException {
		if(!open)
			throw new IOException();

		// Polls every 29 ms until a segment is queued or segmentCount reports -1.
		while(segmentCount() == 0) {
			try {
				Thread.sleep(29);
			}
			catch(InterruptedException ex) {
			}
		}

		SampleBuffer sf = null;

		if(segmentCount() > 0) {
			PendingSegment p = (PendingSegment)segments.elementAt(0);
			// Only size and timestamp are returned; data stays null and the segment stays queued.
			sf = new SampleBuffer(null, p.size, p.timestamp);
		}

		return sf;
	}

	public long convertTime(long inputTime) {
		return clock.timeUntil(streamId, inputTime);
	}

	public void readFromStream(DataInputStream source, int bytes, long timeDelta, boolean marker) throws IOException {
		// stream to stream
		if(filtered) {
			// bytes shrinks by the header length the filter reports, and its duration and sync
			// flag replace the arguments.
			int headerLength = filter.readPacket(source, timeDelta, marker);
			bytes = bytes - headerLength;
			timeDelta = filter.getDuration();
			marker = filter.isSyncFrame();

			// Filter for index update
			if(filter.hasSequence())
				clock.startFrom(streamId, filter.getIndexValue());
		}

		if(bytes <= 0) {
			if(bytes == 0) {
				// RTP timer packet
				return;
			}
		}

		int remain = bytes;
		int size = buffer.length;

		// While segments are tracked, a packet as large as the array cannot be held whole, so it
		// is skipped in the source.
		if(open && remain >= size) {
			source.skipBytes(remain);
			return;
		}

		while(remain > 0) {
			int p = readPos;
			int w = writePos;
			int av;

			// av is the contiguous free run: to the array end when writePos is ahead, otherwise up
			// to readPos; e.g. length 10, readPos 7, writePos 3 gives slots 3 to 6.
			if(w > p)
				av = size - w;
			else
				av = p - w;

			if(av == 0) {
				try {
					Thread.sleep(9);
				}
				catch(InterruptedException ex) {
				}

				// On abort the rest of the packet is skipped so the source stays positioned at the
				// next packet.
				if(aborted) {
					source.skipBytes(remain);
					return;
				}
				else
					continue;
			}

			if(av >= remain)
				av = remain;

			source.readFully(buffer, w, av);
			remain -= av;
			w += av;

			if(w >= size)
				w = 0;

			// writePos is published only after the bytes are in place, so a reader never sees
			// unfilled slots.
			writePos = w;
		}

		if(open) {
			pendingBytes += bytes;

			if(marker) {
				if(pendingBytes == 0)
					throw new IOException();

				PendingSegment p = new PendingSegment(pendingBytes, timeDelta);
				pendingBytes = 0;
				segments.addElement(p);
			}
		}
	}

	public void append(byte[] data, int offset, int count, long timeDelta, boolean marker) throws IOException { // sink
		if(filtered) {
			int headerLength = filter.readBytes(data, offset, count, timeDelta, marker);
			offset += headerLength;
			count = count - headerLength;
			timeDelta = filter.getDuration();
			marker = filter.isSyncFrame();

			// Filter for index update
			if(filter.hasSequence())
				clock.startFrom(streamId, filter.getIndexValue());
		}

		if(gated) {
			// Track the key of the current frame
			if(filter.isBaseFrame()) {
				currentKey = filter.getLastSeq();
				keyReceived = filter.hasPartialUpdate();
			}

			// After sync, packets whose key equals the last completed frame's key are dropped;
			// before sync, packets are dropped until a base frame with the flag arrives.
			if(!awaitingKey && currentKey == lastKey) {
				// Same key as the last completed frame
				return;
			}
			else if(awaitingKey) {
				// Wait for a key frame
				if(!keyReceived)
					return;
			}
		}

		if(count <= 0) {
			if(count == 0) {
				// RTP timer packet
				return;
			}
		}

		int remain = count;
		int size = buffer.length;
		int p, w;
		boolean appended = false;

		// In segment mode a marker packet this large becomes one segment; non-marker fragments
		// this large are dropped.
		if(open && remain >= size) {
			if(!marker)
				return;

			// With nothing unread the array is replaced: e.g. 5000 bytes gives 80000, 20000 gives
			// 160000, 40000 gives 160000 and 70000 gives 70000.
			if(freeSpace() == 0) {
				// Reallocate
				if(remain < 10000)
					size = remain * 16;
				else
					if(remain < 30000)
						size = remain * 8;
					else
						if(remain < 60000)
							size = remain * 4;
						else
							size = remain;

				// Clear
				writePos = 1;
				readPos = 0;
				buffer = new byte[size];
			}

			// Append a segment (extra segments will be ignored)
			PendingSegment p2 = new PendingSegment(remain, timeDelta);
			segments.addElement(p2);

			// Keeps the marker block below from adding a second segment for this packet.
			appended = true;
		}

		while(remain > 0) {
			p = readPos;
			w = writePos;
			int av;

			if(w > p)
				av = size - w;
			else
				av = p - w;

			if(av == 0) {
				try {
					Thread.sleep(9);
				}
				catch(InterruptedException ex) {
				}

				if(aborted)
					return;
				else
					continue;
			}

			if(av >= remain)
				av = remain;

			// Use System.arraycopy() when available
			copyBytes(data, offset, buffer, w, av);
			offset += av;

			remain -= av;
			w += av;

			if(w >= size)
				w = 0;

			writePos = w;
		}

		// Record a segment when the marker is set
		if(open) {
			pendingBytes += count;

			if(marker) {
				if(pendingBytes == 0)
					throw new IOException();

				if(!appended) {
					PendingSegment p2 = new PendingSegment(pendingBytes, timeDelta);
					segments.addElement(p2);
				}

				pendingBytes = 0;

				if(gated) {
					// Remembers the key of the frame just completed; the first completed frame
					// with the flag ends the wait.
					lastKey = currentKey;

					if(awaitingKey) {
						if(keyReceived) {
							// Key frame received
							awaitingKey = false;
						}
					}
				}
			}
		}
	}

	public void appendWithTransform(byte[] data, int offset, int count, long timeDelta, boolean marker, long clockTime) throws IOException {
		// The transformer rewrites the bytes in place, using the clock time, before the normal
		// append.
		if(transformer != null)
			transformer.copyBytes(data, offset, data, offset, count, clockTime);

		append(data, offset, count, timeDelta, marker);
	}

	public void reportPosition(long time) {
		clock.startFrom(streamId, time);
	}

	public void reportDuration(long time) {
		clock.setTarget(streamId, time);
	}

	public int read() throws IOException {
		if(!directRead)
			open = false;

		if(read(scratch, 0, 1) == -1)
			return -1;

		return scratch[0] & 0xFF;
	}

	public int read(byte dest[], int off, int len) throws IOException {
		if(len <= 0)
			return 0;

		if(!directRead)
			open = false;

		int rem = len;
		int total = 0;
		int w, p;
		int av;

		while(rem > 0) {
			if(readEnded)
				break;

			w = writePos;
			p = readPos;

			// av is the contiguous unread run after readPos: up to writePos when it is ahead, else
			// to the array end.
			if(w > p)
				av = w - p - 1;
			else {
				if(p == buffer.length - 1) {
					// Special case; readPos at end of buffer; read up to write position
					av = w;
				}
				else
					av = buffer.length - p - 1;
			}

			if(av == 0) {
				if(writeFinished) {
					readEnded = true;
				}
				else {
					try {
						Thread.sleep(9);
					}
					catch(InterruptedException ex) {
					}
				}

				// After abort this call and all later ones return -1, even if bytes were copied
				// earlier in this call.
				if(aborted) {
					readEnded = true;
					total = 0;
					break;
				}
				else
					continue;
			}

			// Account for first byte: start from readPos + 1
			p++;

			if(p >= buffer.length)
				p = 0;

			if(av >= rem)
				av = rem;

			// Use System.arraycopy() when available
			copyBytes(buffer, p, dest, off, av);

			off += av;
			rem -= av;
			// readPos ends on the last byte copied; e.g. length 10, readPos 7, writePos 3: the
			// first pass copies indices 8 and 9 and leaves 9, the next copies 0 to 2 and leaves 2.
			p += av - 1;
			total += av;

			readPos = p;
		}

		if(total == 0)
			return -1;

		return total;
	}

	public SampleBuffer takeSegment() throws IOException {
		if(!open)
			throw new IOException();

		SampleBuffer sf = null;

		while(segmentCount() == 0) {
			try {
				Thread.sleep(29);
			}
			catch(InterruptedException ex) {
			}
		}

		if(segmentCount() > 0) {
			PendingSegment p = (PendingSegment)segments.elementAt(0);
			// The segment is dequeued first, then exactly its size is read, waiting until all its
			// bytes arrive.
			segments.removeElementAt(0);

			byte[] rawdata = new byte[p.size];
			directRead = true;
			read(rawdata, 0, p.size);
			directRead = false;

			sf = new SampleBuffer(rawdata, p.size, p.timestamp);
		}

		return sf;
	}

	/**
	 * Once unread bytes run out, readers see end of data and segmentCount reports -1 when no
	 * segments remain.
	 */
	public void markWritten() {
		writeFinished = true;
	}

	public long skip(long count) throws IOException {
		open = false;
		int size = scratch.length;
		int total = 0;

		while(total < count) {
			int av = read(scratch, 0, (int)(count - total > size ? size : count - total));

			if(av == -1)
				break;

			total += av;
		}

		return total;
	}

	/**
	 * Writers waiting for room give up and readers waiting for data return -1.
	 */
	public void abort() {
		aborted = true;
	}

	private static class PendingSegment {
		public int size;
		public long timestamp;

		public PendingSegment(int packetSize, long ts) {
			size = packetSize;
			timestamp = ts;
		}
	}
}
