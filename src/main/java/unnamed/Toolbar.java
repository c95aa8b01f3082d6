/*
 * A node with three child items that it renders in a fixed order after the base class. A change to
 * the button item marks the toolbar modified only when that button has an output, then triggers a
 * repaint and a relayout of the owner. Any other event only relayouts.
 */
package unnamed;

public final class Toolbar extends Node {
	public final ElementNodeA itemA = new ElementNodeA(this, 0, 0, 0, null);
	public final Button itemB = new Button(this, 1, 1, 1, null);
	public final ToolbarItem itemC = new ToolbarItem(this, 2, 2, 2, null);

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		case 1:
			// A button without an output still triggers repaint and layout, but it leaves the
			// toolbar unmodified.
			if(this.itemB.createOutput() != null) {
				this.setModified(true);
			}

			if(super.owner != null) {
				super.owner.markRepaintDirty();
			}
		// Reached by fall-through from case 1, so the layout is always marked dirty after the
		// repaint.
		default:
			if(super.owner != null) {
				super.owner.markLayoutDirty();
			}

			return true;
		}
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemA.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemB.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemC.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
	}
}
