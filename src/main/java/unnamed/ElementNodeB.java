/*
 * Node whose output is a ShapeGroupLayer, set either by load through applyState or directly by
 * attachOutput; assign ignores its argument.
 */
package unnamed;

public final class ElementNodeB extends ActiveNode {
	private ShapeGroupLayer L;

	public ElementNodeB(Node parent, int index, int depth, int width, String name) {
		super(parent, index, depth, width, name);
	}

	public void load(FieldValue v) {
		// A null value keeps the current layer.
		if(v != null)
			L = (ShapeGroupLayer)applyState((ObjectValue)v);
	}

	public ShapeGroupLayer getShape() {
		return L;
	}

	public Node createOutput() {
		return L;
	}

	public void assign(Value v) {
	}

	public void attachOutput(Node elem) {
		L = (ShapeGroupLayer)elem;
	}
}
