/*
 * Returns an ImageDecoderStream for type 4 and null for any other type.
 */
package unnamed;

public class PngSceneBuilder extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) {
        return (Updatable)(type == 4?new ImageDecoderStream(stream, manager, source):null);
    }
}
