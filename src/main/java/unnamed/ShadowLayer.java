/*
 * Holds one vector property at index 0, created with FloatPoint(-1,-1). evaluate returns 0 only
 * for level-2 index 0 when ref passes matchesElement or data passes matchesValue, otherwise 1.
 * handleEvent marks the owner's layout dirty.
 */
package unnamed;

public final
class ShadowLayer extends GeometryNode {

  public final Vec2Property shadowShape;

  public ShadowLayer () {
    super();
    this.shadowShape = new Vec2Property( this, 0, 0, 0, null, new FloatPoint( -1.0f,-1.0f) );
  }

  public final int evaluate( final BaseElement event, final Value ref, final FieldValue data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      if(ref!=null && shadowShape.matchesElement(ref) || data!=null && shadowShape.matchesValue(data)) slot = 0;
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
