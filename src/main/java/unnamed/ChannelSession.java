/*
 * Wraps a DMIF service as one media session: it forwards connection, buffering, bandwidth and
 * transport calls to the service and builds a RingBufferStream for each requested channel. getIod
 * should run before channel requests, because it decides whether channel data comes from the
 * service directly or from a TrackEncoder, and it may fill a slot table with tracks that need
 * configuration. Channels receive a live source only while enabled; seekToStart clears that flag
 * before stopping the service.
 */
package unnamed;

import java.io.IOException;

public class ChannelSession {

	// provides access to external dependencies
	private final AbstractDmifService service;
	// manages the local decoder
	private SlotTable slots;
	private TrackEncoder encoder = null;
	private boolean enabled = false;

	public ChannelSession(AbstractDmifService plugin) {
		service = plugin;
	}

	/**
	 * Synchronized so createChannelRequest, which copies the flag under the same lock, sees a
	 * consistent value.
	 */
	public synchronized void setEnabled(boolean enable) {
		enabled = enable;
	}

	public void seekToStart() throws IOException {
		setEnabled(false);
		service.stop();
	}

	public boolean isActive() {
		return service.isActive();
	}

	public boolean isReady() {
		return service.isReady();
	}

	public void close() throws IOException {
		service.close();
	}
	
	private void prepareDecoder() {
		// just check for tracks requiring configuration
		final PixelBuffer[] tracks = service.getStreams();
		// A null stream list leaves nothing to configure; a track needs configuration when
		// getExtra is non-null.
		if (tracks == null) return;
		boolean requiresConfiguration = false;
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getExtra() != null) {
				requiresConfiguration = true;
				break;
			}
		}
		if (!requiresConfiguration) return;
		final Class c = loadDecoderClass();
		if (c == null) return;
		// On any creation failure slots is reset to null, so channel requests fall back to plain
		// ring buffers.
		try {
			slots = (SlotTable) c.newInstance();
		}
		catch (Exception e) {
			slots = null;
			return;
		}
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getExtra() != null) {
				// Tracks are indexed by getOriginX, the value createChannelRequest later looks up
				// by chunk id.
				slots.setSlot(tracks[i].getOriginX(), tracks[i]);
			}
		}
	}

	private final static Class loadDecoderClass() {
		return null;
	}

	public long getBufferedTime() {
		return service.getBufferSize();
	}

	public byte[] getIod() throws IOException {
		prepareDecoder();
		// When the service supplies no IOD, a TrackEncoder built from the service produces it and
		// becomes the source of channel streams; otherwise a null IOD from the service is an
		// error.
		if (!service.isIodProvided()) {
			encoder = new TrackEncoder(service);
			return encoder.getPrimaryBytes();
		}
		final byte[] iod = service.getIod();
		if (iod == null) throw new IOException("DMIF service failed to get IOD");
		return iod;
	}

	public long getLatency() {
		return service.getLatency();
	}

	// returns the stream to use to access this channel
	public synchronized RingBufferStream createChannelRequest(Chunk chunk, int open, ChannelManager clock) throws IOException {
		PacketSink stream = null;
		// While disabled, stream stays null and the RingBufferStream is built without a source.
		final boolean timed = enabled;
		if (timed) {
			if (encoder == null) stream = service.openChannel(chunk.getId(), false);
			else stream = encoder.getStream(chunk.getId());
		}
		RingBufferStream pattern = null;
		if (slots != null) {
			final ByteCopier copier = slots.getSlot(chunk.getId());
			// A copier registered for the chunk id selects the four-argument constructor;
			// otherwise the plain one is used.
			if (copier != null) pattern = new RingBufferStream(stream, chunk, clock, copier);
		}
		if (pattern == null) pattern = new RingBufferStream(stream, chunk, clock);
		return pattern;
	}

	public static long getDefaultBandwidth() {
		return AbstractDmifService.getDefaultBandwidth();
	}

	public static int getDefaultBufferSize() {
		return AbstractDmifService.getSupportLevel();
	}

	public boolean isConnected() {
		return service.isConnected();
	}

	public synchronized boolean hasDecoderFor(Chunk chunk) {
		// Only a TrackEncoder, present after getIod found no service IOD, can report a decoder for
		// a chunk.
		if (encoder != null) return encoder.isReference(chunk.getId());
		return false;
	}

	public void connect() throws IOException {
		service.connect();
	}

	public void disconnect() throws IOException {
		service.disconnect();
	}

	public void setBufferDuration(long duration) throws IOException {
		service.setBufferDuration(duration);
	}

	public void setMaxBandwidth(long value) throws IOException {
		service.setMaxBandwidth(value);
	}

	public static void setDefaultBandwidth(long value) {
		AbstractDmifService.setDefaultBandwidth(value);
	}

	public static boolean isSupported(int level) {
		return AbstractDmifService.isSupported(level);
	}

	public void pause() throws IOException {
		service.pause();
	}

}
