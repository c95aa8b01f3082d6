package unnamed;

/*============================================================================*/
public final class ToolbarNode extends Frame implements Focusable, Touchable
{
  public final Button firstButton = new Button(this, 0, -1, -1, null);
  public final Button secondButton = new Button(this, 1, -1, -1, null);
  public final Button thirdButton = new Button(this, 2, -1, -1, null);
  public final StringProperty title = new StringProperty(this, 3, 0, 0, null, "");
  public final BooleanProperty enabled = new BooleanProperty(this, 4, -1, -1, null, false);
  public final FloatProperty weight = new FloatProperty(this, 5, 1, 1, null);
  public final FloatArrayProperty values = new FloatArrayProperty(this, 6, 2, 2, null);
  
/*============================================================================*/
  public boolean handleEvent(int command, Event event)
  {
    switch (event.getLevel2())
    {
      default:
        if (visitor != null)
          visitor.reset();

        break;
    }

    return true;
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, RenderContext state, Clip viewport, boolean visible, NodeVisitor visitor, long time, Container2 effect_leader, RenderContext effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    firstButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    secondButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    thirdButton.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
  }

/*----------------------------------------------------------------------------*/
}
