/*
 * Reads one int from a node deletion command at init and writes it through writeSingle.
 */
package unnamed;

public class SingleIntElement extends SegmentFactory
{
  private int value;

  public void process(StreamSink writer)
  {
    writer.writeSingle(value);
  }

  public void init(CodecElement element, long time)
  {
    super.init(element, time);
    value = ((NodeDeletionCommand) element).getValue();
  }
}
