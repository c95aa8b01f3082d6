package unnamed;

/**
 * The ShapeProvider interface provides an interface for accessing a shape
 * target.
 */
public interface ShapeProvider extends Value
{
    /**
     * Gets the element's shape target.
     *
     * @return The element's shape target.
     */
    public Paintable getShape();
}
