package unnamed;

import java.util.Vector;

/**
 * A field of a node. It has an index in each mode it has (DEF, IN, OUT; -1 if
 * not), receives events (deliver), and passes its value along its routes.
 */
public abstract class BaseElement {

	private final Node owner;
	private final int defIdx;
	private final int inIdx;
	private final int outIdx;
	private final String name;
	/** The fields this one is routed to. */
	private Vector routes;
	/** The serial of the last event sent, so that a route loop ends. */
	private int lastSerial = -1;

	public BaseElement(Node owner, int defIdx, int inIdx, int outIdx, String name) {
		this.owner = owner;
		this.defIdx = defIdx;
		this.inIdx = inIdx;
		this.outIdx = outIdx;
		this.name = name;
		if (owner != null)
			owner.addField(this);
	}

	public Node getOwner() {
		return owner;
	}

	public int getDefIndex() {
		return defIdx;
	}

	/** The IN index (what a node's handleEvent and evaluate switch on). */
	public int getLevel2() {
		return inIdx;
	}

	public int getOutIndex() {
		return outIdx;
	}

	public String getName() {
		return name;
	}

	/** Sets the value from a decoded value. */
	public abstract void load(FieldValue value);

	/** Sets the value from a field of the same type. */
	public abstract void assign(Value value);

	/** Sends the value as a new event. */
	public void refresh() {
		propagate(Defaults.nextSerial(), null);
	}

	/** Sends the value along the routes as part of event cascade serial. */
	public void propagate(int serial, Object source) {
		if (routes == null || serial == lastSerial)
			return;
		lastSerial = serial;
		Object[] targets = new Object[routes.size()];
		routes.copyInto(targets);
		for (int i = 0; i < targets.length; ++i)
			((BaseElement)targets[i]).deliver(serial, (Value)this, null);
	}

	/**
	 * Receives a value: from a route (value, the sending field) or from a command
	 * (data). The owner node checks it; if it takes it the field is set, the
	 * owner told and the value passed on.
	 *
	 * @return whether the value was taken
	 */
	public boolean deliver(int serial, Value value, FieldValue data) {
		if (owner != null && owner.evaluate(this, value, data) <= 0)
			return false;
		if (value != null)
			assign(value);
		else
			load(data);
		if (owner != null)
			owner.handleEvent(serial, this);
		propagate(serial, null);
		return true;
	}

	/** Routes this field (an OUT field) to another field (an IN field). */
	public void addRoute(BaseElement target) {
		if (routes == null)
			routes = new Vector();
		routes.addElement(target);
	}

	public void removeRoute(BaseElement target) {
		if (routes != null)
			routes.removeElement(target);
	}
}
