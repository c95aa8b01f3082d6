/*
 * Plays decoded PCM audio through a Java Sound SourceDataLine on a worker thread. setRenderSink
 * starts the worker, which waits until setStreamSource has opened the line in the source's format
 * and sized the buffers. The worker then repeats a cycle: read samples from the source, convert
 * them to bytes, write them to the line, and copy each written span to the optional sink, syncing
 * the source to the line position each time. Line START, STOP and CLOSE events, received by
 * update, drive the paused and stopRequested flags that the worker polls. The gain follows the
 * clock set by setClock.
 */
package unnamed;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class AudioLineOutput
    implements MediaEngine, Runnable, LineListener
{
    private boolean stopped;
    /**
     * Starts true, so flush applies a gain of 0 until setPaused(false) clears it.
     */
    private boolean muted = true;
    /**
     * flush dereferences this without a null check, so setClock must run before setStreamSource or
     * setPaused.
     */
    private TimedSource gainProvider;
    private SourceDataLine line;
    private byte[] buffer;
    /**
     * Number of samples in one chunk; buffer holds twice this many bytes.
     */
    private int bufferSize;
    private short[] sampleBuffer;
    /**
     * Set by release, by a failed setStreamSource, or by a CLOSE event; the worker polls it and
     * exits its loops when it becomes true.
     */
    private volatile boolean stopRequested;
    private Thread thread;
    /**
     * Set and cleared by STOP and START events through update, and cleared directly by reset and
     * start; while it is true the worker sleeps in 9 ms steps.
     */
    private volatile boolean paused;
    /**
     * True from setRenderSink until setStreamSource has opened the line; the worker reads nothing
     * from the source before then.
     */
    private volatile boolean starting;
    private int sampleRate;
    private int sampleBits;
    private int channels;
    private PlayableStream source;
    private AudioHeader pcmFormat;
    private RingBufferAudioStream listener;
    private float gainBase = 1.0F;
    private float gainScale = 1.0F;
    private float gain = 1.0F;
    private int latencyOffset;
    /**
     * True only when the named mixer supplied the line.
     */
    private boolean useMixer;
    private static boolean useNamedMixer;
    /**
     * Filled on first use with the SourceDataLine class object and reused for later DataLine.Info
     * objects.
     */
    public static Class cachedLineClass;
    
    /**
     * Starts the worker and marks it as starting. The worker leaves its startup wait only when
     * setStreamSource clears starting or stopRequested is set, so this must be called before
     * setStreamSource.
     */
    public void setRenderSink(RingBufferAudioStream renderSink) {
        this.thread    = new Thread(this);
        this.stopRequested = false;
        this.starting  = true;
        this.paused    = true;
        this.thread.start();
        
        try
        {
            // When the thread already runs at Thread.MAX_PRIORITY, the raised value is out of
            // range; the resulting IllegalArgumentException is ignored.
            this.thread.setPriority(this.thread.getPriority() + 1);
        }
        catch(Exception _ex) { }
        this.listener = renderSink;
    }
    
    private void allocateBuffers(int size)
    {
        if(size < 0) {
            size = 4096;
        }
        // Takes 5% of getFrameSize() and rounds it up to a whole multiple of size. For example,
        // 176400 and 4096 give 8820 / 4096 = 2.15, then 3 × 4096 = 12288 samples.
        int count = (int)(Math.ceil(Math.ceil(0.050000000000000003D * pcmFormat.getFrameSize()) / size) * size);
        bufferSize = (int)count;
        this.sampleBuffer = new short[count];
        // Doubles count in place so the byte buffer holds two bytes per sample: 12288 samples give
        // 24576 bytes.
        this.buffer = new byte[count <<= 1];
    }
    
    public final void setClock(TimedSource clock)
    {
        this.gainProvider = clock;
    }
    
    public void setStreamSource(PlayableStream source)
    {
        this.source = source;
        this.pcmFormat = source.getHeader();
        source.setPaused(false);
        this.allocateBuffers(source.getFrameSize());
        
        try
        {
            Mixer mixer = null;
            // The search runs only when Platform.hasHelper() returned true; if several mixers
            // match the name, the last one wins.
            if(useNamedMixer)
            {
                Mixer.Info mixers[] = AudioSystem.getMixerInfo();
                for(int i = 0; i < mixers.length; i++) {
                    if(mixers[i].getName().equalsIgnoreCase("Java Sound Audio Engine")) {
                        mixer = AudioSystem.getMixer(mixers[i]);
                    }
                }
            }
            
            javax.sound.sampled.AudioFormat.Encoding encoding = pcmFormat.is16Bit() ?
            		javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED :
            			javax.sound.sampled.AudioFormat.Encoding.PCM_UNSIGNED;
            this.sampleRate = pcmFormat.getSampleRate();
            this.sampleBits = pcmFormat.is16Bit() ? 16 : 8;
            this.channels = pcmFormat.isStereo() ? 2 : 1;
            // The frame size is bytes per sample times channels and the frame rate equals the
            // sample rate; the final false selects little-endian byte order.
            javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(encoding,
                sampleRate,
                sampleBits,
                channels,
                (sampleBits / 8) * channels,
                sampleRate,
                false);
            DataLine.Info info    = new DataLine.Info(cachedLineClass == null ? (cachedLineClass = loadClass("javax.sound.sampled.SourceDataLine")) : cachedLineClass, format);
            
            // If the named mixer cannot supply a matching line, the default system line is used
            // instead and useMixer stays false.
            if(mixer != null) {
                try
                {
                    line = (SourceDataLine)mixer.getLine(info);
                    useMixer = true;
                }
                catch(Exception _ex) {
                    line = (SourceDataLine)AudioSystem.getLine(info);
                }
            } else {
                line = (SourceDataLine)AudioSystem.getLine(info);
            }
            
            // The listener is registered before open, so update also receives the events from
            // opening and starting the line.
            this.line.addLineListener(this);
            // The line's buffer holds five chunks: with bufferSize 12288 it is 12288 × 2 × 5 =
            // 122880 bytes.
            int bufferBytes = (bufferSize << 1) * 5;
            this.line.open(format, bufferBytes);
            // latency compensation scaled to the sample rate, rounded to steps of 50
            this.latencyOffset = (int)(sampleRate / 48000F * -150F);
            // At 44100 Hz, 44100 / 48000 × -150 = -137.8, which truncates to -137; integer
            // division by 50 then gives -2, so the offset is -100. At 48000 Hz it is exactly -150.
            this.latencyOffset /= 50;
            this.latencyOffset *= 50;
            // Gain can reach the line only now that the line exists; earlier setGain calls only
            // stored the value.
            this.flush();
            this.source.setOffset(-this.latencyOffset);
            if(this.listener != null)
                this.listener.configure(sampleRate, sampleBits, channels, bufferBytes);
            // Cleared last, so the worker never reads before the buffers and the line are ready.
            this.starting = false;
        }
        catch(Exception ex)
        {
            // On failure the line is closed, the error text goes to the source through setName,
            // and stopRequested lets the worker exit instead of waiting forever.
            if(line != null)
            {
                line.close();
                line.removeLineListener(this);
            }
            source.setName(ex.getMessage());
            stopRequested = true;
        }
    }

	public final void reset()
    {
        // Clears paused directly so the worker can write before the line's START event arrives.
        paused = false;
        source.setPaused(true);
        if(line != null)
            line.start();
    }
    
    public final void stop()
    {
        stopped = true;
        // Stopping the line fires a STOP event, and update then sets paused, which holds the
        // worker.
        if(line != null)
            line.stop();
    }
    
    public final void release()
    {
        stopRequested = true;
        Thread worker = thread;
        if(worker != null)
        {
            // Makes up to 30 joins of 49 ms each, about 1.5 s; if the worker is still alive after
            // that, the reference is dropped anyway.
            int retries = 30;
            do
            {
                int retry = retries;
                retries--;
                if(!worker.isAlive())
                    break;
                if(retry > 0)
                    try
                    {
                        worker.join(49L);
                    }
                    catch(InterruptedException _ex) { }
                else
                    break;
            } while(true);
            thread = null;
        } else if(line != null)
            line.close();
        if(line != null)
            line.removeLineListener(this);
    }
    
    public final void start()
    {
        stopped = false;
        // Normally paused clears only when the START event arrives. Where the named mixer is used
        // but the line came from the default system, it is cleared here directly.
        if(useNamedMixer && !useMixer)
            paused = false;
        if(line != null)
            line.start();
    }
    
    public void setPaused(boolean muted)
    {
        this.muted = muted;
        flush();
    }
    
    public final boolean isRunning()
    {
        return true;
    }
    
    public void flush()
    {
        // Gain is gainBase times the clock's progress only while not muted and while the clock is
        // not ready; otherwise it is 0. For example, 1.0 × 0.5 gives 0.5, about -6 dB.
        setGain(!muted && !gainProvider.isReady() ? gainBase * gainProvider.getProgress() : 0.0F);
    }
    
    public void setGain(float value)
    {
        // The unclamped value is stored; only the value sent to the control is clamped.
        gain = value;
        try
        {
            if(line != null)
            {
                // The clamp keeps log10 finite, so a gain of 0 becomes 20 × log10(0.1) = -20 dB
                // rather than silence.
                if(value < 0.1F)
                    value = 0.1F;
                float dB = (float)(20D * Math.log10(value));
                ((FloatControl)line.getControl(javax.sound.sampled.FloatControl.Type.MASTER_GAIN)).setValue(dB);
            }
        }
        catch(Exception _ex) { }
    }
    
    public void run()
    {
        boolean done = false;
        // count is the number of bytes of the current chunk not yet written, with -1 meaning
        // nothing is loaded; writeOffset is where those bytes start in buffer.
        int count = -1;
        int writeOffset = 0;
        long writeTimestamp = 0L;
        long syncDelta = 0L;
        long lastUnderrun = 0L;
        do
        {
            // Startup phase: polls every 9 ms until starting clears, then reads and converts the
            // first chunk once; a stop request leaves at once.
            if(!starting || stopRequested)
            {
                if(stopRequested)
                    break;
                try
                {
                    count = source.read(sampleBuffer, 0, sampleBuffer.length);
                    done = count < 0;
                    if(!done)
                        count = PcmConverter.convert(sampleBuffer, buffer, count);
                }
                catch(Exception _ex) { }
                break;
            }
            try
            {
                Thread.sleep(9L);
            }
            catch(InterruptedException _ex) { }
        } while(true);
        while(!stopRequested)
        {
            do
            {
                // While paused, polls every 9 ms but still reacts to a stop request.
                if(!paused || stopRequested)
                    break;
                try
                {
                    Thread.sleep(9L);
                }
                catch(InterruptedException _ex) { }
            } while(true);
            if(stopRequested)
                break;
            try
            {
                // A new chunk is read only once the previous one has been fully written; a partial
                // write carries its remainder over through count and writeOffset.
                if(count <= 0)
                {
                    writeOffset = 0;
                    count = source.read(sampleBuffer, 0, sampleBuffer.length);
                    done = count < 0;
                    if(!done)
                        count = PcmConverter.convert(sampleBuffer, buffer, count);
                }
            }
            catch(Exception ex)
            {
                // A read failure is reported through setName and then handled like the end of the
                // stream.
                source.setName(ex.getMessage());
                done = true;
            }
            if(done)
            {
                // drain plays out the audio already queued before the loop ends and the line is
                // closed.
                line.drain();
                break;
            }
            if(stopRequested)
                break;
            // Passes the playback position in milliseconds plus latencyOffset. For example,
            // 2,000,000 µs at 44100 Hz gives 2000 - 100 = 1900.
            source.syncTo(line.getMicrosecondPosition() / 1000L + latencyOffset);
            int written = line.write(buffer, writeOffset, count);
            count -= written;
            writeOffset += written;
            if(listener != null)
                listener.write(buffer, writeOffset - written, written);
            // Sleeps 19 ms when the line accepted nothing, so a full line is not polled in a tight
            // loop.
            if(written == 0)
                try
                {
                    Thread.sleep(19L);
                }
                catch(InterruptedException _ex) { }
        }
        // Reached on stop, on end of stream or after a read failure; markEnd tells the sink that
        // no more data follows.
        if(line != null)
            line.close();
        if(listener != null)
            listener.markEnd();
    }
    
    public void update(LineEvent event)
    {
        LineEvent.Type type = event.getType();
        // START and STOP copy the line's running state into paused; CLOSE ends the worker loop
        // whoever closed the line.
        if(type == LineEvent.Type.START)
            paused = false;
        else if(type == LineEvent.Type.STOP)
            paused = true;
        else if(type == LineEvent.Type.OPEN)
           ;
        else if(type == LineEvent.Type.CLOSE)
            stopRequested = true;
    }
    
    public static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need
            // no checked handler.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    static {
    	// Decided once per class load: whether setStreamSource looks for the named mixer.
    	useNamedMixer = Platform.hasHelper();
    }
}
