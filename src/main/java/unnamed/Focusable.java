package unnamed;

/**
 * Node type SF2DNode: the nodes a 2D group (Layer2D, Transform2D) may hold.
 */
public interface Focusable {
}
