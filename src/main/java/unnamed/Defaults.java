package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The scene engine. It executes the decoded BIFS commands (scene replacement,
 * node, field, indexed value and route insertion / deletion / replacement) on the
 * scene graph, keeps the node table (DEF ids), the routes and the time-dependent
 * nodes, and drives a frame for the render thread (PlaybackLoop): the commands
 * due, the scene time, the time-dependent nodes; the renderer (ComponentPainter)
 * paints the scene and asks it for traversals (schedule).
 */
public class Defaults implements StreamSink {

	// render-pass flags (see the nodes' render()): DEF and USE holders, time-dependent nodes
	private static final int DEF = 1;
	private static final int USE = 2;
	private static final int TIMED = 32;
	// TemporalGroup, Inline
	private static final int TEMPORAL = 1024;
	private static final int INLINE = 4096;
	// traversal modes: do not go through USE holders; all the children of a TemporalGroup
	private static final int NO_USE = 16;
	private static final int ALL = 128;
	// engine pass operations
	private static final int ATTACH = 0;
	private static final int DETACH = 1;

	private static int serial;

	private final PlaybackLoop owner;
	private final boolean enabled;
	private final ComponentPainter painter;
	private final PlayerClock clock;
	private final Pass pass = new Pass();

	private final Vector controllers = new Vector();
	private PacketVisitor anchors;
	private Controller objects;
	private ChannelClock sceneClock;

	private ActiveNode root;
	private final Hashtable nodes = new Hashtable();
	private final Vector routes = new Vector();
	private final Hashtable routeIds = new Hashtable();
	private final Vector timeNodes = new Vector();
	// the scene's time solver (TemporalGroup), the scenes of its Inline nodes
	private Skeleton skeleton;
	private final Vector scenes = new Vector();

	private long time;
	private boolean pending;
	private boolean locked;
	private int width = -1;
	private int height = -1;

	public Defaults(PlaybackLoop owner, boolean enabled, ComponentPainter painter, PlayerClock clock) {
		this.owner = owner;
		this.enabled = enabled;
		this.painter = painter;
		this.clock = clock;
	}

	public static synchronized int nextSerial() {
		return ++serial;
	}

	// ---- StreamSink: connection of a scene stream

	public synchronized void connect(StreamController controller, PacketVisitor anchorHandler, Controller objects, ChannelClock clock) {
		if (controller != null && !controllers.contains(controller))
			controllers.addElement(controller);
		if (anchorHandler != null)
			anchors = anchorHandler;
		if (objects != null)
			this.objects = objects;
		if (clock != null)
			sceneClock = clock;
		// an Inline's scene leaves the player's scene its media objects and commands
		if (!enabled)
			return;
		Node.setScene(this.objects, anchors);
		if (controller != null)
			Node.setCommands(controller);
	}

	public synchronized void setSigned(boolean pixelMetric) {
		if (!enabled)
			return;
		painter.setVisible(pixelMetric);
		owner.notifyPlayState(pixelMetric);
	}

	public synchronized void setRange(int width, int height) {
		if (!enabled)
			return;
		locked = width > 0 && height > 0;
		if (locked)
			setSize(width, height);
	}

	// ---- the BIFS commands

	public synchronized void beginTable(ActiveNode newRoot, long time) {
		if (root != null)
			painter.addListener(root);
		clearScene();
		skeleton = new Skeleton();
		root = newRoot;
		if (root != null) {
			attachNodes(root);
			if (enabled)
				painter.reattach(root);
			else
				painter.removeListener(root);
		}
		pending = true;
	}

	public synchronized void writeTriple(int nodeId, int kind, int position, ActiveNode node, long time) {
		Node parent = getNode(nodeId);
		if (!(parent instanceof Viewport) || node == null)
			return;
		((Viewport)parent).attachChild(kind, position, node);
		attachNodes(node);
		painter.removeListener(node);
		pending = true;
	}

