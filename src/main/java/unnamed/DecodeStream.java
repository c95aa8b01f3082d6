/*
 * Provides the playback engine shared by the audio decoders. A background thread pulls segments
 * from the ring buffer and decodes them until one yields samples, then registers with the clock
 * and starts the listener. After that, read drains bufferNode and calls readNext to decode, skip
 * or wait for the next timed segment, or to produce a silent frame. positionMs and lastPositionMs
 * track the play head in milliseconds, while syncTo turns clock drift into pendingSeekFrames.
 * Subclasses supply decode, getFrameSize and the frame duration.
 */
package unnamed;

import java.io.IOException;

public abstract class DecodeStream implements PlayableStream, Runnable, DoubleTest, Updatable {


    public  RingBufferStream source;

    public AudioHeader header;

    public  BytesAtom input;

    public  ChannelManager clock;
    
    public int streamId;

    public ExtendedSource listener;

    /**
     * Written by stop on the caller's thread and read by the decode thread's loops, which is why
     * it is volatile.
     */
    public volatile boolean stopped;

    public boolean ended = false;

    /**
     * Allocated by each subclass. bufferPos and bufferLen mark the window in it that has not yet
     * been read.
     */
    public short[] bufferNode;

    public  int bufferPos;

    public  int bufferLen;

    /**
     * True while bufferNode already holds a frame of zeros, so fillSilence can skip clearing it
     * again. A successful decode in readNext resets it.
     */
    private boolean silenced;

    /**
     * The exact frame length in milliseconds. frameDurationMs is its rounded value.
     */
    private float msPerFrame = 0;

    public    int  frameDurationMs = 0;

    public    long positionMs  = 0L;

    public    long lastPositionMs = -1L;

    /**
     * Half a frame in milliseconds; it decides when a segment counts as due.
     */
    private int  tolerance = 0;

    private boolean paused = false;

    private Thread thread;

    private String name;

    private long startTime;

    private long offset;

    /**
     * Selects whether syncTo lets the clock correct drift or skips frames itself.
     */
    private final boolean seekable;

    /**
     * The accumulated seek offset in milliseconds, added to by each frame that readNext skips.
     */
    private float positionFloat;

    /**
     * A positive value is consumed one frame per readNext call. A negative value is applied all at
     * once.
     */
    private int pendingSeekFrames;

    /**
     * Set to -1 when there is no seek target to reach.
     */
    private long lastSeekMs = -1L;

    private boolean speedChanged;

   /**
     * Constructor.
     *
     * @param source the source
     * @param input the input
     * @param clock the clock
     * @param listener Facade for callback from stream to interface
     */
    public DecodeStream(RingBufferStream source, BytesAtom input, ChannelManager clock, ExtendedSource listener ) throws IOException {
        this.source  = source;
        this.input = input;
        this.clock = clock;
        this.listener = listener;
        streamId = source.streamId();
        if ( listener != null ) {
            listener.setListener( this );
        }
        // Fixed at construction, so later changes to the clock do not alter how syncTo works.
        seekable = clock.isReversed(streamId);
    }

    /**
     * Sets the paused state.
     *
     * @param v boolean v
     */
    public void setPaused( boolean v ) {
        paused = v;
    }

    public void syncTo(long ms) {
        // Once speedChanged is set, drift is always handled by skipping frames, even on a seekable
        // clock.
        if (seekable && !speedChanged) {
            clock.correctDrift(streamId, ms + startTime, 60L);
        }
        else if (pendingSeekFrames == 0) {
            // The target time, minus the seek offset already applied through positionFloat.
            long l = (ms + startTime) - (int)positionFloat;
            long offset = clock.computeWait(l, streamId);
            // Offsets of 60 ms or more in either direction become whole frames. At 23.22 ms per
            // frame, +100 ms gives 4 frames and -100 ms gives -4.
            if (offset < 1000000L && Math.abs(offset) >= 60L) {
                pendingSeekFrames = (int)((float)offset / msPerFrame);
            }
        }
    }

    //=============================================================================
    //
    // ABSTRACT METHODS
    //
    //=============================================================================

