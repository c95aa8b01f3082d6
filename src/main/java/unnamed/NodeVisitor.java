package unnamed;

public interface NodeVisitor
{
	void visitNode(final Node node);

	void leaveNode(final Node node);

	void enterNode(final Node node);

	void exitNode(final Node node);

	void visitLink(final Link link);

	void leaveLink(final Link link);

	void rangeRemoved(final int start, final int end);

	void linkAdded(final Link child);

	void flush();

	void setActive(final boolean active);

	void visitItem(final Item item);

	void reset();

	void begin();

	void end();

	void onEnter(final Node node);

	void onExit(final Node node);


}
