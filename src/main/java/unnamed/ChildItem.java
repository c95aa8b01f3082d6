package unnamed;

public final class ChildItem extends ActiveNode {
    private Element2 item;

    public ChildItem(AtomReader parent) {
        super(parent);
    }

    public void assign(Value context) {
    }

    public void load(Value2 value) {
        item = (Element2) applyState((ObjectValue) value);
    }

    public Node createOutput() {
        return (Node) item;
    }

    public void attachOutput(Node output) {
        item = (Element2) output;
    }
}
