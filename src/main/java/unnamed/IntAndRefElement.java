/*
 * Captures an index and inner block from a block reference element during init, then passes them
 * with the inherited timeScale to writeIntRef.
 */
package unnamed;

public class IntAndRefElement extends SegmentFactory
{
  private int index;
  private ObjectValue innerBlock;

  public void process(StreamSink writer)
  {
    writer.writeIntRef(index, innerBlock, timeScale);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    BlockReferenceElement instructionElement = (BlockReferenceElement) element;
    index = instructionElement.getIndex();
    innerBlock = instructionElement.getInnerBlock();
  }
}
