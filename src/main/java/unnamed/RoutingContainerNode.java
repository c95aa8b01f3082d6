/*
 * Holds an ordered list of Link children in routerList plus five dispatch fields, and draws itself
 * followed by every link. evaluate returns 0 when an incoming value matches one of the dispatch
 * fields at levels 3 to 7, and 1 otherwise. Events at levels 0 to 2 tell the owner that components
 * changed, and all other levels tell it that the order changed. During render, timestamp bit 2
 * extends the context with this node. Timestamp bit 0x40 redirects the viewport and transform to
 * this node and that context when any link's output is an enabled Draggable.
 */
package unnamed;

import java.util.Enumeration;

public final class RoutingContainerNode extends Viewport implements Focusable, SampleDescription {

    public final ItemList leftRouter = new ItemList(this, -1, 0, -1, null);
    public final ItemList rightRouter = new ItemList(this, -1, 1, -1, null);
    public final ItemList routerList = new ItemList(this, 0, 2, 0, null);
    public final Vec2Property dispatchA = new Vec2Property(this, 1, 3, 1, null);
    public final ScalarElement dispatchB = new ScalarElement(this, 2, 4, 2, null);
    public final Vec2Property dispatchC = new Vec2Property(this, 3, 5, 3, null, new FloatPoint(1.0f, 1.0f));
    public final ScalarElement dispatchD = new ScalarElement(this, 4, 6, 4, null);
    public final Vec2Property dispatchE = new Vec2Property(this, 5, 7, 5, null);

    /**
     * The scalar fields B and D are compared with matchesDelta for element values. The vector
     * fields A, C and E use matchesElement. Any other level returns 1.
     */
    public int evaluate(final BaseElement element, final Value value, final FieldValue data) {
        int kind = 1;
        switch (element.getLevel2()) {
            case 3: /* dispatchA */
                if ((value != null && this.dispatchA.matchesElement(value)) || (data != null && this.dispatchA.matchesValue(data))) {
                    kind = 0;
                }
                break;
            case 4: /* dispatchB */
                if ((value != null && this.dispatchB.matchesDelta(value)) || (data != null && this.dispatchB.matchesValue(data))) {
                    kind = 0;
                }
                break;
            case 5: /* dispatchC */
                if ((value != null && this.dispatchC.matchesElement(value)) || (data != null && this.dispatchC.matchesValue(data))) {
                    kind = 0;
                }
                break;
            case 6: /* dispatchD */
                if ((value != null && this.dispatchD.matchesDelta(value)) || (data != null && this.dispatchD.matchesValue(data))) {
                    kind = 0;
                }
                break;
            case 7: /* dispatchE */
                if ((value != null && this.dispatchE.matchesElement(value)) || (data != null && this.dispatchE.matchesValue(data))) {
                    kind = 0;
                }
                break;
        }
        return kind;
    }

    public boolean handleEvent(int i, final BaseElement element) {
        if (this.owner != null) {
            // Only levels 0 to 2 count as a component change. Every other level, including
            // negative ones, reports an order change.
            if (element.getLevel2() >= 0 && element.getLevel2() <= 2) {
                this.owner.markComponentsChanged(this);
            } else {
                this.owner.onOrderChanged(this);
            }
        }
        return true;
    }

    public Enumeration getChildren() {
        return this.routerList.getItems().elements();
    }

    public final void attachChild(final int row, final int code, final ActiveNode node) {
        // The cast requires a Link, and any other ActiveNode throws ClassCastException.
        node.setOwner(this.routerList);
        this.routerList.insertItem(row, code, (Link) node);
    }

    public final void render(final Renderer renderer, final int flags, final int timestamp, final int id, final PlatformFactory context, final InterpolatedValue clip, boolean selected, final NodeVisitor visitor, final long elapsed, final Viewport viewport, final PlatformFactory transform) {
        super.render(renderer, flags, timestamp, id, context, clip, selected, visitor, elapsed, viewport, transform);
        PlatformFactory effectiveContext = context;
        PlatformFactory effectiveTransform = transform;
        Viewport activeViewport = viewport;
        // This checks a bit of timestamp, not flags. A null context stays null.
        if ((timestamp & 2) != 0) {
            if (effectiveContext != null) {
                effectiveContext = effectiveContext.concatenate(this);
            }
        }
        // Every link is scanned, and each enabled Draggable output sets the same values, so only
        // whether at least one exists matters. Example: outputs that are a disabled Draggable, a
        // non-Draggable and an enabled Draggable give activeViewport = this.
        if ((timestamp & 0x40) != 0) {
            final Enumeration children = this.getChildren();
            while (children.hasMoreElements()) {
                final Node output = ((Link) children.nextElement()).createOutput();
                if (output instanceof Draggable) {
                    if (((Draggable) output).isEnabled()) {
                        activeViewport = this;
                        effectiveTransform = effectiveContext;
                    }
                }
            }
        }
        // The event carries the adjusted context, viewport and transform, and it is sent before
        // any child renders.
        if ((flags & 0x40) != 0) {
            renderer.onRenderEvent(this, 64, id, effectiveContext, clip, selected, activeViewport, effectiveTransform);
        }
        // Unlike the selection in ChildContainerNode, every link receives the same selected flag
        // and the adjusted context, viewport and transform.
        final Enumeration children = this.getChildren();
        while (children.hasMoreElements()) {
            ((Link) children.nextElement()).render(renderer, flags, timestamp, id, effectiveContext, clip, selected, visitor, elapsed, activeViewport, effectiveTransform);
        }
    }
}
