/*
 * Holds packets until a buffer is attached. Packets saved at construction and writes made before
 * attach are kept, then attach drains them into the buffer in order, after which each write goes
 * straight to the buffer.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class PacketQueue implements PacketSink {
	// Packet save queue
	private int count;
	private byte data[][];
	private int sizes[];
	private long timestamps[];
	private BufferControl bt;
	private boolean prefixed;
	private boolean finalized;
	private final Vector pending = new Vector();

	public PacketQueue(int count, byte[][] data, int[] sizes, long[] timestamps, boolean prefixed) {
		this.count = count;
		this.data = data;
		this.sizes = sizes;
		this.timestamps = timestamps;
		this.prefixed = prefixed;
	}

	public void close() {
		pending.removeAllElements();

		if(bt != null)
			bt.markWritten();

		bt = null;
	}

	public synchronized void write(byte data[], long ts) {
		try {
			if(bt != null) {
				bt.append(data, 0, data.length, ts, true);
			}
			else {
				SampleBuffer sf = new SampleBuffer(data, data.length, ts);
				// No buffer yet, so the bytes wait together with their timestamp.
				pending.addElement(sf);
			}
		}
		catch(IOException ex) {
		}
	}

	private synchronized void drain() {
		try {
			// When prefixed, the first saved timestamp is reported as the start position before
			// any data goes in.
			if(prefixed && count > 0)
				bt.reportPosition(timestamps[0]);

			// Flush saved packets
			for(int i = 0; i < count; i++) {
				bt.append(data[i], 0, sizes[i], timestamps[i], true);
			}

			// Flush pending writes
			if(!pending.isEmpty()) {
				for(int i = 0; i < pending.size(); i++) {
					SampleBuffer sf = (SampleBuffer)pending.elementAt(i);
					bt.append(sf.data, 0, sf.offset, sf.startTime, true);
				}

				pending.removeAllElements();
			}

			// If setFinalized(true) came before attach, the buffer is marked written as soon as
			// the backlog is in.
			if(finalized)
				bt.markWritten();
		}
		catch(IOException ex) {
		}
	}

	public synchronized void attach(BufferControl b) {
		bt = b;
		drain();
	}

	public void setFinalized(boolean b) {
		finalized = b;
	}
}
