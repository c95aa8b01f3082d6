/*
 * Init copies four ints and a sub-element from a scaled data element; process passes them with the
 * inherited timeScale to writeQuadRef, so init must run first.
 */
package unnamed;

public class QuadIntsRefElement extends SegmentFactory
{
  private int elementIndex;
  private int primaryCount;
  private int mode;
  private int offsetValue;
  private FieldValue subElement;

  public void process(StreamSink writer)
  {
    writer.writeQuadRef(elementIndex, primaryCount, mode, offsetValue, subElement, timeScale);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    // Other element types make this cast throw ClassCastException.
    ScaledDataElement triplesRefElement = (ScaledDataElement) element;
    elementIndex = triplesRefElement.getElementIndex();
    primaryCount = triplesRefElement.getPrimaryCount();
    mode = triplesRefElement.getMode();
    offsetValue = triplesRefElement.getOffsetValue();
    subElement = triplesRefElement.getSubElement();
  }
}