	public synchronized void writeSingle(int nodeId) {
		Node node = getNode(nodeId);
		if (node == null)
			return;
		Object[] holders = node.getHolders().toArray();
		for (int i = 0; i < holders.length; i++) {
			ActiveNode holder = (ActiveNode)holders[i];
			painter.addListener(holder);
			detachNodes(holder);
			holder.detach();
		}
		node.getHolders().removeAllElements();
		removeRoutes(node);
		nodes.remove(new Integer(nodeId));
		pending = true;
	}

	public synchronized void writeIntRef(int nodeId, ObjectValue value, long time) {
		Node node = getNode(nodeId);
		if (node == null || value == null)
			return;
		Node replacement = ElementFactory.readElement(value);
		if (replacement == null)
			return;
		removeRoutes(node);
		nodes.remove(new Integer(nodeId));
		if (value.hasId())
			nodes.put(new Integer(value.getIndex()), replacement);
		Object[] holders = node.getHolders().toArray();
		for (int i = 0; i < holders.length; i++) {
			ActiveNode holder = (ActiveNode)holders[i];
			painter.addListener(holder);
			detachNodes(holder);
			holder.attachOutput(replacement);
			replacement.attachTo(holder);
			attachNodes(holder);
			painter.removeListener(holder);
		}
		pending = true;
	}

	public synchronized void applySampleEntry(int nodeId, int inField, FieldValue value, long time) {
		BaseElement field = getField(nodeId, 1, inField);
		if (field == null)
			return;
		field.deliver(nextSerial(), null, value);
		rescan(field.getOwner());
	}

	public synchronized void writeQuadRef(int nodeId, int inField, int kind, int position, FieldValue value, long time) {
		BaseElement field = getField(nodeId, 1, inField);
		if (!(field instanceof AbstractListElement))
			return;
		Vector items = ((AbstractListElement)field).getItems();
		int index = indexFor(kind, position, items.size() + 1);
		if (index < 0)
			return;
		items.insertElementAt(((AbstractListElement)field).createItem(value), index);
		changed(field);
	}

	public synchronized void writeQuadBound(int nodeId, int inField, int kind, int position, FieldValue value, long time) {
		BaseElement field = getField(nodeId, 1, inField);
		if (!(field instanceof AbstractListElement))
			return;
		Vector items = ((AbstractListElement)field).getItems();
		int index = indexFor(kind, position, items.size());
		if (index < 0)
			return;
		items.setElementAt(((AbstractListElement)field).createItem(value), index);
		changed(field);
	}

	public synchronized void writeQuad(int nodeId, int inField, int kind, int position) {
		BaseElement field = getField(nodeId, 1, inField);
		if (!(field instanceof AbstractListElement))
			return;
		Vector items = ((AbstractListElement)field).getItems();
		int index = indexFor(kind, position, items.size());
		if (index < 0)
			return;
		Object item = items.elementAt(index);
		if (item instanceof ActiveNode) {
			painter.addListener((ActiveNode)item);
			detachNodes((ActiveNode)item);
		}
		items.removeElementAt(index);
		changed(field);
	}

	public synchronized void addEntry(int outNode, int outField, int inNode, int inField) {
		addRoute(-1, outNode, outField, inNode, inField);
	}

	public synchronized void addIndexedEntry(int outNode, int outField, int inNode, int inField, int routeId) {
		addRoute(routeId, outNode, outField, inNode, inField);
	}

	public synchronized void insertEntry(int routeId, int outNode, int outField, int inNode, int inField) {
		setPriority(routeId);
		addRoute(routeId, outNode, outField, inNode, inField);
	}

	public synchronized void setPriority(int routeId) {
		Route route = (Route)routeIds.remove(new Integer(routeId));
		if (route != null) {
			route.from.removeRoute(route.to);
			routes.removeElement(route);
		}
	}

	// ---- the frame, driven by the render thread

	public synchronized long getFrameTime() {
		return sceneClock != null ? sceneClock.getTime() : 0L;
	}

	public synchronized void updateTime(long time) {
		this.time = time;
		Node.setSceneTime(time / 1000.0D);
	}

	// executes the scene commands that are due
	public void advance() {
		Object[] due;
		Object[] inner;
		synchronized (this) {
			due = controllers.toArray();
			inner = scenes.toArray();
		}
		for (int i = 0; i < due.length; i++)
			((StreamController)due[i]).flushPending();
		for (int i = 0; i < inner.length; i++)
			((Defaults)inner[i]).advance();
	}

