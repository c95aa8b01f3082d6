/*
 * A synchronized FIFO that passes RTSP responses, or IOExceptions queued in their place, from a
 * producer thread to a waiting consumer. addResponse and addError append an entry and wake
 * waiters. awaitResponse blocks until an entry arrives, the timeout runs out, or close empties the
 * queue; after close every await throws and additions are ignored.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class ResponseQueue
{
	private boolean		closed;

	private final Vector	queue	= new Vector();

	private final long		timeoutMillis;

	public ResponseQueue()
	{
		this(30000);
	}

	public ResponseQueue(long timeoutMillis)
	{
		this.timeoutMillis = timeoutMillis;
	}

	public synchronized void close()
	{
		closed = true;
		queue.removeAllElements();
		notifyAll();
	}

	public synchronized RtspResponse nextResponse() throws IOException
	{
		return awaitResponse(timeoutMillis);
	}

	/**
	 * Waits in slices of at most 199 ms and at least 9 ms and deducts each slice even when woken
	 * early; a negative timeout waits until data arrives or the queue closes. Example: 500 ms is
	 * spent as 199, 199 and 102, and then the call throws a timeout.
	 */
	public synchronized RtspResponse awaitResponse(long timeoutMillis) throws IOException
	{
		Object result = null;
		long refreshMillis = 199;
		if (closed)
		{
			throw new IOException("RTSP reader closed");
		}
		while (!closed && queue.isEmpty())
		{
			if (timeoutMillis >= 0)
			{
				refreshMillis = Math.max(Math.min(timeoutMillis, refreshMillis), 9);
			}
			try
			{
				wait(refreshMillis);
			}
			catch (InterruptedException x)
			{
			}
			if (timeoutMillis >= 0)
			{
				timeoutMillis -= refreshMillis;
				if (timeoutMillis <= 0)
				{
					throw new IOException("RTSP protocol timeout");
				}
			}
		}

		if (!closed)
		{
			result = queue.elementAt(0);
			queue.removeElementAt(0);
			// A queued IOException is rethrown to the consumer in place of a response.
			if (result instanceof IOException)
			{
				throw (IOException) result;
			}
		}
		if (result != null)
		{
			return (RtspResponse) result;
		}
		throw new IOException("RTSP reader closed");
	}

	public synchronized void addError(IOException x)
	{
		if (!closed)
		{
			queue.addElement(x);
		}
		notifyAll();
	}

	public synchronized void addResponse(RtspResponse response)
	{
		if (!closed)
		{
			queue.addElement(response);
		}
		notifyAll();
	}
}
