/*
 * Copies four ints and a sub-element from an extended channel element during init; process then
 * hands them with the inherited timeScale to writeQuadBound.
 */
package unnamed;

public class QuadIntsBoundElement extends SegmentFactory
{
  private int elementIndex;
  private int primaryCount;
  private int mode;
  private int offsetValue;
  private FieldValue subElement;

  public void process(StreamSink writer)
  {
    writer.writeQuadBound(elementIndex, primaryCount, mode, offsetValue, subElement, timeScale);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    // Any other element type makes this cast throw ClassCastException before this class's fields
    // are set.
    ExtendedChannelElement triplesBoundElement = (ExtendedChannelElement) element;
    elementIndex = triplesBoundElement.getElementIndex();
    primaryCount = triplesBoundElement.getPrimaryCount();
    mode = triplesBoundElement.getMode();
    offsetValue = triplesBoundElement.getOffsetValue();
    subElement = triplesBoundElement.getSubElement();
  }
}
