/*
 * Demultiplexes a packet file on a worker thread. The file holds a header, optionally preceded by
 * an extended header, then a track table of a count byte and 16-bit ids, then packets made of a
 * track-position byte, a size byte and a payload. Sinks registered with setTrackSink receive each
 * packet's payload, and setMaxBandwidth paces the read rate. pause opens the input and starts the
 * worker; stop sets a flag, aborts the sinks and joins the thread. When it ends, the worker closes
 * the input, and a reopen skips the header bytes counted earlier.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Im1FileService extends AbstractDmifService
		implements Runnable {

	private boolean          useUrl;

	private String           filePath;
	private URL              fileUrl;
	private DataInputStream  input;

	private long             headerSize;
	private long             duration;
	private byte[]           header;
	private int              trackCount;
	private int[]            trackIds;
	private BufferControl[]  trackSinks;

	/**
	 * Starts true so the first pause can run. It is volatile because the worker reads it while
	 * stop writes it from another thread.
	 */
	private volatile boolean stopped = true;

	private long             bitrate;
	private long             startNanos;
	private long             bytesRead;

	private Thread           worker;

	public Im1FileService() {
	}

	public boolean isActive() { return true; }
	public boolean isReady() { return false; }

	/**
	 * Finds the table position of the external id by linear search and throws for an unknown id;
	 * the DemuxStream gets the position, not the id.
	 */
	public PacketSink openChannel(int trackId, 
					boolean associate) throws IOException {
		int track = 0;
		for ( ; track < trackCount; ++ track) {
			if (trackId == trackIds[track]) {
				break;
			}
		}

		if (track == trackCount) {
			throw new IOException();
		}

		return new DemuxStream(track, this);
	}

	/**
	 * Marks the current sink written and drops it; after this, packets for that position make the
	 * worker wait until setTrackSink supplies a new sink.
	 */
	public synchronized void closeTrack(int trackNum)  throws IOException {
		if (trackSinks != null) {
			if (trackNum == trackCount) {
				throw new IOException();
			}

			if (trackSinks[trackNum] != null) {
				trackSinks[trackNum].markWritten();
			}

			trackSinks[trackNum] = null;
		}
	}

	/**
	 * Also clears the cached header size, so the next open reads the whole header again instead of
	 * skipping it.
	 */
	public synchronized void close() {
		stop();

		headerSize = 0;
		header = null;
		trackIds = null;
		trackCount = 0;
		trackSinks = null;
	}

	public long getBufferSize() {
		return duration;
	}

	public byte[] getIod() {
		return header;
	}

	public PixelBuffer[] getStreams() {
		return null;
	}

	public boolean isConnected() {
		return duration != 0;
	}

	public boolean isIodProvided() {
		return true;
	}

	public void initWithString(String url)
			throws IOException, MalformedURLException {
		useUrl = false;
		filePath = url;
		openInput();
	}

	public void initWithUrl(URL url) throws IOException {
		useUrl = true;
		fileUrl = url;
		openInput();
	}

	/**
	 * Does nothing while input is open. The worker nulls input when it ends, so each pause after a
	 * finished run reopens the source.
	 */
	private final void openInput() throws IOException {
		if (input == null) {
			if (useUrl) {
				input = new DataInputStream(fileUrl.openStream());
			}
			else {
				input = new DataInputStream(new FileInputStream(filePath));
			}
			readIndex();
		}
	}

	/**
	 * The first read records how many bytes the header and track table took, and a reopen skips
	 * exactly that many; a plain header of length 20 plus a three-track table gives 22 + 7 = 29.
	 */
	private final void readIndex() throws IOException {
		if (headerSize == 0) {
			headerSize = readHeader();
			headerSize += readTrackTable();
		}
		else {
			input.skip(headerSize);
		}
	}

	public void connect() {
	}

	private final int readHeader()
			throws IOException {
		int size = 0;

		// Without the leading marker, the first short is itself the header length, so size is 2
		// plus that length.
		int version = input.readUnsignedShort();
		size += 2;
		int headerLength = version;
		if (version == 0x4D34) {
			version = input.readUnsignedShort();
			size += 2;
			if (version != 0x5846) {
				throw new IOException(
					"Unrecognized file format");
			}

			// These four skipped bytes, the 4-byte scale and the 8-byte frame count make up the 16
			// counted below.
			input.readByte();
			input.readByte();
			input.readByte();
			input.readByte();

			long scale = 0xFFFFFFFFL & input.readInt();
			long frames = input.readLong();
			if (scale != 0) {
				// The scale is read unsigned; scale 1000 with 5000 frames gives a duration of
				// 5000. A zero scale leaves duration unchanged.
				duration = ((1000 * frames) / scale);
			}
			size += 16;

			long dimx = 0xFFFFFFFFL & input.readInt();
			long dimy = 0xFFFFFFFFL & input.readInt();
			size += 8;

			int length = input.readUnsignedShort();
			size += 2;
			// Skips a chain of length-prefixed blocks that ends at a zero length, counting each
			// length field and each body in size.
			while (length > 0) {
				size += length;
				input.skipBytes(length);
				length = input.readUnsignedShort();
				size += 2;
			}
			headerLength = input.readUnsignedShort();
			size += 2;
		}
		header = new byte[headerLength];
		input.readFully(header, 0, headerLength);
		size += headerLength;

		return size;
	}

	private final int readTrackTable()
			throws IOException {
		trackCount = input.readUnsignedByte();
		trackIds = new int[trackCount];
		trackSinks = new BufferControl[trackCount];
		for (int i = 0; i < trackCount; ++ i) {
			trackIds[i] = input.readUnsignedShort();
			trackSinks[i] = null;
		}
		// One count byte plus two bytes per id, so three tracks give 7.
		return 1 + 2 * trackCount;
	}

	public void disconnect() {
	}

	/**
	 * End of file on the track byte ends the loop normally; any other exception ends it without a
	 * report. Either way the finally block closes the input.
	 */
	public void run() {

		try {
			if (bitrate > 0) {
				bytesRead = 0;
				// Subtracting 1 keeps the elapsed time in the final report at least 1 even if the
				// clock has not advanced.
				startNanos = TimeSource.now() - 1;
			}

			while ( ! stopped) {
				int trackNum = 0;
				try {
					trackNum = input.readUnsignedByte();
				}
				catch (EOFException x) {
					break;
				}

				int packetSize = input.readUnsignedByte();

				if (trackNum >= 0) {
					// Polls every 19 ms until the track has a sink, so no packet is skipped; only
					// stop breaks the wait.
					while ( ! stopped && trackSinks[trackNum] == null) {
						Thread.sleep(19);
					}
					if ( ! stopped) {
						trackSinks[trackNum].readFromStream(
							input, packetSize, 0, true);
					}
					else {
						break;
					}

					if (bitrate > 0) {
						bytesRead += (packetSize + 2);

						long now = TimeSource.now();
						// The expected elapsed time is bytes × 8000 / bitrate, so 1000 bytes at
						// 80000 gives 100. If less time has passed, it sleeps in slices of at most
						// 49 and stops early when under 10 remain or on stop.
						long expectedNow =
								bytesRead * 8000 / bitrate;
						long actualNow =
								now - startNanos;
						long waitNow =
								expectedNow - actualNow;

						if (waitNow > 0) {
							long waitUntil = now + waitNow;
							while (true) {
								long delay = (waitUntil - TimeSource.now());
								if (delay <= 0 || delay < 10) {
									break;
								}
								Thread.sleep(Math.min(49,
								    TimeSource.avoidMultipleOfTen(delay)));
								if (stopped) {
									break;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception x) {
		}
		finally {
			if (bitrate > 0) {
				System.out.println("Im1FileDmifService: demux average " +
						"bitrate achieved : " + ((bytesRead * 8000)
						/ (TimeSource.now() - startNanos)));
			}

			// Closing and nulling input lets the next pause reopen it; clearing worker leaves stop
			// nothing to join.
			try {
				input.close();
			}
			catch (IOException x) {
			}

			input = null;
			worker = null;
		}
	}

	public void setBufferDuration(long bufferMs) throws IOException {
	}

	public void setMaxBandwidth(long bandwidth) throws IOException {
		bitrate = bandwidth;
	}

	public void setTrackSink(int trackNum, BufferControl sink) {
		trackSinks[trackNum] = sink;
	}

	/**
	 * Throws while a worker is still running; otherwise opens the input if needed and starts a new
	 * worker.
	 */
	public void pause() throws IOException {
		if ( ! stopped) {
			throw new IOException(
				"Im1FileDmifService: start() but thread still running...");
		}

		openInput();

		stopped = false;
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * Sets the flag first so the worker leaves its loops, aborts the sinks under the lock to
	 * unblock reads, then joins in 49 ms steps, ignoring interrupts, until the thread ends.
	 */
	public void stop() {
		stopped = true;
		
		synchronized (this) {
			if (trackSinks != null) {
				for (int track = 0; track < trackCount; ++ track) {
					if (trackSinks[track] != null) {
						trackSinks[track].abort();
					}
				}
			}
		}
	
		Thread worker = this.worker;
		if (worker != null) {
			while (worker.isAlive()) {
				try {
					worker.join(49);
				}
				catch (InterruptedException x) {
				}
			}
		}
	}

	public boolean isAvailable() {
		return false;
	}
}
