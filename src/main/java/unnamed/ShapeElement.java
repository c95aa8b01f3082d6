/*
 * Resolves an object spec to a GroupMarker and exposes it as this element's output. load passes
 * the value to applyState with no null check, createOutput returns the stored marker cast to Node,
 * and attachOutput replaces it.
 */
package unnamed;

/*============================================================================*/
public final class ShapeElement extends ActiveNode
{
  private GroupMarker parent;

/*============================================================================*/
  public ShapeElement(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    // The node built from the spec must implement GroupMarker, or the cast throws.
    parent = (GroupMarker)applyState((ObjectValue)value);
  }

/*----------------------------------------------------------------------------*/
  public Node createOutput()
  {
    // The stored marker must also be a Node for this cast.
    return (Node)parent;
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
  }

/*----------------------------------------------------------------------------*/
  public void attachOutput(Node node)
  {
    // The node passed in must implement GroupMarker.
    parent = (GroupMarker)node;
  }

}
