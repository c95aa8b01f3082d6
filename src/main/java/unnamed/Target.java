package unnamed;

import java.util.Vector;

/**
 * The Background2D node: a color or image behind the scene. The renderer keeps
 * the bound backgrounds on a stack (set_bind).
 */
public final class Target extends Widget implements Focusable, SampleDescription {
	/** set_bind */
	public final BoolElement holder = new BoolElement(this, -1, 0, -1, null);
	public final ColorElement backColor = new ColorElement(this, 0, 1, 0, null);
	public final StringListProperty url = new StringListProperty(this, 1, 2, 1, null);
	public final BoolElement isBound = new BoolElement(this, -1, -1, 2, null);

	public boolean handleEvent(int serial, BaseElement field) {
		switch (field.getLevel2()) {
		case 0:
			if (owner != null)
				owner.trackTarget(this);
			isBound.setEnabled(holder.getValue());
			isBound.propagate(serial, null);
			break;
		case 1:
			if (owner != null)
				owner.onTargetEntered(this);
			break;
		case 2:
			setModified(true);
			if (owner != null)
				owner.onTargetExited(this);
			break;
		}
		return true;
	}

	public Vector getItems() {
		return url.getItems();
	}

	public void render(Renderer renderer, int flags, int mode, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, NodeVisitor visitor, long time, Viewport sensors, PlatformFactory sensorContext) {
		super.render(renderer, flags, mode, op, context, clip, selected, visitor, time, sensors, sensorContext);
		if ((flags & 16) != 0)
			renderer.onRenderEvent(this, 16, op, context, clip, selected, sensors, sensorContext);
	}
}
