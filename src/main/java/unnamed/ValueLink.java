/*
 * Resolves an object spec to any Node and exposes it as this link's output. load builds it through
 * applyState, createOutput returns the stored node, and attachOutput replaces it with no cast.
 */
package unnamed;

/*============================================================================*/
public final class ValueLink extends ActiveNode
{
  private Node node;

/*============================================================================*/
  public ValueLink(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    // A null value leaves the current node as it was.
    if (value != null)
      node = applyState((ObjectValue)value);
  }

/*----------------------------------------------------------------------------*/
  public Node createOutput()
  {
    return node;
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
  }

/*----------------------------------------------------------------------------*/
  public void attachOutput(Node output)
  {
    // Replaces the stored node directly; null is stored as given.
    node = output;
  }

/*----------------------------------------------------------------------------*/
}
