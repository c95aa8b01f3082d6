/*
 * Node whose output is a BaseLayer: load builds it from an object value through applyState,
 * attachOutput sets it directly, and assign ignores its argument.
 */
package unnamed;

public final class ElementNodeA extends ActiveNode {
	private BaseLayer L;

	public ElementNodeA(Node parent, int index, int depth, int width, String name) {
		super(parent, index, depth, width, name);
	}

	public void load(FieldValue v) {
		L = (BaseLayer)applyState((ObjectValue)v);
	}

	public BaseLayer getShape() {
		return L;
	}

	public Node createOutput() {
		return L;
	}

	public void assign(Value v) {
	}

	public void attachOutput(Node elem) {
		L = (BaseLayer)elem;
	}
}
