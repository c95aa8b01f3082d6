/*
 * A frame with scroll-related properties whose item list is the string list in `viewport`. A
 * change to that list marks the frame modified and triggers a repaint and then a relayout of the
 * owner. Other events only relayout. Rendering adds events for flag bits 32 and 256 after the base
 * class.
 */
package unnamed;

import java.util.Vector;

public final class Scroller extends Frame implements Selectable {
	public final BoolElement headerItem = new BoolElement(this, 0, 0, 0, null);
	public final ScalarElement scrollBar = new ScalarElement(this, 1, 1, 1, null, 1.0F);
	public final NumberProperty upButton = new NumberProperty(this, 2, 2, 2, null);
	public final NumberProperty downButton = new NumberProperty(this, 3, 3, 3, null);
	public final StringListProperty viewport = new StringListProperty(this, 4, 4, 4, null);
	public final BoolElement itemA = new BoolElement(this, 5, -1, -1, null, true);
	public final BoolElement itemB = new BoolElement(this, 6, -1, -1, null, true);
	public final NumberProperty leftButton = new NumberProperty(this, -1, -1, 5, null);
	public final BoolElement rightButton = new BoolElement(this, -1, -1, 6, null);

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		// Falls through into default, so a list change also marks layout dirty after the repaint.
		case 4:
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
		return this.viewport.getItems();
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		// Both bits are tested separately; flags 288 fires event 32 and then event 256.
		if((flags & 32) != 0) {
			renderer.onRenderEvent(this, 32, depth, factory, value, force, viewport, targetFactory);
		}

		if((flags & 256) != 0) {
			renderer.onRenderEvent(this, 256, depth, factory, value, force, viewport, targetFactory);
		}

	}
}
