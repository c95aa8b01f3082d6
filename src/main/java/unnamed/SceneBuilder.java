package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Sets up the elementary streams of one object descriptor: opens each stream's
 * channel and clock and creates its decoder (createNode), which feeds the media
 * object (the ExtendedSource) of the scene.
 */
public abstract class SceneBuilder {

	private Request request;
	private ChannelSession loader;
	private ChannelManager manager;
	private Vector nodes = new Vector();

	public SceneBuilder() {
	}

	public SceneBuilder(Request request, ChannelSession loader, ChannelManager manager) {
		this.request = request;
		this.loader = loader;
		this.manager = manager;
	}

	public void init(Request request, ChannelSession loader, ChannelManager manager, ExtendedSource source) throws IOException {
		this.request = request;
		this.loader = loader;
		this.manager = manager;
		build(source);
	}

	public abstract Updatable createNode(int streamType, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) throws IOException;

	protected void build(ExtendedSource source) throws IOException {
		int count = request.getCount();
		for (int i = 0; i < count; i++) {
			Chunk chunk = request.getEntry(i);
			int esId = chunk.getId();
			int clockKey = chunk.getStreamId();
			manager.openClock(esId, request.getId(), loader.hasDecoderFor(chunk), clockKey != esId, clockKey);
			RingBufferStream stream = loader.createChannelRequest(chunk, i, manager);
			Updatable node = createNode(chunk.getStreamType(), stream, manager, chunk, source);
			if (node != null) {
				nodes.addElement(node);
			}
			else {
				stream.close();
				manager.unregisterKey(esId);
			}
		}
	}

	public ChannelSession getLoader() {
		return loader;
	}

	public void dispose() {
		for (int i = 0; i < nodes.size(); i++) {
			((Updatable)nodes.elementAt(i)).stop();
		}
		nodes.removeAllElements();
	}
}
