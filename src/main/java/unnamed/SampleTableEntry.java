/*
 * Holds a table header node, an item count and the items, all taken from a RecordBlock at init.
 */
package unnamed;

public class SampleTableEntry extends SegmentFactory {
	
	private ActiveNode header;
	private int count;
	private ElementEntry[] entries;
	
	public SampleTableEntry() {
	}
	
	/**
	 * Opens the table on the sink, then sends the first count items, each wrapped in a
	 * SampleAuxEntry so it takes the indexed or the plain add path.
	 */
	public void process(StreamSink out) {
		out.beginTable(header,timeScale);
		for(int i = 0;i < count;i++) {
			SampleAuxEntry sample = new SampleAuxEntry(entries[i]);
			sample.process(out);
		}
	}
	
	public void init(CodecElement code,long timeScale) {
		super.init(code,timeScale);
		RecordBlock headerCode = (RecordBlock)code;
		header = ElementFactory.createNode(headerCode.getRoot());
		count = headerCode.getCount();
		entries = headerCode.getItems();
	}
}
