package unnamed;

/**
 * The PixelTexture node: a texture given as pixels in the scene.
 */
public final class ImageElement extends Frame {
	public final ImageField image = new ImageField(this, 0, 0, 0, null);
	public final BoolElement repeatS = new BoolElement(this, 1, -1, -1, null, true);
	public final BoolElement repeatT = new BoolElement(this, 2, -1, -1, null, true);

	/** The image field (SFImage). */
	public static final class ImageField extends BaseElement implements Value {
		private PixelImage value;

		public ImageField(Node owner, int defIdx, int inIdx, int outIdx, String name) {
			super(owner, defIdx, inIdx, outIdx, name);
		}

		public void load(FieldValue v) {
			value = (PixelImage)v;
		}

		public void assign(Value v) {
			value = ((ImageField)v).value;
		}

		public PixelImage getValue() {
			return value;
		}
	}

	public boolean handleEvent(int serial, BaseElement field) {
		if (owner != null) {
			owner.markRepaintDirty();
			owner.markLayoutDirty();
		}
		return true;
	}

	/** The pixels. */
	public PixelImage getInfo() {
		return image.getValue();
	}

	public void render(Renderer renderer, int flags, int mode, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, NodeVisitor visitor, long time, Viewport sensors, PlatformFactory sensorContext) {
		super.render(renderer, flags, mode, op, context, clip, selected, visitor, time, sensors, sensorContext);
		if ((flags & 256) != 0)
			renderer.onRenderEvent(this, 256, op, context, clip, selected, sensors, sensorContext);
	}
}
