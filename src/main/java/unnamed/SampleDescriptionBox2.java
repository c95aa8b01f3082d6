package unnamed;

public final class SampleDescriptionBox2 extends ActiveNode {

    private SampleDescription descriptor;


    public SampleDescriptionBox2(AtomReader reader) {
        super(reader);
    }

    public SampleDescriptionBox2(Node parent, int index, int offset, int length, String name) {
        super(parent, index, offset, length, name);
    }

    public void load(Value2 value) {
        this.descriptor = (SampleDescription)this.applyState((ObjectValue)value);
    }

    public Node createOutput() {
        return (Node)this.descriptor;
    }

    public void assign(Value value) {
    }

    public void attachOutput(Node node) {
        this.descriptor = (SampleDescription)node;
    }
}
