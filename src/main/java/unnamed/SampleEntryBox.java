/*
 * Copies an element index, a primary count and a sub-block from a TableElement at init. process
 * hands them, with the time scale, to the sink's applySampleEntry.
 */
package unnamed;

public class SampleEntryBox extends SegmentFactory {
	
	private int sampleCount;
	private int sampleSize;
	private FieldValue sampleTable;
	
	public SampleEntryBox() {
	}
	
	public void process(StreamSink out) {
		// timeScale is the field inherited from SegmentFactory.
		out.applySampleEntry(sampleCount,sampleSize,sampleTable,timeScale);
	}
	
	public void init(CodecElement code,long timeScale) {
		super.init(code,timeScale);
		TableElement sampleEntryCode = (TableElement)code;
		sampleCount = sampleEntryCode.getElementIndex();
		sampleSize = sampleEntryCode.getPrimaryCount();
		sampleTable = sampleEntryCode.getSubBlock();
	}
}
