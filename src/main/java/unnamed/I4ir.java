package unnamed;

import java.io.IOException;

public class I4ir extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) throws IOException {
        ScalarProcessor processor = null;
        if(type == 4) {
            SequenceBlock block = (SequenceBlock)chunk.getEntry().getValue();
            processor = new ScalarProcessor(stream, manager, source, block);
        }

        return processor;
    }
}
