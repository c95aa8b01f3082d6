/*
 * Stores four ints from a pair element at init and writes them in that order through writeQuad.
 */
package unnamed;

public class QuadIntsElement extends SegmentFactory
{
  private int left;
  private int top;
  private int right;
  private int bottom;

  public void process(StreamSink writer)
  {
    writer.writeQuad(left, top, right, bottom);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    PairElement value2Element = (PairElement) element;
    // Fields are filled in order from element index, primary count, mode and extended value.
    left = value2Element.getElementIndex();
    top = value2Element.getPrimaryCount();
    right = value2Element.getMode();
    bottom = value2Element.getExtendedValue();
  }
}
