package unnamed;

/**
 * The media object of an audio stream: hands the decoded stream to its output
 * engine and starts the engine. It also holds the player's volume and mute,
 * which the engine reads through it as its TimedSource (isReady() = muted,
 * getProgress() = volume) whenever it is told to flush.
 */
public class AudioControl extends ExtendedSource implements TimedSource {

	private static boolean muted = false;

	private static float volume = 1.0F;

	private static int state;

	// the audio object playing now, which the player's settings reach
	private static AudioControl current;

	private MediaEngine engine;

	public void setEngine(MediaEngine engine) {
		this.engine = engine;
		engine.setClock(this);
	}

	public static void install(AudioControl control) {
		current = control;
	}

	public static boolean isVolumeSupported() {
		return MediaEngineFactory.isEngineAvailable();
	}

	public static boolean isMuted() {
		return muted;
	}

	public static float getVolume() {
		return volume;
	}

	public static void setMute(boolean mute) {
		muted = mute;
		update();
	}

	public static void setVolume(float level) {
		volume = level;
		update();
	}

	/**
	 * Follows the player's state: output runs while playing (2) and stops while paused (3);
	 * stopped (1) or closed (0), the engine is released, which ends its thread and the monitor's stream.
	 */
	public static void setState(int playerState) {
		state = playerState;
		AudioControl control = current;
		if (control != null) {
			if (playerState == 2) {
				control.engine.start();
			}
			else if (playerState == 3) {
				control.engine.stop();
			}
			else {
				control.engine.release();
				current = null;
			}
		}
	}

	private static void update() {
		AudioControl control = current;
		if (control != null) {
			control.engine.flush();
		}
	}

	public boolean isReady() {
		return muted;
	}

	public float getProgress() {
		return volume;
	}

	public void apply(Object config, Object processor) {
		engine.setStreamSource((PlayableStream) processor);
	}

	public void start() {
		engine.setPaused(false);
		engine.reset();
		if (state == 3) {
			engine.stop();
		}
	}

	public void pause() {
	}

	public void resume() {
	}
}
