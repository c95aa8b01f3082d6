/*
 * Returns a PluggableVideoDecoder for type 4 and null for any other type.
 */
package unnamed;

public class JpegSceneBuilder extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) {
        return (Updatable)(type == 4?new PluggableVideoDecoder(stream, manager, source):null);
    }
}
