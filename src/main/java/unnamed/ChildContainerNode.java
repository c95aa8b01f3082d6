/*
 * Holds an ordered list of child nodes and draws them after its own content. During render the
 * selected flag reaches only the child whose position equals the childCount value. Any field event
 * asks the owner, if there is one, to mark its components changed.
 */
package unnamed;

import java.util.Enumeration;

public final class ChildContainerNode extends Viewport implements Focusable, SampleDescription {
    public final Trigger children = new Trigger(this, 0, 0, 0, null);
    public final IndexEntry childCount = new IndexEntry(this, 1, 1, 1, null, -1);

    /**
     * Returns 1 by default. It returns 0 only for level 1 when the incoming value or data matches
     * childCount, so every other level keeps 1.
     */
    public int evaluate(final BaseElement element, final Value value, final FieldValue data) {
        int kind = 1;
        switch (element.getLevel2()) {
            case 1:
                if ((value != null && this.childCount.matchesElement(value)) || (data != null && this.childCount.matchesValue(data))) {
                    kind = 0;
                }
                break;
        }
        return kind;
    }

    public boolean handleEvent(int i, final BaseElement element) {
        if (this.owner != null) {
            this.owner.markComponentsChanged(this);
        }
        return true;
    }

    public Enumeration getChildren() {
        return this.children.getItems().elements();
    }

    /**
     * The node is given the children list as owner before it is inserted. The cast requires an
     * Sf3dNodeHolder, and any other ActiveNode throws ClassCastException.
     */
    public final void attachChild(final int row, final int code, final ActiveNode node) {
        node.setOwner(this.children);
        this.children.insertItem(row, code, (Sf3dNodeHolder) node);
    }

    public final void render(final Renderer renderer, final int flags, final int timestamp, final int id, final PlatformFactory context, final InterpolatedValue clip, boolean selected, final NodeVisitor visitor, final long elapsed, final Viewport viewport, final PlatformFactory transform) {
        super.render(renderer, flags, timestamp, id, context, clip, selected, visitor, elapsed, viewport, transform);
        int i = 0;
        final int childFilter = this.childCount.getValue();
        final Enumeration children = this.getChildren();
        while (children.hasMoreElements()) {
            // Example: with childCount 2 and selected true, only the third child (i == 2) is
            // rendered as selected. A negative childCount selects none, because i starts at 0.
            final boolean active = selected && (i == childFilter);
            ((ActiveNode) children.nextElement()).render(
                    renderer, flags, timestamp, id, context, clip, active, visitor, elapsed, viewport, transform);
            i++;
        }
    }
}
