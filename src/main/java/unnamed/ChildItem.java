/*
 * Holds one temporal node: load casts what applyState builds from an object value, createOutput
 * returns that reference as a Node, and attachOutput replaces it.
 */
package unnamed;

public final class ChildItem extends ActiveNode {
    private TemporalNode item;

    public ChildItem(AtomReader parent) {
        super(parent);
    }

    public void assign(Value context) {
    }

    public void load(FieldValue value) {
        item = (TemporalNode) applyState((ObjectValue) value);
    }

    public Node createOutput() {
        return (Node) item;
    }

    public void attachOutput(Node output) {
        item = (TemporalNode) output;
    }
}
