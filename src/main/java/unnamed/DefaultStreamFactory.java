/*
 * Always wraps the chunk in a new TrackStream; the type argument is not consulted.
 */
package unnamed;

public class DefaultStreamFactory extends SceneBuilder {

    public Updatable createNode(int type, RingBufferStream stream, ChannelManager manager, Chunk chunk, ExtendedSource source) {
        return new TrackStream(chunk, stream, manager, source);
    }
}
