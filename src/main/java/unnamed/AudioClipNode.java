/*
 * A tree node that holds eight typed properties and exposes the string list in `children` as its
 * item list. It accepts every event without marking its owner dirty. When rendering, it lets the
 * base class render first and then reports itself to the renderer for flag bits 32 and 256.
 */
package unnamed;

import java.util.Vector;

public final class AudioClipNode extends Node implements Selectable, Paintable {
	public final StringProperty layerA = new StringProperty(this, 0, 0, 0, null);
	public final BoolElement layerB = new BoolElement(this, 1, 1, 1, null);
	public final ScalarElement layerC = new ScalarElement(this, 2, 2, 2, null);
	public final NumberProperty layerD = new NumberProperty(this, 3, 3, 3, null);
	public final NumberProperty layerE = new NumberProperty(this, 4, 4, 4, null);
	public final StringListProperty children = new StringListProperty(this, 5, 5, 5, null);
	public final NumberProperty layerG = new NumberProperty(this, -1, -1, 6, null);
	public final BoolElement layerH = new BoolElement(this, -1, -1, 7, null);

	/**
	 * Every event is accepted, whatever element raised it, and neither owner nor this node is
	 * marked dirty.
	 */
	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		default:
			return true;
		}
	}

	public Vector getItems() {
		return this.children.getItems();
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		// The two flag bits are tested independently, so a flags value of 288 (32 + 256) fires
		// both events: 32 first, then 256.
		if((flags & 32) != 0) {
			renderer.onRenderEvent(this, 32, depth, factory, value, force, viewport, targetFactory);
		}

		if((flags & 256) != 0) {
			renderer.onRenderEvent(this, 256, depth, factory, value, force, viewport, targetFactory);
		}

	}
}
