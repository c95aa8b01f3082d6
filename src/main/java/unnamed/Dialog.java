package unnamed;

public final class Dialog extends Widget implements Focusable, Touchable {
	public final NodeHolder headerItem = new NodeHolder(this, 0, 0, 0, null);
	public final BodyHolder bodyItem = new BodyHolder(this, 1, 1, 1, null);

	public boolean accept(int code, BaseElement element) {
		switch(element.getLevel2()) {
		case 1:
			if(((Element3) this).owner != null) {
				((Element3) this).owner.dismiss(this);
			}
		default:
			if(((Element3) this).owner != null) {
				((Element3) this).owner.refresh();
			}

			return true;
		}
	}

	public void paint(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 4) != 0) {
			renderer.drawLayer(this, 4, depth, factory, value, force, viewport, targetFactory);
		}

		this.headerItem.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.bodyItem.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
	}
}
