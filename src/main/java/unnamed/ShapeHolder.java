package unnamed;

/**
 * The ShapeHolder class relates a Paintable reference to an Element.
 */
public final class ShapeHolder extends ActiveNode implements ShapeProvider
{
    private Paintable shape;

    /**
     * Creates a holder.
     *
     * @param parent The source reader.
     * @param shape  The held shape.
     */
    public ShapeHolder(AtomReader parent, Paintable shape)
    {
        super(parent);
        this.shape = shape;
    }

    /**
     * Creates a holder.
     *
     * @param parent   The parent context.
     * @param index    The index in the context.
     * @param width    The bit size of an index.
     * @param bitValue The id for mapping directly.
     * @param label    The label for mapping by reference.
     */
    public ShapeHolder(Node parent, int index, int width, int bitValue,
        String label)
    {
        super(parent, index, width, bitValue, label);
    }

    /**
     * Applies state from the loaded definition.
     *
     * @param value The value state.
     */
    public void load(FieldValue value)
    {
        shape = (Paintable) applyState((ObjectValue) value);
    }

    /**
     * Gets the loaded definition element.
     *
     * @return The loaded definition element.
     */
    public Paintable getShape()
    {
        return shape;
    }

    public Paintable getShapeRef()
    {
        return shape;
    }

    public void assign(Value value)
    {
    }

    public void attachOutput(Node element)
    {
        shape = (Paintable) element;
    }

    public Node createOutput()
    {
        return (Node)shape;
    }
}
