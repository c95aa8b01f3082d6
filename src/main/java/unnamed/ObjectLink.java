/*
 * Resolves an object spec to a Target and exposes it as this link's output. load builds it through
 * applyState, createOutput returns the stored target without making a new one, and attachOutput
 * replaces it directly.
 */
package unnamed;

/*============================================================================*/
public final class ObjectLink extends ActiveNode
{
  private Target target;

/*============================================================================*/
  public ObjectLink(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    // A null value leaves the current target as it was.
    if (value != null)
      target = (Target)applyState((ObjectValue)value);
  }

/*----------------------------------------------------------------------------*/
  public Node createOutput()
  {
    return target;
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
  }

/*----------------------------------------------------------------------------*/
  public void attachOutput(Node node)
  {
    // The node passed in must be a Target, or the cast throws.
    target = (Target)node;
  }

/*----------------------------------------------------------------------------*/
}
