/*
 * Chooses one engine class at class load and then builds audio sessions on it. initialize loads
 * the MP3 and AAC decoders, tries an AudioLineOutput engine when the platform has sound and
 * otherwise falls back to AudioStreamSource, each probe creating an instance, checking isRunning
 * and releasing it. createMediaSession picks a SceneBuilder class by object type id, wires a new
 * engine into an AudioControl, stores that control in the object table under the request id and
 * initializes the builder; any failure cleans up and yields null.
 */
package unnamed;

import java.io.IOException;

import player.PlayerStreamMonitoring;

public class MediaEngineFactory {

	private static Class engineClass;
	private static boolean available;
	/**
	 * Guards initialize, which is public and also run from the static block, against running
	 * twice.
	 */
	private static boolean initialized = false;

	// initialize class data
	static {
		initialize();
	}

	public static boolean isEngineAvailable() {
		return available;
	}

	public static SceneBuilder createMediaSession(int objectTypeId, Request request, ChannelSession session,
			ChannelManager clock, ObjectTable mediabank, BytesAtom config) throws IOException {
		AudioControl audioController = null;
		SceneBuilder plugin = null;
		Class c = null;
		try {
			c = AudioControl.class;
		}
		catch (Exception e) {
		}
		if (c != null) {
			try {
				audioController = (AudioControl) c.newInstance();
			}
			catch (Exception e) {
			}
		}
		if (audioController != null && engineClass != null) {
			// pick the implementation class by object type
			Class loaderClass = null;
			try {
				// Type 64 needs a config whose audio object type is 1, 2 or 3; types 102 to 104
				// use the reader factory, 105 and 107 the chunk factory, and any other id gives no
				// builder.
				switch (objectTypeId) {
					case 64: {
						if (config != null) {
							switch (((AudioSpecificConfig) config).getAudioObjectType()) {
							case 1:
							case 2:
							case 3:
								loaderClass = ChunkReaderFactory.class;
								break;
							default:
								break;
							}
						}
						break;
					}
					case 102:
					case 103:
					case 104:
						loaderClass = ChunkReaderFactory.class;
						break;
					case 105:
					case 107:
						loaderClass = ChunkFactory.class;
						break;
					default:
						break;
				}
			} catch (Throwable t) {
			}
			if (loaderClass != null) {
				MediaEngine engine = null;
				try {
					plugin = (SceneBuilder) loaderClass.newInstance();
					engine = (MediaEngine) engineClass.newInstance();
					// the render sink is only created when a stream monitor is registered
					RingBufferAudioStream renderSink = null;
					// Without a registered monitor the engine is given a null sink.
					if (streamMonitor != null) {
						renderSink = new RingBufferAudioStream(request.getId(), request.getEntry(0).getId(),
								streamMonitor);
	
					}
					engine.setRenderSink(renderSink);
					audioController.setEngine(engine);
					AudioControl.install(audioController);
					mediabank.put(request.getId(), audioController);
					plugin.init(request, session, clock, audioController);
				} catch (Throwable t) {
					if (engine != null) engine.release();
					mediabank.remove(request.getId());
					plugin = null;
				}
			}
		}
		return plugin;
	}

	public static PlayerStreamMonitoring streamMonitor = null;

	public static void setStreamMonitor(PlayerStreamMonitoring monitor) {
		streamMonitor = monitor;
	}

	public static void initialize() {
		// prevents from loading and initializing more than once
		if (initialized == true) return;
		initialized = true;
		try {
			Mp3DecodeStream.loadMp3Decoder();
		}
		catch (Throwable t) {
		}
		try {
			AacDecodeStream.loadAacDecoder();
		}
		catch (Throwable t) {
		}
		// probe each engine class: create, check it runs, release
		if (engineClass == null && Platform.hasSound()) {
			try {
				engineClass = AudioLineOutput.class;
				final Object tmp = engineClass.newInstance();
				((MediaEngine) tmp).setRenderSink(null);
				available = ((MediaEngine) tmp).isRunning();
				((MediaEngine) tmp).release();
				// A line engine that does not report running is dropped so the fallback below is
				// tried.
				if (!available) engineClass = null;
			}
			catch (Exception e) {
				engineClass = null;
			}
		}
		if (engineClass == null) {
			try {
				// engineClass keeps the fallback whatever the probe finds; only available reflects
				// isRunning, and it stays unchanged if the probe throws.
				engineClass = AudioStreamSource.class;
				final Object tmp = engineClass.newInstance();
				((MediaEngine) tmp).setRenderSink(null);
				available = ((MediaEngine) tmp).isRunning();
				((MediaEngine) tmp).release();
			}
			catch (Exception e) {
			}
		}
	}

}
