package unnamed;

/**
 * A scene node the renderer keeps a peer for (a layer, a sound tracker, ...).
 */
public abstract class Widget extends Node {

	private Object widget;

	public void setWidget(Object widget) {
		this.widget = widget;
	}

	public Object getWidget() {
		return widget;
	}
}