	// moves the time-dependent nodes on to a time (ms)
	public synchronized void advanceTo(double time) {
		Object[] timed = timeNodes.toArray();
		for (int i = 0; i < timed.length; i++)
			((Node)timed[i]).update(time / 1000.0D);
		if (timed.length > 0)
			pending = true;
		if (skeleton != null)
			skeleton.setAlpha(time);
		for (int i = 0; i < scenes.size(); i++) {
			Defaults scene = (Defaults)scenes.elementAt(i);
			scene.advanceTo(time);
			pending |= scene.pending;
			scene.pending = false;
		}
	}

	public synchronized void renderFrame(long time) {
		this.time = time;
	}

	public synchronized boolean hasPendingChanges() {
		return pending;
	}

	public synchronized void commitChanges() {
		pending = false;
	}

	public synchronized boolean isAnimating() {
		return !timeNodes.isEmpty();
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	// the size of the scene: set by the scene stream, else by what the renderer lays out
	public synchronized void setSize(int width, int height) {
		if (width == this.width && height == this.height)
			return;
		this.width = width;
		this.height = height;
		painter.setLogicalSize(width, height);
		owner.notifyResize(width, height);
	}

	// a traversal of the scene for the renderer
	public synchronized void schedule(ComponentPainter renderer, int flags, int mode, int op, long time) {
		if (root != null)
			root.render(new Traversal(renderer, flags, mode, time), flags | INLINE, mode, op, PlatformFactory.create(), null, true, renderer, time, null, null);
	}

	public synchronized void onStart() {
		if (objects != null)
			objects.reset();
	}

	public synchronized void onPause() {
		if (objects != null)
			objects.isReady();
	}

	public synchronized void dispose() {
		if (root != null)
			painter.addListener(root);
		root = null;
		clearScene();
		skeleton = null;
		controllers.removeAllElements();
		objects = null;
		anchors = null;
		sceneClock = null;
		locked = false;
		width = -1;
		height = -1;
		if (enabled) {
			Node.setScene(null, null);
			Node.setCommands(null);
		}
		pending = true;
	}

	// ---- helpers

	private Node getNode(int nodeId) {
		return (Node)nodes.get(new Integer(nodeId));
	}

	private BaseElement getField(int nodeId, int mode, int index) {
		Node node = getNode(nodeId);
		return node != null ? node.getField(mode, index) : null;
	}

	// position in a list: 0 at position, 2 first, 3 last
	private static int indexFor(int kind, int position, int size) {
		switch (kind) {
		case 0:
			return position >= 0 && position < size ? position : -1;
		case 2:
			return size > 0 ? 0 : -1;
		case 3:
			return size - 1;
		default:
			return -1;
		}
	}

	// an indexed value changed: the node is told and the value passed on
	private void changed(BaseElement field) {
		int serial = nextSerial();
		if (field.getOwner() != null)
			field.getOwner().handleEvent(serial, field);
		field.propagate(serial, null);
		rescan(field.getOwner());
	}

	// new nodes may have come with a field value: resolve and register them
	private void rescan(Node node) {
		if (node != null) {
			node.render(pass, DEF | USE | TIMED | TEMPORAL | INLINE, NO_USE | ALL, ATTACH, null, null, true, null, time, null, null);
			painter.markComponentsChanged(node);
		}
		pending = true;
	}

	// registers the DEF'd nodes, resolves USE and finds the time-dependent nodes under a holder
	private void attachNodes(ActiveNode holder) {
		holder.render(pass, DEF | USE | TIMED | TEMPORAL | INLINE, NO_USE | ALL, ATTACH, null, null, true, null, time, null, null);
	}

	private void detachNodes(ActiveNode holder) {
		holder.render(pass, TIMED | INLINE, NO_USE | ALL, DETACH, null, null, true, null, time, null, null);
	}

	// the scene goes: its DEF table, routes, time nodes, time solver and the scenes of its Inline nodes
	private void clearScene() {
		nodes.clear();
		routes.removeAllElements();
		routeIds.clear();
		timeNodes.removeAllElements();
		for (int i = 0; i < scenes.size(); i++)
			((Defaults)scenes.elementAt(i)).dispose();
		scenes.removeAllElements();
		if (skeleton != null)
			skeleton.clear();
	}

	private void addRoute(int routeId, int outNode, int outField, int inNode, int inField) {
		BaseElement from = getField(outNode, 2, outField);
		BaseElement to = getField(inNode, 1, inField);
		if (from == null || to == null)
			return;
		Route route = new Route(from, to);
		from.addRoute(to);
		routes.addElement(route);
		if (routeId >= 0)
			routeIds.put(new Integer(routeId), route);
	}

	// a deleted node takes its routes with it
	private void removeRoutes(Node node) {
		for (int i = routes.size() - 1; i >= 0; i--) {
			Route route = (Route)routes.elementAt(i);
			if (route.from.getOwner() == node || route.to.getOwner() == node) {
				route.from.removeRoute(route.to);
				routes.removeElementAt(i);
			}
		}
		for (Enumeration e = routeIds.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!routes.contains(routeIds.get(key)))
				routeIds.remove(key);
		}
	}

