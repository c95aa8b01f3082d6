package unnamed;

/**
 * Node type SFAudioNode: the sources a Sound2D may hold (AudioClip, AudioSource, AudioBuffer).
 */
public interface Paintable {
}
