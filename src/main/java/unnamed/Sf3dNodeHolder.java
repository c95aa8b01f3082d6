/*
 * Holds one SampleDescription. Load resolves it from an ObjectValue through applyState,
 * attachOutput sets it directly, and createOutput hands it back cast to Node; assign does nothing.
 */
package unnamed;

public final class Sf3dNodeHolder extends ActiveNode {

    private SampleDescription descriptor;


    public Sf3dNodeHolder(AtomReader reader) {
        super(reader);
    }

    public Sf3dNodeHolder(Node parent, int index, int offset, int length, String name) {
        super(parent, index, offset, length, name);
    }

    public void load(FieldValue value) {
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
