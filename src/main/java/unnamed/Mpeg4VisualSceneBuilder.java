/*
 * For type 4, builds an AvcDecoder from the chunk's decoder config, which must be a SequenceBlock
 * or the cast throws. Other types return null.
 */
package unnamed;

import java.io.IOException;

public class Mpeg4VisualSceneBuilder extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) throws IOException {
        AvcDecoder processor = null;
        if(type == 4) {
            SequenceBlock block = (SequenceBlock)chunk.getSampleTable().getDecoderConfig();
            processor = new AvcDecoder(stream, manager, source, block);
        }

        return processor;
    }
}
