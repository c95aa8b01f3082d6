/*
 * Holds one scalar element at index 0, created with 1.0f. evaluate returns 0 only for level-2
 * index 0 when ref passes matchesDelta or data passes matchesValue. handleEvent marks the owner's
 * layout dirty.
 */
package unnamed;

public final
class GlowLayer extends GeometryNode {

  public final ScalarElement glowShape;

  public GlowLayer () {
    super();
    this.glowShape = new ScalarElement( this, 0, 0, 0, null, 1.0f );
  }

  public final int evaluate( final BaseElement event, final Value ref, final FieldValue data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      if(ref!=null && glowShape.matchesDelta(ref) || data!=null && glowShape.matchesValue(data)) slot = 0;
      break;
    }
    return slot;
  }

  public final boolean handleEvent( final int slot, final BaseElement event ) {
    if (super.owner!=null) {
      super.owner.markLayoutDirty();
    }
    return true;
  }

}
