package unnamed;

public final
class CompositeLayer extends BaseLayer {

  public final ColorElement    firstShape; // 0
  public final BooleanProperty secondShape; // 1
  public final ElementNodeB    thirdShape; // 2
  public final FloatProperty   fourthShape; // 3

  public CompositeLayer() {
    super();
    this.firstShape  = new ColorElement(    this, 0, 0, 0, null, 0.8f, 0.8f, 0.8f );
    this.secondShape = new BooleanProperty( this, 1, 1, 1, null );
    this.thirdShape  = new ElementNodeB(    this, 2, 2, 2, null );
    this.fourthShape = new FloatProperty(   this, 3, 3, 3, null );
  }

  public final int hitTest( final Event event, final Value ref, final Data data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      if(ref!=null && firstShape.matchesElement(ref) || data!=null && firstShape.matchesValue(data)) slot = 0;
      break;
    case 1:
      if(ref!=null && secondShape.matchesElement(ref) || data!=null && secondShape.matchesValue(data)) slot = 0;
      break;
    case 3:
      if(ref!=null && fourthShape.matchesDelta(ref) || data!=null && fourthShape.matchesValue(data)) slot = 0;
      break;
    }
    return slot;
  }

  public final boolean onEvent( final int slot, final Event event ) {
    if (super.shape!=null) {
      super.shape.update();
    }
    return true;
  }

  // renders this node, then the third element with the same arguments
  public void render( final Renderer renderer, final int pass, final int priority, final int status, final RenderContext ctx, final Clip clip, final boolean force, final NodeVisitor visitor, final long time, final Container2 lights, final RenderContext secondCtx ) {
    super.render(renderer,pass,priority,status,ctx,clip,force,visitor,time,lights,secondCtx);
    thirdShape.render( renderer, pass, priority, status, ctx, clip, force, visitor, time, lights, secondCtx );
  }

}
