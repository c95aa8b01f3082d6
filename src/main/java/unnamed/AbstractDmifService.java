/*
 * Base for services that supply a session with streams: subclasses must implement close, pause,
 * stop, getIod and openChannel, while the other instance methods default to doing nothing,
 * returning empty results or throwing IOException. Static fields hold the default bandwidth,
 * support level and experimental flag shared by every service in the JVM.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public abstract class AbstractDmifService {

	private boolean active, ready, connected, iodProvided;
	
	public boolean isActive() { return active; }
	public boolean isReady() { return ready; }
	public boolean isConnected() { return connected; }
	public boolean isIodProvided() { return iodProvided; }

	public void connect() throws IOException {}
	public void disconnect() throws IOException {}
	/**
	 * Subclasses able to cap bandwidth must override this; the base throws, so callers learn that
	 * the limit was not applied.
	 */
	public void setMaxBandwidth(long value) throws IOException {
		throw new IOException("DmifService unsupported: setMaxBandwidth(long)");
	}

	public static long getDefaultBandwidth() { return defaultBandwidth; }
	public static int getSupportLevel() { return supportLevel; }

	public static boolean isExperimental() { return experimental; }

	// subclasses may override
	public boolean isAvailable() {
		return true;
	}

	private static Class loadPluginClass() {
		return null;
	}

	public static void setDefaultBandwidth(long value) {
		// Negative values fall back to 500, so the stored default is never negative: -1 stores
		// 500, while 0 stores 0.
		defaultBandwidth = value >= 0L ? value : 500L;
	}
	
	private static int supportLevel = 0;
	private static boolean experimental = false;
	private static long defaultBandwidth = 500L;

	/**
	 * Succeeds only when the RTSP client service class loads by name, and supportLevel changes
	 * only then, so a failed check keeps the earlier level.
	 */
	public static boolean isSupported(int level) {
		boolean result = false;
		try {
			Class.forName("unnamed.RtspClientService");
			result = true;
			supportLevel = level; 
		} catch (Exception e) {
			// ignore
		}
		return result;
	}

	public void setBufferDuration(long value) throws IOException {}
	public void initWithUrl(URL url) throws IOException {
		throw new IOException("DmifService unsupported init(url)");
	}
	public void initWithString(String ipi) throws IOException, MalformedURLException {
		throw new IOException("DmifService unsupported init(String)");
	}

	public ObjectValue createSession(HeaderAtom catUrl, Hashtable toc) { return null; }
	public long getBufferSize() { return 0L; }
	public boolean canOpen(PacketSink stream) { return false; }
	public boolean canClose(PacketSink stream) { return false; }
	public PixelBuffer[] getStreams() { return null; }
	public abstract void close() throws IOException;
	public abstract void pause() throws IOException;
	public abstract void stop() throws IOException;
	public abstract byte[] getIod() throws IOException;
	public abstract PacketSink openChannel(int esId, boolean open) throws IOException;

	/**
	 * Returns null when no class is found or when creating or casting the instance throws, so
	 * callers must handle null.
	 */
	public SampleIndex createPlugin() {
		final Class c = loadPluginClass();
		if (c == null) return null;
		try {
			return (SampleIndex) c.newInstance();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Default latency of 750; subclasses may override it.
	 */
	public long getLatency() {
		return 750L;
	}

}
