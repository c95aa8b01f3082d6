/*
 * Builds an AacDecodeStream from the chunk's sample-table decoder config when type is 5, and
 * returns null for any other type.
 */
package unnamed;

import java.io.IOException;

public class ChunkReaderFactory extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) throws IOException {
        return (Updatable)(type == 5?new AacDecodeStream(stream, chunk.getSampleTable().getDecoderConfig(), manager, source):null);
    }

    static {
        try {
            // Looks this class up by name when the enclosing class initializes; any failure is
            // ignored.
            Class.forName("I4kl");
        } catch (Exception e) {
            ;
        }

    }
}
