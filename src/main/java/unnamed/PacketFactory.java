/*
 * Scene builder that creates per-channel decoders by type: 3 gives a StreamDecoder over one lazily
 * created shared cache, 1 gives a PacketDecoder over one shared ObjectTable, and any other type
 * gives null.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public class PacketFactory extends SceneBuilder {
	private ObjectTable sharedState;
	private Hashtable cache;
	private ChannelManager context;

	public PacketFactory(Request node, ChannelSession media, ChannelManager context, StreamController decoder) throws IOException {
		super(node, media, context);
		this.context = context;
		build(decoder);
	}

	public Updatable createNode(int nodeType, RingBufferStream stream, ChannelManager context, Chunk node, ExtendedSource decoder) {
		if(nodeType == 3) {
			HeaderAtom id = (HeaderAtom)node.getSampleTable().getDecoderConfig();

			if(cache == null)
				cache = new Hashtable();

			return new StreamDecoder(stream, context, decoder, id, cache);
		}

		if(nodeType == 1) {
			// Created and configured on the decoder once, on the first type-1 request; decoder
			// must then be a StreamController.
			if(sharedState == null) {
				// Shared state
				sharedState = new ObjectTable();
				// Apply state
				((StreamController)decoder).configure(sharedState, context);
			}

			return new PacketDecoder(stream, context, this.context, sharedState, getLoader());
		}

		return null;
	}
}
