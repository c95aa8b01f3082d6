/*
 * Holds four child elements at indices 0 to 3: vector properties at 0, 2 and 3 and a scalar at 1.
 * evaluate maps the event's level-2 index to its element and returns 0 when ref or data matches
 * it, otherwise 1. handleEvent marks the owner's layout dirty.
 */
package unnamed;

public final
class MultiShapeLayer extends Node {

  public final Vec2Property   firstShape; // 0
  public final ScalarElement  secondShape; // 1
  public final Vec2Property   thirdShape; // 2
  public final Vec2Property   fourthShape; // 3

  public MultiShapeLayer() {
    super();
    this.firstShape  = new Vec2Property(  this, 0, 0, 0, null );
    this.secondShape = new ScalarElement( this, 1, 1, 1, null );
    // Only the third property receives an explicit FloatPoint(1,1) argument.
    this.thirdShape  = new Vec2Property(  this, 2, 2, 2, null, new FloatPoint(1,1) );
    this.fourthShape = new Vec2Property(  this, 3, 3, 3, null );
  }

  public final int evaluate( final BaseElement event, final Value ref, final FieldValue data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      if(ref!=null && firstShape.matchesElement(ref) || data!=null && firstShape.matchesValue(data)) slot = 0;
      break;
    case 1:
      // The scalar tests ref with matchesDelta, while the vector properties use matchesElement.
      if(ref!=null && secondShape.matchesDelta(ref) || data!=null && secondShape.matchesValue(data)) slot = 0;
      break;
    case 2:
      if(ref!=null && thirdShape.matchesElement(ref) || data!=null && thirdShape.matchesValue(data)) slot = 0;
      break;
    case 3:
      if(ref!=null && fourthShape.matchesElement(ref) || data!=null && fourthShape.matchesValue(data)) slot = 0;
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
