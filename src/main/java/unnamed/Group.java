/*
 * A viewport whose children live in the `children` item group. It exposes them as temporal nodes,
 * either as an enumeration or as a fresh array of their outputs. Several calls report back through
 * its own elements, each under a fresh serial from `Defaults.nextSerial()`. `setScale` and
 * `detach` switch `itemE` on and off. `removeChild` publishes a matching child's index through
 * `itemF`. Rendering paints either all children or only nested groups, depending on option bit
 * 128.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class Group extends Viewport implements Focusable, SampleDescription, TemporalNode {
	public final ItemGroup rootA = new ItemGroup(this, -1, 0, -1, null);
	public final ItemGroup rootB = new ItemGroup(this, -1, 1, -1, null);
	public final ItemGroup children = new ItemGroup(this, 0, 2, 0, null);
	public final BoolElement itemA = new BoolElement(this, 1, -1, -1, null, true);
	public final BoolElement itemB = new BoolElement(this, 2, -1, -1, null);
	public final BoolElement itemC = new BoolElement(this, 3, -1, -1, null);
	public final FloatListProperty itemD = new FloatListProperty(this, 4, 3, 1, null);
	public final BoolElement itemE = new BoolElement(this, -1, -1, 2, null);
	public final IndexEntry itemF = new IndexEntry(this, -1, -1, 3, null);
	private PaintSink listener;
	private Object data;
	private TimingNode timing;

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		default:
			return true;
		}
	}

	public Enumeration getChildren() {
		return this.children.getItems().elements();
	}

	public void bindTiming(TimingNode timing) {
		this.timing = timing;
	}

	/**
	 * This returns the object given to `bindTiming`, not the one stored by `setData`.
	 */
	public Object getUserData() {
		return timing;
	}

	public Object getData() {
		return this.data;
	}

	/**
	 * A new array is built on each call. Each slot holds the output of the child at the same
	 * index, so a child that is not an `ActiveNode`, or whose output is not a `TemporalNode`,
	 * throws `ClassCastException`.
	 */
	public TemporalNode[] getChildArray() {
		Vector items = this.children.getItems();
		int size = items.size();
		TemporalNode[] result = new TemporalNode[size];

		for(int index = 0; index < size; ++index) {
			result[index] = (TemporalNode)((ActiveNode)items.elementAt(index)).createOutput();
		}

		return result;
	}

	/**
	 * The owner is set to the `children` group before insertion, so the node already has its owner
	 * when `insertItem` runs.
	 */
	public void attachChild(int position, int slot, ActiveNode node) {
		node.setOwner(this.children);
		this.children.insertItem(position, slot, (ChildItem)node);
	}

	/**
	 * A new serial is drawn first and then passed to `propagate`, so each state change goes out as
	 * its own update.
	 */
	private void updateState(boolean state) {
		int serial = Defaults.nextSerial();
		this.itemE.setEnabled(state);
		this.itemE.propagate(serial, null);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setListener(PaintSink listener) {
		this.listener = listener;
	}

	/**
	 * The scale argument is not used; any call simply enables `itemE`.
	 */
	public void setScale(float scale) {
		this.updateState(true);
	}

	/**
	 * This only acts when `itemC` is true. Children are matched by identity of their output, and
	 * the first match publishes its index through `itemF` and returns true. The children list
	 * itself is left unchanged here.
	 */
	public boolean removeChild(TemporalNode child) {
		if(this.itemC.getValue()) {
			Vector items = this.children.getItems();

			for(int index = 0; index < items.size(); ++index) {
				if(child == ((ChildItem)items.elementAt(index)).createOutput()) {
					int serial = Defaults.nextSerial();
					this.itemF.setIndex(index);
					this.itemF.propagate(serial, null);
					return true;
				}
			}
		}

		return false;
	}

	public void detach() {
		this.updateState(false);
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 1024) != 0) {
			renderer.onRenderEvent(this, 1024, depth, factory, value, force, viewport, targetFactory);
		}

		// without option bit 0x80 only nested groups are painted
		boolean paintAll = (options & 128) != 0;
		Enumeration items = this.getChildren();

		while(items.hasMoreElements()) {
			ChildItem item = (ChildItem)items.nextElement();
			// Example: if options has 128 set, every child is painted; if options is 0, only
			// children whose output is a `Group` are painted.
			if(paintAll || item.createOutput() instanceof Group) {
				item.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
			}
		}

	}
}