    public abstract int decode( SampleBuffer header );
    
    
    /**
     * Loads bufferNode with the next frame, either decoded or silent, and returns its sample
     * count, or -1 when the source ends or fails.
     */
    private final int readNext() {
        boolean ready = false;
        int length = -1;
        boolean seeking = false;
        boolean looped = false;

        //-------------------------------------------------------------------------
        // Immediately act on any pending seek request...
        //-------------------------------------------------------------------------

        if (pendingSeekFrames != 0) {
            // Each call skips one frame and emits silence instead of decoding.
            if (pendingSeekFrames > 0) { // +ve, skip ahead
                ready = true;
                seeking = true;
                pendingSeekFrames--;
                positionFloat += msPerFrame;
            }
            else { // -ve, skip back (or just ignore)
                // For example, -4 frames at 23.22 ms gives 92 ms, which is 120 or less and so
                // becomes a lastSeekMs target. Larger values jump positionMs and set
                // lastPositionMs one frame behind it.
                int offset = (int)(-pendingSeekFrames * msPerFrame);
                if (offset > 120L) {
                    positionMs += offset;
                    lastPositionMs = positionMs - frameDurationMs;
                }
                else {
                    lastSeekMs = positionMs + offset;
                }
                // pendingSeekFrames is negative here, so positionFloat decreases.
                positionFloat += pendingSeekFrames * msPerFrame;
                pendingSeekFrames = 0;
            }
        }

        try {
            while (!ready && !stopped) {
                int status = source.segmentCount();
                // A negative count means the source is finished, so length stays -1.
                if (status < 0) {
                    break;
                }
                if (status == 0) { // no packets available
                    // Sleep and retry while the clock offset is above 50 ms
                    long timeout = clock.computeWait(positionMs, source.streamId());
                    // While the clock reports more than 50 ms to wait, the loop sleeps 9 ms and
                    // retries. Otherwise it emits one silent frame and advances the play head.
                    if (timeout > 50L) {
                    	try {
                            Thread.sleep( 9 ); 
                        }
                        catch ( InterruptedException ignored ) {}
                        continue;
                    }
                    looped = true;
                    break;
                }
                else {
                    SampleBuffer peeked = source.peekSegment(); // peek
                    if (peeked != null) {
                        // With a 23 ms frame, the tolerance is 11 and tolerance / 2L is 5, so
                        // segments up to lastPositionMs + 5 are dropped. onEnd lets the subclass
                        // reset its state.
                        if (peeked.startTime <= lastPositionMs + (tolerance / 2L)) {	
                            // Discard packets at or before the last played position
                            source.takeSegment();
                            onEnd();
                        }
                        else {
                            if (lastSeekMs == -1L) {
                                ready = true;
                            }
                            else if (peeked.startTime >= lastSeekMs - (tolerance / 2L)) {
                                // The seek target is reached, so the target is cleared.
                                ready = true;
                                lastSeekMs = -1L;
                            }
                            else {// not quite upto pos yet, decode and move on
                                // The segment is decoded and the play head moved, but the loop
                                // goes on, so this output is overwritten by the next frame.
                                peeked = source.takeSegment();
                                if (peeked != null) {
                                    lastPositionMs = peeked.startTime;
                                    positionMs = peeked.startTime + frameDurationMs;
                                    decode(peeked);
                                }
                            }
                        }
                    }
                    else {
                        break;
                    }
                }
            }

            //-------------------------------------------------------------------------
            // Return data
            //-------------------------------------------------------------------------

            if (ready || seeking || looped) {
                // Only the ready path decodes. Both seeking and looped frames are filled with
                // silence.
                if (!seeking && !looped) {
                    final SampleBuffer header = source.peekSegment();
                    if (header == null) {
                        return length;
                    }
                    final long estimatedPlaybackTime = header.startTime;
                    // For example, with positionMs at 1000 and a tolerance of 11, a segment
                    // stamped 1011 is decoded, while one stamped 1012 waits behind a silent frame.
                    if (estimatedPlaybackTime <= positionMs + tolerance) {
                        length = decode(source.takeSegment());
                        if (length > 0) {
                            lastPositionMs = estimatedPlaybackTime;
                            positionMs = estimatedPlaybackTime + frameDurationMs;
                            silenced = false;
                        }
                        else {
                            // A decode that yields nothing still advances the play head by one
                            // frame, so timing keeps going.
                            length = fillSilence();
                            lastPositionMs = positionMs;
                            positionMs += (long) frameDurationMs;
                        }
                    }
                    else { // Packet is not due yet
                        onEnd();
                        length = fillSilence();
                        lastPositionMs = positionMs;
                        positionMs += (long) frameDurationMs;
                    }
                }
                else {
                    length = fillSilence();
                    // Skipped seek frames leave positionMs unchanged. Idle (looped) frames advance
                    // it.
                    if (looped) {
                        lastPositionMs = positionMs;
                        positionMs += (long) frameDurationMs;
                    }
                }
            }
            return length;
        }
        catch (IOException ignored) {
            // An IOException from the source ends the stream, just as a negative segment count
            // does.
            return -1;
        }
    }
    
    /**
     * Every frameSize a subclass reports must fit in its bufferNode. That holds for AAC (2048 of
     * 8192) and for MP3 (at most 2304 of 2304).
     */
    private final int fillSilence() {
        final int frameSize = getFrameSize();
        if (!silenced) {
            for (int i = 0 ; i < frameSize ; i++) {
                bufferNode[i] = 0;
            }
            silenced = true;
        }
        bufferPos = 0;
        bufferLen = frameSize;
        return bufferLen;
    }

    /**
     * Returns the simple name of an object
     *
     * @param o object
     * @return String simple name
     */
    public static final String simpleName( Object o ) {
        final String fullName = o.getClass().getName();
        // For example, "unnamed.AacDecodeStream" becomes "AacDecodeStream". A name without a dot
        // is returned whole, because lastIndexOf gives -1.
        return fullName.substring( fullName.lastIndexOf( '.' ) + 1 );
    }


