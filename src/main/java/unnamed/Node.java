package unnamed;

import java.util.Vector;

/**
 * A scene node: the base of all BIFS node types. A node holds its fields
 * (registered by the fields' constructors in the order of the node's field
 * list), is told of incoming events (evaluate, then handleEvent), tells its
 * renderer (owner) what changed and takes part in the render traversal.
 */
public abstract class Node {

	/** The renderer to tell about changes; set while the scene is traversed. */
	public NodeVisitor owner;

	private final Vector fields = new Vector();
	private Vector holders;
	private boolean modified;

	/** The media objects of the scene by object descriptor id, and the anchor handler. */
	private static Controller objects;
	private static PacketVisitor anchors;
	/** Decodes and queues a scene command buffer (the scene stream). */
	private static StreamListener commands;
	/** The scene time in seconds. */
	private static double now;

	private Object result;

	final void addField(BaseElement field) {
		fields.addElement(field);
	}

	/**
	 * The field with the given index in a mode (0 DEF, 1 IN, 2 OUT), or null.
	 */
	public BaseElement getField(int mode, int index) {
		for (int i = 0; i < fields.size(); ++i) {
			BaseElement field = (BaseElement)fields.elementAt(i);
			if ((mode == 0 ? field.getDefIndex() : mode == 1 ? field.getLevel2() : field.getOutIndex()) == index)
				return field;
		}
		return null;
	}

	/**
	 * Loads the fields from a decoded node: values are in the order of the node's
	 * field list; only fields with a DEF index carry one.
	 */
	public void configure(FieldValue[] values) {
		for (int i = 0; i < values.length && i < fields.size(); ++i) {
			BaseElement field = (BaseElement)fields.elementAt(i);
			if (field.getDefIndex() >= 0 && values[i] != null)
				field.load(values[i]);
		}
	}

	/**
	 * Notes a field that holds this (DEF'd) node, so that the node can be taken out
	 * of all of them.
	 */
	public void attachTo(ActiveNode holder) {
		if (holders == null)
			holders = new Vector();
		if (!holders.contains(holder))
			holders.addElement(holder);
	}

	/** The fields that hold this node (see attachTo). */
	public Vector getHolders() {
		return holders == null ? new Vector() : holders;
	}

	/**
	 * A node field of this node lost its node.
	 */
	public void detachChild(int serial, ActiveNode field) {
		handleEvent(serial, field);
	}

	/**
	 * Checks a value coming in to a field: from a route (value) or a command (data).
	 *
	 * @return 1 to take it, 0 if it changes nothing, -1 to refuse it.
	 */
	public int evaluate(BaseElement field, Value value, FieldValue data) {
		return 1;
	}

	/**
	 * A field of this node received a value.
	 */
	public boolean handleEvent(int serial, BaseElement field) {
		return true;
	}

	/**
	 * The render traversal: tells the renderer of the nodes (flags select the node
	 * kinds, mode the traversal, op what the renderer is to do) and goes down to
	 * the children.
	 */
	public void render(Renderer renderer, int flags, int mode, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, NodeVisitor visitor, long time, Viewport sensors, PlatformFactory sensorContext) {
		if (visitor != null)
			owner = visitor;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	/** The scene time in seconds. */
	public double getTime() {
		return now;
	}

	/** The time in the node's own time base (TemporalTransform) for a scene time. */
	public double toLocalTime(double time) {
		return time;
	}

	/** The scene moved on to a time (seconds); nodes that depend on time override it. */
	public void update(double time) {
		now = time;
	}

	/** Sets the scene time (seconds) before the time-dependent nodes are updated. */
	public static void setSceneTime(double time) {
		now = time;
	}

	/** Sets the media objects of the scene and who follows its anchors. */
	public static void setScene(Controller objects, PacketVisitor anchors) {
		Node.objects = objects;
		Node.anchors = anchors;
	}

	/** Sets who decodes and executes the command buffers of the scene (Conditional). */
	public static void setCommands(StreamListener commands) {
		Node.commands = commands;
	}

	/** Executes a scene command buffer (SFCommandBuffer). */
	public void applyBytes(byte[] buffer) {
		if (commands != null && buffer != null && buffer.length > 0)
			commands.feed(buffer);
	}

	/** The url list of a media node (StringProperty items), or null. */
	public Vector getItems() {
		return null;
	}

	/**
	 * Finds the media object the node's url names ("od:N" or N: object descriptor id).
	 */
	public void prepare(boolean reload) {
		if (result != null && !reload && !modified)
			return;
		result = null;
		modified = false;
		Vector items = getItems();
		if (items == null || objects == null)
			return;
		for (int i = 0; i < items.size() && result == null; ++i) {
			String url = ((StringValue)items.elementAt(i)).getText();
			if (url == null)
				continue;
			if (url.startsWith("od:"))
				url = url.substring(3);
			try {
				result = objects.getSource(Integer.parseInt(url.trim()));
			} catch (NumberFormatException e) {
			}
		}
	}

	/** The media object found by prepare, or null. */
	public Object getResult() {
		return result;
	}

	/** Follows an anchor's url. */
	public void select(final StringValue url) {
		if (anchors != null && url != null)
			anchors.accept(new ItemElement() {
				public ContentInfo getItem() {
					return new ContentInfo(url.getText(), false);
				}
			});
	}
}
