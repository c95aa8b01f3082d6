package unnamed;

/*============================================================================*/
public final class ForwardNode extends Node
{
  public final Tool tool = new Tool(this, 0, 0, 0, null);

/*============================================================================*/
  public boolean handleEvent(int command, Event event)
  {
    if (visitor != null)
      visitor.reset();

    return true;
  }

/*----------------------------------------------------------------------------*/
}
