/*
 * Geometry node grouping id lists, a boolean element, a layout slot and a paint slot. Events on
 * the two handle lists copy their ids into paired item lists, then mark the owner's layout dirty.
 * Rendering draws the base node and then the two anchor slots.
 */
package unnamed;

public final class MenuGroup extends GeometryNode
{
    public final ElementList topHandle;
    public final ElementList bottomHandle;
    public final LayoutSlot leftAnchor;
    public final PaintSlot rightAnchor;
    public final ElementList itemOne;
    public final BoolElement itemTwo;
    public final ElementList itemThree;
    
    public MenuGroup() {
        this.topHandle = new ElementList(this, -1, 0, -1, null);
        this.bottomHandle = new ElementList(this, -1, 1, -1, null);
        this.leftAnchor = new LayoutSlot(this, 0, 2, 0, null);
        this.rightAnchor = new PaintSlot(this, 1, 3, 1, null);
        this.itemOne = new ElementList(this, 2, -1, -1, null);
        this.itemTwo = new BoolElement(this, 3, -1, -1, null);
        this.itemThree = new ElementList(this, 4, -1, -1, null);
    }
    
    /**
     * An element with level-2 index 0 copies topHandle's ids into itemOne, and index 1 copies
     * bottomHandle's ids into itemThree. Any other index copies nothing. Every event then marks
     * the owner's layout dirty when an owner exists, and always returns true.
     */
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        switch (baseElement.getLevel2()) {
            case 0: {
                this.itemOne.setIds(this.topHandle.getIds());
                break;
            }
            case 1: {
                this.itemThree.setIds(this.bottomHandle.getIds());
                break;
            }
        }
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
    
    /**
     * The base node renders first, followed by leftAnchor and then rightAnchor with identical
     * arguments. The list and boolean members are not rendered here.
     */
    public void render(final Renderer renderer, final int n, final int n2, final int n3, final PlatformFactory platformFactory, final InterpolatedValue interpolatedValue, final boolean b, final NodeVisitor nodeVisitor, final long n4, final Viewport viewport, final PlatformFactory platformFactory2) {
        super.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.leftAnchor.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.rightAnchor.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
    }
}
