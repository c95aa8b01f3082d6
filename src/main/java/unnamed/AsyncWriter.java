/*
 * Runs a background thread that takes batches of elements off a queue in arrival order and waits
 * on the channel manager until each batch's timestamp is due. It then hands the batch to the
 * owning decoder's processAll. finish makes the loop exit at its next check, while close sets the
 * stop flag and waits for the thread to end.
 */
package unnamed;

import java.util.Vector;

public class AsyncWriter implements Runnable {
	private PacketDecoder owner;
	private ChannelManager sink;
	private int slot;
	private volatile boolean closed;
	private Vector queue;
	private Thread thread;
	private volatile boolean finishing;
	
	public AsyncWriter(PacketDecoder aDecoder, ChannelManager output, int aChannelId) {
		owner = aDecoder;
		sink = output;
		slot = aChannelId;
		queue = new Vector();
		thread = new Thread(this);
		thread.start();
	}
	
	public void enqueue(Vector items, long timeStamp) {
		// The timestamp is stored as the batch's last element, and run removes it before
		// processing, so the caller's vector is changed by this call.
		items.addElement(new Long(timeStamp));
		queue.addElement(items);
	}
	
	public void run() {
		try {
			while (true) {
				if (closed) {
					break;
				}
				while (queue.isEmpty() && !closed && !finishing) {
					Thread.sleep(49);
				}
				if (closed || finishing) {
					break;
				}
				Vector entry = (Vector)queue.firstElement();
				queue.removeElementAt(0);
				int last = entry.size() - 1;
				// The last element is always the Long added by enqueue, so reading and removing it
				// leaves only the frame elements.
				long timeStamp = ((Long)entry.elementAt(last)).longValue();
				entry.removeElementAt(last);
				sink.awaitKey(timeStamp, slot);
				if (!closed) {
					owner.processAll(entry);
				} else {
				// writer has received stop command
					break;			
				}
			}
		} catch (Exception e) {
		} finally {
			thread = null;
		}
	}
	
	public void finish() {
		finishing = true;
	}
		
	public void close() {
		Thread current = thread;
		closed = true;
		if (current != null) {
			while (current.isAlive()) {
				// Re-registers the slot key before each 49 ms join attempt, until the worker
				// thread has exited.
				sink.registerKey(slot);
				try {
					current.join(49);
				} catch (InterruptedException ex) { }
			}
		}	
	}
}
