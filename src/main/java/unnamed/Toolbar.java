package unnamed;

public final class Toolbar extends Element3 {
	public final ElementNodeA itemA = new ElementNodeA(this, 0, 0, 0, null);
	public final Button itemB = new Button(this, 1, 1, 1, null);
	public final ToolbarItem itemC = new ToolbarItem(this, 2, 2, 2, null);

	public boolean accept(int code, BaseElement element) {
		switch(element.getLevel2()) {
		case 1:
			if(this.itemB.createOutput() != null) {
				this.setModified(true);
			}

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

	public void paint(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemA.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemB.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		this.itemC.paint(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
	}
}
