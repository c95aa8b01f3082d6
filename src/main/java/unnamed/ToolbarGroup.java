/*
 * Geometry node grouping three handle lists, three anchor slots, two boolean labels and three more
 * id lists. An event on a handle copies that handle's ids into its paired list and then marks the
 * owner's layout dirty. Rendering draws the base node and then the three anchors in order.
 */
package unnamed;

public final class ToolbarGroup extends GeometryNode
{
    public final ElementList leftHandle;
    public final ElementList rightHandle;
    public final ElementList centerHandle;
    public final LayoutSlot leftAnchor;
    public final PaintSlot midAnchor;
    public final ReferenceSlot rightAnchor;
    public final ElementList topHandle;
    public final BoolElement topLabel;
    public final BoolElement bottomLabel;
    public final ElementList upperCursor;
    public final ElementList lowerCursor;
    
    /**
     * The three handles are constructed with -1 in the second argument and 0, 1, 2 in the third.
     * The anchors use 0 to 2 and 3 to 5, and the remaining members use 3 to 7 with -1 after.
     */
    public ToolbarGroup() {
        this.leftHandle = new ElementList(this, -1, 0, -1, null);
        this.rightHandle = new ElementList(this, -1, 1, -1, null);
        this.centerHandle = new ElementList(this, -1, 2, -1, null);
        this.leftAnchor = new LayoutSlot(this, 0, 3, 0, null);
        this.midAnchor = new PaintSlot(this, 1, 4, 1, null);
        this.rightAnchor = new ReferenceSlot(this, 2, 5, 2, null);
        this.topHandle = new ElementList(this, 3, -1, -1, null);
        this.topLabel = new BoolElement(this, 4, -1, -1, null);
        this.bottomLabel = new BoolElement(this, 5, -1, -1, null);
        this.upperCursor = new ElementList(this, 6, -1, -1, null);
        this.lowerCursor = new ElementList(this, 7, -1, -1, null);
    }
    
    /**
     * Level-2 index 0 copies leftHandle's ids into topHandle, 1 copies rightHandle's ids into
     * upperCursor, and 2 copies centerHandle's ids into lowerCursor. Any other index copies
     * nothing. Each event then marks the owner's layout dirty if an owner exists, and always
     * returns true.
     */
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        switch (baseElement.getLevel2()) {
            case 0: {
                this.topHandle.setIds(this.leftHandle.getIds());
                break;
            }
            case 1: {
                this.upperCursor.setIds(this.rightHandle.getIds());
                break;
            }
            case 2: {
                this.lowerCursor.setIds(this.centerHandle.getIds());
                break;
            }
        }
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
    
    /**
     * The base node renders first, then leftAnchor, midAnchor and rightAnchor receive the same
     * arguments in that order. The lists and labels are not rendered here.
     */
    public void render(final Renderer renderer, final int n, final int n2, final int n3, final PlatformFactory platformFactory, final InterpolatedValue interpolatedValue, final boolean b, final NodeVisitor nodeVisitor, final long n4, final Viewport viewport, final PlatformFactory platformFactory2) {
        super.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.leftAnchor.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.midAnchor.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.rightAnchor.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
    }
}
