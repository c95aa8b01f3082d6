package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The AudioSource node: plays the audio stream its url names, from startTime to
 * stopTime, to the Sound2D that holds it.
 */
public final class AudioSourceNode extends Node implements Paintable {
	public final ColorProperty addChildren = new ColorProperty(this, -1, 0, -1, null);
	public final ColorProperty removeChildren = new ColorProperty(this, -1, 1, -1, null);
	public final ColorProperty children = new ColorProperty(this, 0, 2, 0, null);
	public final StringListProperty url = new StringListProperty(this, 1, 3, 1, null);
	public final ScalarElement pitch = new ScalarElement(this, 2, 4, 2, null, 1.0f);
	public final ScalarElement speed = new ScalarElement(this, 3, 5, 3, null, 1.0f);
	public final NumberProperty startTime = new NumberProperty(this, 4, 6, 4, null);
	public final NumberProperty stopTime = new NumberProperty(this, 5, 7, 5, null);
	public final IndexEntry numChan = new IndexEntry(this, 6, -1, -1, null, 1);
	public final ElementList phaseGroup = new ElementList(this, 7, -1, -1, null);

	public boolean handleEvent(int serial, BaseElement field) {
		switch (field.getLevel2()) {
		case 3:
			setModified(true);
			break;
		}
		return true;
	}

	public Vector getItems() {
		return url.getItems();
	}

	public void render(Renderer renderer, int flags, int mode, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, NodeVisitor visitor, long time, Viewport sensors, PlatformFactory sensorContext) {
		super.render(renderer, flags, mode, op, context, clip, selected, visitor, time, sensors, sensorContext);
		if ((flags & 32) != 0)
			renderer.onRenderEvent(this, 32, op, context, clip, selected, sensors, sensorContext);
		if ((flags & 256) != 0)
			renderer.onRenderEvent(this, 256, op, context, clip, selected, sensors, sensorContext);
		for (Enumeration e = children.getItems().elements(); e.hasMoreElements();)
			((ActiveNode)e.nextElement()).render(renderer, flags, mode, op, context, clip, selected, visitor, time, sensors, sensorContext);
	}
}
