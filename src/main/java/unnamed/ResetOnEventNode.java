/*
 * Holds one point-list field. Any event asks the owner, if present, to mark its layout dirty.
 */
package unnamed;

public final class ResetOnEventNode extends Node {
    public final PointListProperty innerNode = new PointListProperty(this, 0, 0, 0, null);

    public boolean handleEvent(int i, final BaseElement element) {
        if (this.owner != null) {
            this.owner.markLayoutDirty();
        }
        return true;
    }
}
