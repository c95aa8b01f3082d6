package unnamed;

public final
class GlowLayer extends Layer2 {

  public final FloatProperty glowShape;

  public GlowLayer () {
    super();
    this.glowShape = new FloatProperty( this, 0, 0, 0, null, 1.0f );
  }

  public final int hitTest( final Event event, final Value ref, final Data data ) {
    int slot = 1;
    switch ( event.getLevel2() ) {
    case 0:
      if(ref!=null && glowShape.matchesDelta(ref) || data!=null && glowShape.matchesValue(data)) slot = 0;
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

}
