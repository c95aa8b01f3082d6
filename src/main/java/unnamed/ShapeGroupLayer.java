package unnamed;

public final
class ShapeGroupLayer extends Node {

  public final ColorElement   firstShape; // 0
  public final Timer          secondShape; // 1
  public final FloatProperty  thirdShape; // 2

  public ShapeGroupLayer() {
    super();
    this.firstShape  = new ColorElement(    this, 0, 0, 0, null );
    this.secondShape = new Timer(           this, 1, 1, 1, null );
    this.thirdShape = new FloatProperty(    this, 2, 2, 2, null, 1.0f );
  }

  public final boolean onEvent( final int slot, final Event event ) {
    if (super.shape!=null) {
      super.shape.update();
    }
    return true;
  }

}
