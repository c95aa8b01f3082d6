/*
 * A node that refers to a single focusable target, which it gets either by decoding a field value
 * or by having an output attached directly; it returns that target as its output.
 */
package unnamed;

public final class Link extends ActiveNode {
	private Focusable target;

	public Link(AtomReader reader) {
		super(reader);
	}

	public Link(Node parent, int first, int second, int third, String name) {
		super(parent, first, second, third, name);
	}

	public void load(FieldValue source) {
		this.target = (Focusable)this.applyState((ObjectValue)source);
	}

	public Node createOutput() {
		return (Node)this.target;
	}

	public void assign(Value value) {
	}

	public void attachOutput(Node output) {
		this.target = (Focusable)output;
	}
}
