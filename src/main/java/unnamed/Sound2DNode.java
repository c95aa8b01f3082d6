/*
 * A widget holding a scalar, a 2D vector, a shape holder and a flag. It accepts every event
 * without marking anything dirty. Rendering runs the base class, an optional flag-8 event, and
 * then renders the shape holder.
 */
package unnamed;

public final class Sound2DNode extends Widget implements Focusable, SampleDescription {
	public final ScalarElement layerA = new ScalarElement(this, 0, 0, 0, null);
	public final Vec2Property layerB = new Vec2Property(this, 1, 1, 1, null);
	public final ShapeHolder layerC = new ShapeHolder(this, 2, 2, 2, null);
	public final BoolElement layerD = new BoolElement(this, 3, -1, -1, null);

	public boolean handleEvent(int code, BaseElement element) {
		switch(element.getLevel2()) {
		default:
			return true;
		}
	}

	public void render(Renderer renderer, int flags, int options, int depth, PlatformFactory factory, InterpolatedValue value, boolean force, NodeVisitor visitor, long time, Viewport viewport, PlatformFactory targetFactory) {
		super.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
		if((flags & 8) != 0) {
			renderer.onRenderEvent(this, 8, depth, factory, value, force, viewport, targetFactory);
		}

		// The shape is rendered on every call, whatever the flags are, after the flag-8 event.
		this.layerC.render(renderer, flags, options, depth, factory, value, force, visitor, time, viewport, targetFactory);
	}
}
