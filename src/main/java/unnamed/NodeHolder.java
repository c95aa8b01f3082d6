package unnamed;

/**
 * The NodeHolder class relates a Toolbar reference to an Element.
 */
public final class NodeHolder extends ActiveNode
{
    private Toolbar node;

    /**
     * Creates a holder.
     *
     * @param parent   The parent context.
     * @param index    The index in the context.
     * @param width    The bit size of an index.
     * @param bitValue The id for mapping directly.
     * @param label    The label for mapping by reference.
     */
    public NodeHolder(Node parent, int index, int width, int bitValue,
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
        node = (Toolbar) applyState((ObjectValue) value);
    }

    /**
     * Gets the loaded definition element.
     *
     * @return The loaded definition element.
     */
    public Toolbar getShape()
    {
        return node;
    }

    public void assign(Value value)
    {
    }

    public void attachOutput(Node element)
    {
        node = (Toolbar) element;
    }

    public Node createOutput()
    {
        return node;
    }
}