    public abstract int getFrameSize();

    /**
     * Gets the header.
     *
     * @return Object header
     */
    public AudioHeader getHeader() {
        return header;
    }

    /**
     * Called when queued data is skipped, so that decoders with an internal
     * buffer can reset it.
     */
    public void onEnd() {}

    /**
     * Reads decoded samples into the given array.
     *
     * @param reference the target array
     * @param start the first index to write
     * @param byteCount the number of samples wanted
     * @return int number of samples read, or -1 if end of stream reached
     */
    public int read(short[] reference, int start, int byteCount ) throws IOException {
        // Once ended is set, every later call returns -1 at once.
        if (ended) {
            return -1;
        }
        final int referenceStart = start;
        while ( byteCount > 0 ) {
            // A new frame is fetched only after the buffer is drained. A -1 from readNext ends the
            // stream for good.
            if ( ( bufferLen == 0 ) && ( readNext() == -1 ) ) {
                ended = true;
                break;
            }
            try {
                // For example, with bufferLen 2048 and byteCount 500, the else branch copies 500
                // samples and leaves bufferPos at 500 and bufferLen at 1548.
                if ( bufferLen <= byteCount ) {
                    System.arraycopy( bufferNode, bufferPos, reference, start, bufferLen );
                    byteCount -= bufferLen;
                    start += bufferLen;
                    bufferPos = 0;
                    bufferLen = 0;
                }
                else {
                    System.arraycopy( bufferNode, bufferPos, reference, start, byteCount );
                    bufferPos += byteCount;
                    bufferLen -= byteCount;
                    start += byteCount;
                    byteCount = 0;
                }
            }
            catch ( Exception e ) {
            }
        }
        final int read = start - referenceStart;
        // Samples copied before the end are still returned, and the next call reports -1.
        if ( ended && ( read == 0 ) ) {
            return -1;
        }
        return read;
    }

    /**
     * Runs the stream start-up. It takes segments until one decodes to a positive count, updating
     * startTime from each one.
     */
    public final void run() {
        try {
            SampleBuffer header = null;
            int len = 0;
            do {
                header = source.takeSegment();
                if ( header == null ) {
                    break;
                }
                startTime = header.startTime;
                len = decode(header);
                // A -1 from decode aborts start-up through the exception handler below.
                if ( len == -1 ) {
                    throw new IOException();
                }
                else if ( stopped ) {
                	header = null;
                    break;
                }
            }
            while ( len <= 0 );
            // A null header means the source ran dry or stop was called, so nothing is registered
            // with the clock.
            if ( header != null ) {
                positionMs = header.startTime + frameDurationMs;
                lastPositionMs = header.startTime;
                listener.apply( null, this );
                listener.close();
                if (!stopped) {
                    clock.addListener(this, source.streamId());
                    // The offset given to setOffset shifts the clock's starting point back from
                    // the first segment's timestamp.
                    clock.startFrom(source.streamId(), header.startTime - offset);
                    if (!stopped) {
                        listener.start();
                    }
                }
            }
        }
        catch ( Exception ignored ) {}
        finally {
            // Cleared on every exit path, so stop can see that the thread has finished.
            thread = null;
        }
    }

    public final void start(String name) {
        thread = new Thread( this );
        thread.start();
        try {
            // Raising the priority above the maximum throws IllegalArgumentException, which is
            // ignored here.
            thread.setPriority( thread.getPriority() + 1 );
        }
        catch ( Exception ignored ) {}
    }

    public final void setFrameDuration(float value) {
        msPerFrame = value;
        // For example, 23.22 ms rounds to 23, which gives a tolerance of 11.
        this.frameDurationMs = Math.round(value);
        tolerance = frameDurationMs / 2;
    }

    public void setName( String name ) {
        if ( name == null ) {
            name = "Unknown";
        }
        this.name = name;
        // Besides storing the name, this aborts the ring buffer source.
        source.abort();
    }

    public final boolean test( double speed ) {
        // Any speed other than 0 or 1 sets the flag for good, after which syncTo always skips
        // frames. The test itself always returns true.
        if ((speed != 1) && (speed != 0)) {
            speedChanged = true;
        }
        return true;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setHeader(AudioHeader header) {
        this.header = header;
    }

    /**
     * Closes the source first so that blocked reads return, then sets stopped and waits for the
     * thread.
     */
    public final void stop() {
    	try {
    		source.close();
    	} catch(Exception e) {
    		// can ignore the error
    	}
        final Thread now = thread;
        stopped = true;
        if ( now != null ) {
            // Joins in 49 ms slices and calls registerKey on each pass until the thread exits.
            // unregisterKey then follows once.
            while (now.isAlive()) {
                clock.registerKey(streamId);
                try {
                    now.join(49L);
                }
                catch (InterruptedException ignored) {}
            }
            clock.unregisterKey(streamId);
        }
    }

    public void update(Coordinate2d coordinate, int v) {
        clock.syncTo(coordinate, v);
    }

}
