/*
 * Geometry node with a paint slot, a scalar slider built with an extra 0.5 argument, and an
 * element list. evaluate checks whether a changed value matches the slider, every event marks the
 * owner's layout dirty, and rendering draws the base node and then the paint slot.
 */
package unnamed;

public final class SlideControl extends GeometryNode
{
    public final PaintSlot primary;
    public final ScalarElement slider;
    public final ElementList secondary;
    
    public SlideControl() {
        this.primary = new PaintSlot(this, 0, 0, 0, null);
        this.slider = new ScalarElement(this, 1, 1, 1, null, 0.5f);
        this.secondary = new ElementList(this, 2, 2, 2, null);
    }
    
    /**
     * Returns 0 only when the element's level-2 index is 1 and either a non-null value matches the
     * slider's delta or a non-null field value matches its value. All other cases return 1.
     */
    public int evaluate(final BaseElement baseElement, final Value value, final FieldValue value2) {
        int n = 1;
        switch (baseElement.getLevel2()) {
            case 1: {
                if ((value != null && this.slider.matchesDelta(value)) || (value2 != null && this.slider.matchesValue(value2))) {
                    n = 0;
                    break;
                }
                break;
            }
        }
        return n;
    }
    
    /**
     * Every event marks the owner's layout dirty when an owner exists and returns true.
     */
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
    
    /**
     * Only primary is rendered after the base node; the slider and the secondary list are not
     * drawn here.
     */
    public void render(final Renderer renderer, final int n, final int n2, final int n3, final PlatformFactory platformFactory, final InterpolatedValue interpolatedValue, final boolean b, final NodeVisitor nodeVisitor, final long n4, final Viewport viewport, final PlatformFactory platformFactory2) {
        super.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
        this.primary.render(renderer, n, n2, n3, platformFactory, interpolatedValue, b, nodeVisitor, n4, viewport, platformFactory2);
    }
}
