/*
 * Contract for a playback engine that is given a render sink, stream source and clock, then
 * started, paused, flushed, reset, stopped and released.
 */
package unnamed;

/**
 * MediaEngine realizes a playback engine.
 */
public interface MediaEngine {

	public boolean isRunning();

	void setRenderSink(RingBufferAudioStream sink);

	public void setPaused(boolean paused);

	void start();

	public void stop();

	public void setStreamSource(PlayableStream playback);

	public void setClock(TimedSource source);

	void reset();

	void release();

	void flush();

}
