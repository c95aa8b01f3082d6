/*
 * Geometry node holding a string list, a float list, a font slot and a scalar element. Any event
 * marks the owner's layout dirty. Only the font slot is rendered on top of the base node.
 */
package unnamed;

public final class QuadGroup extends GeometryNode
{
    public final StringListProperty first;
    public final FloatListProperty second;
    public final FontSlot third;
    public final ScalarElement fourth;
    
    public QuadGroup() {
        this.first = new StringListProperty(this, 0, 0, 0, null);
        this.second = new FloatListProperty(this, 1, 1, 1, null);
        this.third = new FontSlot(this, 2, 2, 2, null);
        this.fourth = new ScalarElement(this, 3, 3, 3, null);
    }
    
    /**
     * Every event marks the owner's layout dirty when an owner exists and returns true, whichever
     * member changed.
     */
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
    
    /**
     * After the base node, only third is rendered; first, second and fourth take no part in
     * rendering here.
     */
    public void render(final Renderer renderer, final int n, final int n2, final int n3, final PlatformFactory platformFactory, final InterpolatedValue interpolatedValue, final boolean b, final NodeVisitor nodeVisitor, final long n4, final Viewport viewport, final PlatformFactory platformFactory2) {
        super.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.third.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
    }
}
