package unnamed;

/**
 * Node type SFStreamingNode: nodes that play a stream (AudioClip, MovieTexture, Inline).
 */
public interface Selectable {
}
