package unnamed;

public final class SampleDescriptionBox2 extends ActiveNode {

    private SampleDescription descriptor;


    public SampleDescriptionBox2(AtomReader reader) {
        super(reader);
    }

    public SampleDescriptionBox2(Element3 parent, int index, int offset, int length, String name) {
        super(parent, index, offset, length, name);
    }

    public void load(Value2 value) {
        this.descriptor = (SampleDescription)this.applyState((ObjectValue)value);
    }

    public Element3 getNode() {
        return (Element3)this.descriptor;
    }

    public void assign(Value value) {
    }

    public void attachOutput(Element3 node) {
        this.descriptor = (SampleDescription)node;
    }
}
