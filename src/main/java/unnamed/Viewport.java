package unnamed;

import java.util.Enumeration;

/**
 * A grouping node: holds children in a node-list field.
 */
public abstract class Viewport extends Node {

	/** The child holders (ActiveNode). */
	public abstract Enumeration getChildren();

	/**
	 * Inserts a child holder: mode 0 at position, 2 first, 3 last.
	 */
	public abstract void attachChild(int mode, int position, ActiveNode child);
}
