package unnamed;

import java.util.Vector;

public final class Menu extends FrameElement2 {
	public final ListElement items = new ListElement(this, 0, 0, 0, null);
	public final BoolElement itemA = new BoolElement(this, 1, -1, -1, null, true);
	public final BoolElement itemB = new BoolElement(this, 2, -1, -1, null, true);

	public boolean accept(int code, BaseElement element) {
		switch(element.getLevel2()) {
		case 0:
			this.setModified(true);
			if(super.owner != null) {
				super.owner.notifyChanged();
			}
		default:
			if(super.owner != null) {
				super.owner.refresh();
			}

			return true;
		}
	}

	public Vector getItems() {
		return this.items.getItems();
	}

	public void paint(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 256) != 0) {
			renderer.drawLayer(this, 256, depth, factory, value, force, viewport, targetFactory);
		}

	}
}