	private static final class Route {
		final BaseElement from;
		final BaseElement to;

		Route(BaseElement from, BaseElement to) {
			this.from = from;
			this.to = to;
		}
	}

	/** The engine's own traversals: DEF / USE and the time-dependent nodes. */
	private final class Pass implements Renderer {
		public void onRenderEvent(Object hint, int flag, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, Viewport sensors, PlatformFactory sensorContext) {
			switch (flag) {
			case DEF: {
				ActiveNode holder = (ActiveNode)hint;
				Node node = holder.createOutput();
				if (node != null)
					nodes.put(new Integer(holder.getPriority()), node);
				break;
			}
			case USE: {
				ActiveNode holder = (ActiveNode)hint;
				Node node = getNode(holder.getPriority());
				if (node != null) {
					holder.attachOutput(node);
					node.attachTo(holder);
				}
				break;
			}
			case TIMED:
				if (op == ATTACH) {
					if (!timeNodes.contains(hint))
						timeNodes.addElement(hint);
				} else {
					timeNodes.removeElement(hint);
				}
				break;
			case TEMPORAL:
				// a TemporalGroup: the time solver gives its children their times
				if (hint instanceof Group) {
					((Group)hint).setListener(skeleton);
					skeleton.setPaint((Group)hint);
				}
				break;
			case INLINE: {
				// an Inline: the scene of the object descriptor its url names, driven and painted with it
				ClippedLayer inline = (ClippedLayer)hint;
				Defaults scene = (Defaults)inline.getWidget();
				if (op == ATTACH && scene == null) {
					inline.prepare(false);
					Object source = inline.getResult();
					if (source instanceof StreamController) {
						scene = new Defaults(owner, false, painter, clock);
						inline.setWidget(scene);
						scenes.addElement(scene);
						((StreamController)source).attachSink(scene);
					}
				} else if (op == DETACH && scene != null) {
					inline.setWidget(null);
					scenes.removeElement(scene);
					scene.dispose();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/** The renderer's traversal: an Inline's scene is traversed as the Inline's child. */
	private static final class Traversal implements Renderer {
		private final ComponentPainter renderer;
		private final int flags;
		private final int mode;
		private final long time;

		Traversal(ComponentPainter renderer, int flags, int mode, long time) {
			this.renderer = renderer;
			this.flags = flags;
			this.mode = mode;
			this.time = time;
		}

		public void onRenderEvent(Object hint, int flag, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, Viewport sensors, PlatformFactory sensorContext) {
			if (flag != INLINE) {
				renderer.onRenderEvent(hint, flag, op, context, clip, selected, sensors, sensorContext);
				return;
			}
			Defaults scene = (Defaults)((ClippedLayer)hint).getWidget();
			ActiveNode inner = scene != null ? scene.root : null;
			if (inner != null)
				inner.render(this, flags | INLINE, mode, op, context, clip, selected, renderer, time, sensors, sensorContext);
		}
	}
}
