package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import netscape.security.PrivilegeManager;

/**
 * A class that pumps samples from a source into a sink.
 * Samples are removed from the source and appended to the sink. This
 * will cause the sink buffer be filled up more rather quickly than
 * would be expected for a streamed source.
 */
public class SamplePump implements PacketSink, Runnable
{
	/** The source for the samples. */
	private Mp4TrackReader source;
	/** The destination for the samples. */
	private BufferControl sink;
	/** The thread running. */
	private Thread thread;
	/** The flag to stop the thread. */
	private volatile boolean stopped;
    /** Indicates whether the position of the first sample is reported to the sink. */
    private boolean timed;
	
	/**
	 * Create a new SamplePump for a source.
	 * @param source The source for samples.
	 * @param timed Whether to report the position of the first sample to the sink.
	 */
    public SamplePump(Mp4TrackReader source, boolean timed)
	{
		this.source = source;
        this.timed = timed;
	}
	
	/**
	 * Stop the packet pump.
	 */
	public void close()
	{
		// Set before aborting the sink so a blocked append returns and the loop sees the flag.
		// Joins in 49 ms steps, ignoring interrupts.
		stopped = true;
		if (sink != null)
			sink.abort();
		
		//wait for the thread to die
		Thread thr = thread;
		if (thr != null)
			for (;thr.isAlive();)
			{
				try { thr.join(49); }
				catch (InterruptedException e) {}
			}
	}
	
	public void run()
	{
		// Asks the browser for file-read rights. Any failure is ignored and pumping goes on.
		if (Platform.isMicrosoft())
			try
			{ if (Class.forName("com.ms.security.PolicyEngine") != null) PolicyEngine.assertPermission(PermissionID.FILEIO); }
			catch (Throwable e)
			{ /*SecurityException, ClassNotFoundException*/ }
		if (Platform.isNetscape())
			try
			{ PrivilegeManager.enablePrivilege("UniversalFileRead"); }
			catch (Throwable e)
			{ /*SecurityException*/ }
		
		//pump data
		try
		{
			boolean first = true;
			boolean decode = false;
			
			// Without a cached box for the track, plain samples pass through stripStartCodes
			// before being appended.
			if (source.getContainer().readCachedBox(source.getTrackIndex()) == null)
				decode = true;
			
			while (!stopped)
			{
			
				//read data
				NalSample sample = source.readSample();
				if (stopped || sample == null)
					break;

				// time base: such that 1000 == 1s
				long time = Math.round(1000 * sample.getEndTime());
				
                //update position before the first real sample
                if (timed && first)
                {
                    first = false;
                    sink.reportPosition(time);
                }
                // Prefixed samples always take the transform path, whatever decode is.
                if (sample.isPrefixed())
                {
                    sink.appendWithTransform(sample.getData(), 0, sample.getSize(), time, true, sample.getTimeOffset());
                }
				else if (!decode)
				{
					//write the sample
					sink.append(sample.getData(), 0, sample.getSize(), time, true);
				}
				else
				{
					byte[] in = sample.getData();
					int len = sample.getSize();
					byte[] out = source.getContainer().stripStartCodes(source.getTrackIndex(), in, len);
					// When the same array comes back, the sample size is kept, since the array may
					// be longer than the data.
					if (out != in) 
					{
						in = out;
						len = in.length; // Size updates when in != out
					}
					
					// write the sample
					sink.append(in, 0, len, time, true);
				}
			}
		}
		catch (Exception e)
		{
			//ignore, probably we were aborted or stopped
		}
		finally
		{
			// Runs on every exit, stop or error: the source is closed, the sink marked written and
			// the thread cleared. Assumes attach set the sink.
			try
			{ source.close(); }
			catch (Exception e)
			{}
			sink.markWritten();
			thread = null;
		}
	}

	/**
	 * Attach the pump to an output.
	 * @param sink The output to attach.
	 */
	public void attach(BufferControl sink)
	{
		//connect the sink
		this.sink = sink;
		(thread = new Thread(this)).start();
	}
}
