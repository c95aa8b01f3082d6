package unnamed;

/**
 * The WorldInfo node: the title and information of the scene.
 */
public final class WorldInfo extends Node implements Focusable, SampleDescription {
	public final StringListProperty info = new StringListProperty(this, 0, -1, -1, null);
	public final StringProperty title = new StringProperty(this, 1, -1, -1, null, "");
}
