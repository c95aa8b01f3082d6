/*
 * Geometry node with one layout slot and one paint slot. Any event marks the owner's layout dirty,
 * and rendering draws the base node and then both slots.
 */
package unnamed;

public final class PairGroup extends GeometryNode
{
    public final LayoutSlot leftChild;
    public final PaintSlot rightChild;
    
    public PairGroup() {
        this.leftChild = new LayoutSlot(this, 0, 0, 0, null);
        this.rightChild = new PaintSlot(this, 1, 1, 1, null);
    }
    
    /**
     * Ignores which element changed: every event only marks the owner's layout dirty, skipping
     * that step when no owner is set, and always returns true.
     */
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
    
    /**
     * The base node renders first, then leftChild and rightChild receive the same arguments in
     * that order.
     */
    public void render(final Renderer renderer, final int n, final int n2, final int n3, final PlatformFactory platformFactory, final InterpolatedValue interpolatedValue, final boolean b, final NodeVisitor nodeVisitor, final long n4, final Viewport viewport, final PlatformFactory platformFactory2) {
        super.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.leftChild.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.rightChild.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
    }
}
