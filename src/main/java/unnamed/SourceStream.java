package unnamed;

/**
 * A class that pumps the samples of a media parser into a sink.
 * The pump starts as soon as both the parser and the sink are known;
 * samples are appended as fast as the sink takes them.
 */
public class SourceStream implements PacketSink, Runnable
{
	/** The id of the stream the samples belong to. */
	private int id;
	/** The source for the samples. */
	private MediaParser source;
	/** The destination for the samples. */
	private BufferControl sink;
	/** The thread running. */
	private Thread thread;
	/** The flag to stop the thread. */
	private volatile boolean stopped;
	/** Whether the position of the first sample is reported to the sink. */
	private boolean timed;
	/** The time of the last sample written, in milliseconds. */
	private volatile long position;

	public SourceStream(MediaParser source, boolean timed)
	{
		this(1, source, timed);
	}

	public SourceStream(int id, MediaParser source, boolean timed)
	{
		this.id = id;
		this.source = source;
		this.timed = timed;
	}

	/**
	 * Sets the parser to read from (a new one after the service restarted).
	 */
	public synchronized void setSource(MediaParser source)
	{
		this.source = source;
		startPump();
	}

	public void setDecoder(MediaParser source)
	{
		setSource(source);
	}

	/**
	 * @return the time of the last sample written, in milliseconds
	 */
	public long getPosition()
	{
		return position;
	}

	/**
	 * Attach the pump to an output.
	 */
	public synchronized void attach(BufferControl sink)
	{
		this.sink = sink;
		startPump();
	}

	private void startPump()
	{
		if (source != null && sink != null && thread == null && !stopped)
		{
			(thread = new Thread(this)).start();
		}
	}

	/**
	 * Stop the pump.
	 */
	public void close()
	{
		stopped = true;
		if (sink != null)
			sink.abort();

		Thread thr = thread;
		if (thr != null)
			while (thr.isAlive())
			{
				try { thr.join(49); }
				catch (InterruptedException e) {}
			}
	}

	public void run()
	{
		MediaParser parser = source;
		try
		{
			boolean first = true;
			while (!stopped)
			{
				SampleBuffer sample = parser.readSample();
				if (stopped || sample == null)
					break;

				if (timed && first)
				{
					first = false;
					sink.reportPosition(sample.startTime);
				}
				sink.append(sample.data, 0, sample.offset, sample.startTime, true);
				position = sample.startTime;
			}
		}
		catch (Exception e)
		{
			// stopped, or the stream broke off
		}
		finally
		{
			try { parser.close(); }
			catch (Exception e) {}
			sink.markWritten();
			thread = null;
		}
	}
}
