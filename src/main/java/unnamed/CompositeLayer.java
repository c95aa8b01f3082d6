/*
 * Holds four child elements at indices 0 to 3, each built with this node as parent and its index.
 * evaluate picks an element by the event's level-2 index and returns 0 when the given reference or
 * field value matches it, otherwise 1. handleEvent then marks the owner's layout dirty. Rendering
 * draws this node first and then the third element.
 */
package unnamed;

public final
class CompositeLayer extends BaseLayer {

  public final ColorElement    firstShape; // 0
  public final BoolElement secondShape; // 1
  public final ElementNodeB    thirdShape; // 2
  public final ScalarElement   fourthShape; // 3

  public CompositeLayer() {
    super();
    this.firstShape  = new ColorElement(    this, 0, 0, 0, null, 0.8f, 0.8f, 0.8f );
    this.secondShape = new BoolElement( this, 1, 1, 1, null );
    this.thirdShape  = new ElementNodeB(    this, 2, 2, 2, null );
    this.fourthShape = new ScalarElement(   this, 3, 3, 3, null );
  }

  public final int evaluate( final BaseElement event, final Value ref, final FieldValue data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      // Either test is enough; a null ref or null data skips its own test, so with both null the
      // slot stays 1.
      if(ref!=null && firstShape.matchesElement(ref) || data!=null && firstShape.matchesValue(data)) slot = 0;
      break;
    case 1:
      if(ref!=null && secondShape.matchesElement(ref) || data!=null && secondShape.matchesValue(data)) slot = 0;
      break;
    // Level-2 value 2 falls through with no case, so the third element never produces 0 here; the
    // scalar at index 3 tests ref with matchesDelta rather than matchesElement.
    case 3:
      if(ref!=null && fourthShape.matchesDelta(ref) || data!=null && fourthShape.matchesValue(data)) slot = 0;
      break;
    }
    return slot;
  }

  /**
   * Ignores slot and event, and always reports true; without an owner nothing else happens.
   */
  public final boolean handleEvent( final int slot, final BaseElement event ) {
    if (super.owner!=null) {
      super.owner.markLayoutDirty();
    }
    return true;
  }

  // renders this node, then the third element with the same arguments
  public void render( final Renderer renderer, final int pass, final int priority, final int status, final PlatformFactory ctx, final InterpolatedValue clip, final boolean force, final NodeVisitor visitor, final long time, final Viewport lights, final PlatformFactory secondCtx ) {
    super.render(renderer,pass,priority,status,ctx,clip,force,visitor,time,lights,secondCtx);
    thirdShape.render( renderer, pass, priority, status, ctx, clip, force, visitor, time, lights, secondCtx );
  }

}
