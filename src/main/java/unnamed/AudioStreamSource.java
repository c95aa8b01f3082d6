/*
 * Serves decoded audio as an InputStream, which reset registers with sun.audio.AudioPlayer. A
 * decoder thread fills whichever of the two byte buffers is not current. read first drains the
 * header bytes from converter, then copies from the current buffer, and swapBuffer flips buffers
 * when the current one is used up. The two threads hand buffers over through buffersBusy:
 * swapBuffer flags the back buffer, run fills it and clears the flag, and swapBuffer waits for
 * that clear before flipping. When useAlternateFormat is true, samples are copied directly after a
 * WavHeader; otherwise decodeNext resamples them and converts stereo input first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AudioStreamSource extends InputStream implements MediaEngine, Runnable
{
    private PlayableStream source;
    private AudioHeader format;
    private AudioHeader converter;
    private RingBufferAudioStream listener;
    private int frameSize;
    private short[] sampleBuf;
    private short[] sampleBuf2;
    private SampleRateConverter resampler;
    /**
     * Taken from Platform.hasGraphics(). True selects decodeRaw and a WavHeader; false selects
     * decodeNext, the resampler and an AudioHeader.
     */
    private boolean useAlternateFormat;
    private boolean paused;
    private boolean closed;
    /**
     * Set by flush; while it is true, copyFromBuffers emits silence but still moves through the
     * buffer.
     */
    private boolean muted;
    private boolean enabled;
    private float volumeBase;
    private float volume;
    private TimedSource gainProvider;
    private byte[] currentBuffer;
    private int readOffset;
    /**
     * Bytes left in currentBuffer; -1 marks the end of data.
     */
    private int remaining;
    private byte buffers[][];
    private int bufferLengths[];
    private int bufferFill[];
    /**
     * A true flag asks the decoder thread to fill that buffer, and the thread clears it when done;
     * only the back buffer (1 - bufferIndex) is ever flagged.
     */
    private boolean buffersBusy[];
    private int bufferIndex;
    /**
     * Audio bytes delivered on the resampling path; read passes this count to source.syncTo.
     */
    private long bytesRead;
    private byte[] scratch;
    
    public AudioStreamSource()
    {
        muted    = false;
        enabled  = true;
        volumeBase = 1.0F;
        volume   = 1.0F;
        gainProvider = null;
        buffers = new byte[2][];
        bufferLengths = new int[2];
        bufferFill = new int[2];
        buffersBusy = new boolean[2];
        bufferIndex = 0;
        useAlternateFormat = Platform.hasGraphics();
        buffersBusy[0] = false;
        buffersBusy[1] = false;
        // The thread starts at once but idles until setStreamSource flags the back buffer.
        new Thread(this).start();
    }
    
    public final boolean isRunning()
    {
        return false;
    }
    
    private final void allocateBuffers(int size)
    {
        double totalBytes = format.getFrameSize();
        // Rounds 2% of getFrameSize() up to a multiple of size. For example, 176400 × 0.02 = 3528,
        // and with size 4096 this gives 1 × 4096 = 4096 samples.
        double rounded    = Math.ceil(0.02D * totalBytes / size) * size;
        frameSize = (int)rounded;
        sampleBuf = new short[frameSize];
        if(!useAlternateFormat)
            sampleBuf2 = new short[(int)Math.ceil(frameSize)];
        // Byte size of a resampled buffer: 4096 samples with getFrameSize() 176400 give ceil(4096
        // × 2 × 8000 / 176400) = 372 bytes.
        int flameSize = (int)Math.ceil(rounded * 2D * 8000D / totalBytes);
        int bufferBytes = useAlternateFormat ? frameSize * 2 : flameSize;
        buffers[0] = new byte[bufferBytes];
        buffers[1] = new byte[bufferBytes];
        // scratch exists only if the sink was set before setStreamSource; decodeNext uses it
        // whenever a sink is present.
        if(!useAlternateFormat && listener != null)
            scratch = new byte[frameSize * 2];
    }

    public final void swapBuffer()
    {
        if(!closed)
            source.setPaused(true);
        // Waits until the decoder has finished the back buffer, or until release.
        while(buffersBusy[1 - bufferIndex] && !closed) 
        	try { Thread.sleep(9L); } catch(InterruptedException ignored) { }

        if(closed)
            remaining = -1;
        else {
        	bufferIndex = 1 - bufferIndex;
            currentBuffer = buffers[bufferIndex];
            readOffset = bufferLengths[bufferIndex];
            remaining = bufferFill[bufferIndex];
            // The old front buffer becomes the new back buffer and is flagged for refilling.
            buffersBusy[1 - bufferIndex] = true;
        }
    }

    private final synchronized int decodeNext()
        throws IOException
    {
        int read = source.read(sampleBuf, 0, sampleBuf.length);
        // The sink receives the source samples as bytes, before stereo conversion or resampling.
        if(listener != null)
        {
            int converted = PcmConverter.convert(sampleBuf, scratch, read);
            listener.write(scratch, 0, converted);
        }
        if(format.isStereo())
            read = PcmConverter.convert(sampleBuf, sampleBuf, read >> 1);
        int resampled = resampler.resample(sampleBuf, sampleBuf2, read);
        // The returned byte count becomes bufferFill for the back buffer.
        int converted = PcmConverter.convert(sampleBuf2, resampled, buffers[1 - bufferIndex], 0);
        return converted;
    }

    private final synchronized int decodeRaw()
        throws IOException
    {
        int read = source.read(sampleBuf, 0, sampleBuf.length);
        int converted = PcmConverter.convert(sampleBuf, buffers[1 - bufferIndex], read);
        if(listener != null)
            listener.write(buffers[1 - bufferIndex], 0, converted);
        return converted;
    }
    
    public void setRenderSink(RingBufferAudioStream sink)
    {
        listener = sink;
    }
    
    public void setPaused(boolean enabled)
    {
        this.enabled = enabled;
        flush();
    }
    
    public final void stop()
    {
        paused = true;
    }

    public final int read()
    {
        byte[] buffer = new byte[1];
        if(read(buffer, 0, 1) < 0)
            return -1;
        // The mask gives 0–255 instead of a signed byte.
        int value = buffer[0] & 0xff;
        return value;
    }

    public final int read(byte buffer[], int offset, int length)
    {
        if (closed)
        	return -1;
        try
        {
            int startOffset = offset;
            // Header bytes are delivered first; if they satisfy the whole request, no audio is
            // read.
            if(!converter.isExhausted())
            {
                int converted = converter.read(buffer, offset, length);
                offset += converted;
                length -= converted;
                if(length == 0)
                    return offset - startOffset;
            }
            if(paused)
                return fillSilence(buffer, offset, length);
            int converted   = offset - startOffset;
            if(!useAlternateFormat)
                source.syncTo(bytesRead / 8L);
            int copied = copyFromBuffers(buffer, offset, length);
            if (copied < 0) return -1;
            if(!useAlternateFormat)
                bytesRead += copied;
            return copied + converted;
        }
        catch(Exception _ex)
        {
            // Any exception is reported as end of stream.
            return -1;
        }
    }
    
    private final int copyFromBuffers(byte out[], int offset, int length) 
    		throws IOException {
        int start = offset;
        do {
        	if(length <= 0) break;
        	// -1 comes from release or from a failed decode.
        	if(remaining < 0) return -1;
            if(remaining == 0)
            {
                swapBuffer();
                if(remaining <= 0)
                    return offset - start != 0 ? offset - start : -1;
            }
            int chunk = Math.min(remaining, length);
            if(muted)
                fillSilence(out, offset, chunk);
            else
                System.arraycopy(currentBuffer, readOffset, out, offset, chunk);
            
            length -= chunk;
            offset += chunk;
            remaining -= chunk;
            readOffset += chunk;
        } while(true);
        return offset - start;
    }
    
    public final void start()
    {
        paused = false;
    }
    
    public void run()
    {
        do
        {
            if(closed)
                break;
            do
            {
                // Waits until swapBuffer flags the back buffer, or until release.
                if(buffersBusy[1 - bufferIndex] || closed)
                    break; 
                try
                {
                    Thread.sleep(9L);
                }
                catch(InterruptedException _ex) { }
            } while(true);
            if(closed)
                break;
            bufferLengths[1 - bufferIndex] = 0;
            // Preset to -1, so a decode that throws leaves an end-of-data marker for swapBuffer.
            bufferFill[1 - bufferIndex] = -1;
            try
            {
                bufferFill[1 - bufferIndex] = useAlternateFormat ? decodeRaw() : decodeNext();
            }
            catch(Exception _ex) { }
            // Clearing the flag hands the filled buffer to swapBuffer.
            buffersBusy[1 - bufferIndex] = false;
        } while(true);
        // Runs once after release and tells the sink that no more data follows.
        if(listener != null)
            listener.markEnd();
    }
    
    public final void setStreamSource(PlayableStream source)
    {
        this.source = source;
        source.setPaused(false);
        format = source.getHeader();
        if(useAlternateFormat)
            converter = new WavHeader(format.getSampleRate(),
                                                  format.is16Bit(),
                                                  format.isStereo());
        else
        {
            converter = new AudioHeader(format.getSampleRate(),
                                                   format.is16Bit(),
                                                   format.isStereo());
            resampler = new SampleRateConverter(format.getSampleRate());
        }
        allocateBuffers(source.getFrameSize());
        if(listener != null)
            listener.configure(format.getSampleRate(),
                               format.is16Bit() ? 16 : 8,
                               format.isStereo() ? 2 : 1,
                               useAlternateFormat ? buffers[0].length * 2 : scratch.length * 2);
        bufferIndex = 0;
        currentBuffer = buffers[bufferIndex];
        readOffset    = 0;
        // With remaining at 0, the first read calls swapBuffer; flagging the back buffer makes the
        // decoder fill it first.
        remaining     = 0;
        buffersBusy[1 - bufferIndex] = true;
        // flush dereferences gainProvider, so setClock must be called before this.
        flush();
    }
    
    private void setMuted(boolean muted)
    {
        this.muted = muted;
    }
    
    private void setVolume(float volume)
    {
        this.volume = volume;
    }
    
    public final void setClock(TimedSource clock)
    {
        gainProvider = clock;
    }
    
    public final void reset()
    {
        closed = false;
        paused = false;
        // Hands this stream to sun.audio.AudioPlayer, whose thread then pulls data through read.
        sun.audio.AudioPlayer.player.start(this);
    }
    
    public final void release()
    {
        // Makes read return -1, ends swapBuffer's wait and stops the decoder thread.
        closed = true;
    }
    
    public void flush()
    {
        // Muted when enabled is true or the clock is ready; volume is volumeBase times the clock's
        // progress.
        setMuted(enabled || gainProvider.isReady());
        setVolume(volumeBase * gainProvider.getProgress());
    }
    
    private final int fillSilence(byte[] buffer, int offset, int length)
    {
        // The silence byte is 0 in direct mode and 127 on the resampling path.
        byte fill = useAlternateFormat ? (byte)0 : 127;
        for(int index = 0; index < length; index++)
            buffer[offset++] = fill;

        return length;
    }
}
