/*
 * Holds a colour element, an IndexEntry and a scalar created with 1.0f, at indices 0 to 2. Only
 * handleEvent is defined here; it marks the owner's layout dirty and returns true.
 */
package unnamed;

public final
class ShapeGroupLayer extends Node {

  public final ColorElement   firstShape; // 0
  public final IndexEntry          secondShape; // 1
  public final ScalarElement  thirdShape; // 2

  public ShapeGroupLayer() {
    super();
    this.firstShape  = new ColorElement(    this, 0, 0, 0, null );
    this.secondShape = new IndexEntry(           this, 1, 1, 1, null );
    this.thirdShape = new ScalarElement(    this, 2, 2, 2, null, 1.0f );
  }

  public final boolean handleEvent( final int slot, final BaseElement event ) {
    if (super.owner!=null) {
      super.owner.markLayoutDirty();
    }
    return true;
  }

}
