/*
 * A frame whose items come from a string list property. A change to that list marks the menu
 * modified and asks the owner to repaint and relayout. Any other event only relayouts. Rendering
 * adds a flag-256 event after the base rendering.
 */
package unnamed;

import java.util.Vector;

public final class Menu extends Frame {
	public final StringListProperty items = new StringListProperty(this, 0, 0, 0, null);
	public final BoolElement itemA = new BoolElement(this, 1, -1, -1, null, true);
	public final BoolElement itemB = new BoolElement(this, 2, -1, -1, null, true);

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		// There is no break, so a change to the item list runs three steps in order: set modified,
		// repaint the owner, relayout the owner.
		case 0:
			this.setModified(true);
			if(super.owner != null) {
				super.owner.markRepaintDirty();
			}
		default:
			if(super.owner != null) {
				super.owner.markLayoutDirty();
			}

			return true;
		}
	}

	public Vector getItems() {
		return this.items.getItems();
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 256) != 0) {
			renderer.onRenderEvent(this, 256, depth, factory, value, force, viewport, targetFactory);
		}

	}
}
