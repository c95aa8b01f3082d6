package unnamed;

public final class Link extends ActiveNode {
	private Focusable target;

	public Link(AtomReader reader) {
		super(reader);
	}

	public Link(Element3 parent, int first, int second, int third, String name) {
		super(parent, first, second, third, name);
	}

	public void load(Value2 source) {
		this.target = (Focusable)this.applyState((ObjectValue)source);
	}

	public Element3 createOutput() {
		return (Element3)this.target;
	}

	public void assign(Value value) {
	}

	public void attachOutput(Element3 output) {
		this.target = (Focusable)output;
	}
}
