/*
 * A widget with a header holder and a body holder. A change to the body element makes the owner
 * replace this dialog and then relayout it. Any other event only relayouts. Rendering runs the
 * base class, an optional flag-4 event, then the header and the body in that order.
 */
package unnamed;

public final class Dialog extends Widget implements Focusable, SampleDescription {
	public final NodeHolder headerItem = new NodeHolder(this, 0, 0, 0, null);
	public final BodyHolder bodyItem = new BodyHolder(this, 1, 1, 1, null);

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		// There is no break here, so after `replaceItem` control falls into default and the owner
		// is also marked for layout.
		case 1:
			if(this.owner != null) {
				this.owner.replaceItem(this);
			}
		default:
			if(this.owner != null) {
				this.owner.markLayoutDirty();
			}

			return true;
		}
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 4) != 0) {
			renderer.onRenderEvent(this, 4, depth, factory, value, force, viewport, targetFactory);
		}

		// The header is always rendered before the body, and both run after the flag-4 event.
		this.headerItem.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.bodyItem.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
	}
}
