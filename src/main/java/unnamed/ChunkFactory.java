/*
 * Builds an Mp3DecodeStream from the chunk's sample-table decoder config when type is 5, and
 * returns null for any other type.
 */
package unnamed;

import java.io.IOException;

public class ChunkFactory extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) throws IOException {
        return (Updatable)(type == 5?new Mp3DecodeStream(stream, chunk.getSampleTable().getDecoderConfig(), manager, source):null);
    }
}
