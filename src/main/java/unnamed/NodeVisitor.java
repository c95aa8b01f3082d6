/*
 * Declares the callbacks through which nodes report target tracking, size, listener, ordering,
 * visibility and dirty-state changes. The render methods here pass an instance along unchanged as
 * their visitor argument.
 */
package unnamed;

public interface NodeVisitor
{
	void trackTarget(final Node node);

	void onTargetEntered(final Node node);

	void onTargetExited(final Node node);

	void onSizeChanged(final Node node);

	void addListener(final ActiveNode link);

	void removeListener(final ActiveNode link);

	void setLogicalSize(final int width, final int height);

	void reattach(final ActiveNode child);

	void markJobPending();

	void setVisible(final boolean active);

	void replaceItem(final Dialog item);

	void markLayoutDirty();

	void markRepaintDirty();

	void markResizeDirty();

	void markComponentsChanged(final Node node);

	void onOrderChanged(final Node node);


}
