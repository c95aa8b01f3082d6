package unnamed;

public final class ChildItem extends ActiveNode {
    private Element2 item;

    public ChildItem(AtomReader parent) {
        super(parent);
    }

    public void apply(ApplyContext context) {
    }

    public void load(Value2 value) {
        item = (Element2) applyState((ObjectValue) value);
    }

    public Element3 createOutput() {
        return (Element3) item;
    }

    public void attachOutput(Element3 output) {
        item = (Element2) output;
    }
}
