/*
 * Init copies three ints from an indexed fragment and builds a node from its child; process writes
 * all four with the inherited timeScale via writeTriple.
 */
package unnamed;

public class TripleIntsDataElement extends SegmentFactory
{
  private int index;
  private int kind;
  private int extra;
  private ActiveNode node;

  public void process(StreamSink writer)
  {
    writer.writeTriple(index, kind, extra, node, timeScale);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    IndexedFragment routeElement = (IndexedFragment) element;
    index = routeElement.getIndex();
    kind = routeElement.getKind();
    extra = routeElement.getExtra();
    node = ElementFactory.createNode(routeElement.getChild());
  }
}
