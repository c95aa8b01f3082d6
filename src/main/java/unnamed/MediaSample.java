package unnamed;

// Marker interface for media samples.
public interface MediaSample {
}
