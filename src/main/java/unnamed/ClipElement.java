package unnamed;

import java.util.Enumeration;

/**
 * The TemporalTransform node: plays its children's time at a speed, stretched or
 * shrunk by the timing of the temporal graph (TimingNode) to fit
 * optimalDuration within scalability.
 */
public final class ClipElement extends Viewport implements Focusable, SampleDescription, TemporalNode {
	public final Trigger addChildren = new Trigger(this, -1, 0, -1, null);
	public final Trigger removeChildren = new Trigger(this, -1, 1, -1, null);
	public final Trigger children = new Trigger(this, 0, 2, 0, null);
	public final StringListProperty url = new StringListProperty(this, 1, 3, 1, null);
	public final NumberProperty startTime = new NumberProperty(this, 2, 4, 2, null, -1.0);
	/** optimalDuration */
	public final NumberProperty scaleSource = new NumberProperty(this, 3, 5, 3, null, -1.0);
	/** active */
	public final BoolElement enabled = new BoolElement(this, 4, 6, 4, null);
	/** speed */
	public final ScalarElement level = new ScalarElement(this, 5, 7, 5, null, 1.0f);
	/** scalability */
	public final Vec2Property boundsSource = new Vec2Property(this, 6, 8, 6, null, new FloatPoint(1.0f, 1.0f));
	public final ElementList stretchMode = new ElementList(this, 7, 9, 7, null);
	public final ElementList shrinkMode = new ElementList(this, 8, 10, 8, null);
	public final NumberProperty maxDelay = new NumberProperty(this, 9, 11, 9, null);
	public final NumberProperty actualDuration = new NumberProperty(this, -1, -1, 10, null);
	private TimingNode timing;
	private boolean scaled;

	public boolean handleEvent(int serial, BaseElement field) {
		if (owner != null)
			owner.markComponentsChanged(this);
		return true;
	}

	public void bindTiming(TimingNode timing) {
		this.timing = timing;
	}

	public Object getUserData() {
		return timing;
	}

	/** Whether the node has no duration to fit (its timing is resolved at once). */
	public boolean isDirty() {
		return scaleSource.getValue() <= 0;
	}

	/** Whether the node's timing is resolved. */
	public boolean isDone() {
		return scaled || isDirty();
	}

	/** Starts over (seek): the timing is to be resolved again. */
	public void rebuild() {
		scaled = false;
		enabled.setEnabled(false);
		enabled.refresh();
		handleEvent(0, enabled);
	}

	/** The timing graph resolved the node: plays at speed scale, for optimalDuration / scale. */
	public void setScale(float scale) {
		scaled = true;
		if (scaleSource.getValue() > 0 && scale > 0) {
			actualDuration.setValue(scaleSource.getValue() / scale);
			actualDuration.refresh();
		}
		enabled.setEnabled(true);
		enabled.refresh();
		handleEvent(0, enabled);
	}

	public Enumeration getChildren() {
		return children.getItems().elements();
	}

	public void attachChild(int mode, int position, ActiveNode child) {
		child.setOwner(children);
		children.insertItem(mode, position, (Sf3dNodeHolder)child);
	}

	public void render(Renderer renderer, int flags, int mode, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, NodeVisitor visitor, long time, Viewport sensors, PlatformFactory sensorContext) {
		super.render(renderer, flags, mode, op, context, clip, selected, visitor, time, sensors, sensorContext);
		if ((flags & 1024) != 0)
			renderer.onRenderEvent(this, 1024, op, context, clip, selected, sensors, sensorContext);
		InterpolatedValue local = clip != null ? clip.copyFromAnchor(this) : null;
		for (Enumeration e = getChildren(); e.hasMoreElements();)
			((ActiveNode)e.nextElement()).render(renderer, flags, mode, op, context, local, selected && enabled.getValue(), visitor, time, sensors, sensorContext);
	}
}
