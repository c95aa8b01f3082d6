package unnamed;

/**
 * The ShapeHolder class relates a Shape reference to an Element.
 */
public final class ShapeHolder extends ActiveNode implements ShapeProvider
{
    private Shape shape;

    /**
     * Creates a holder.
     *
     * @param parent The source reader.
     * @param shape  The held shape.
     */
    public ShapeHolder(AtomReader parent, Shape shape)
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
    public ShapeHolder(Element3 parent, int index, int width, int bitValue,
        String label)
    {
        super(parent, index, width, bitValue, label);
    }

    /**
     * Applies state from the loaded definition.
     *
     * @param value The value state.
     */
    public void load(Value2 value)
    {
        shape = (Shape) applyState((ObjectValue) value);
    }

    /**
     * Gets the loaded definition element.
     *
     * @return The loaded definition element.
     */
    public Shape getShape()
    {
        return shape;
    }

    public Shape getShapeRef()
    {
        return shape;
    }

    public void assign(Value value)
    {
    }

    public void attachOutput(Element3 element)
    {
        shape = (Shape) element;
    }

    public Element3 createOutput()
    {
        return (Element3)shape;
    }
}
