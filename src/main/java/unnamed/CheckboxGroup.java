/*
 * Geometry node with one two-component property, checkbox, built with a point of (2, 2). evaluate
 * reports whether a changed value matches that property, and every event marks the owner's layout
 * dirty.
 */
package unnamed;

public final class CheckboxGroup extends GeometryNode
{
    public final Vec2Property checkbox;
    
    public CheckboxGroup() {
        this.checkbox = new Vec2Property(this, 0, 0, 0, null, new FloatPoint(2.0f, 2.0f));
    }
    
    /**
     * Returns 0 only when the element's level-2 index is 0 and a non-null value or field value
     * matches checkbox. Every other case, including other indexes or two null values, returns 1.
     */
    public int evaluate(final BaseElement baseElement, final Value value, final FieldValue value2) {
        int n = 1;
        switch (baseElement.getLevel2()) {
            case 0: {
                if ((value != null && this.checkbox.matchesElement(value)) || (value2 != null && this.checkbox.matchesValue(value2))) {
                    n = 0;
                    break;
                }
                break;
            }
        }
        return n;
    }
    
    public boolean handleEvent(final int n, final BaseElement baseElement) {
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
}
