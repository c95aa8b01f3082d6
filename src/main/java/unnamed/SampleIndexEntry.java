/*
 * Takes an entry and an index from a WideSubBlockElement at init and replays them as one
 * insertEntry call on the sink, with the index first and then both key/value pairs.
 */
package unnamed;

public class SampleIndexEntry extends SegmentFactory {
	private ElementEntry entry;
	private int index;
	public SampleIndexEntry() {
	}

	public void process(StreamSink out) {
		out.insertEntry(   index,
	    entry.getFirstKey(),
	    entry.getFirstValue(),
	    entry.getSecondKey(),
	    entry.getSecondValue());
	}
	public void init(CodecElement code,long timeScale) {
		super.init(code,timeScale);
		WideSubBlockElement codeWide = (WideSubBlockElement)code;
		entry = codeWide.getSubBlock();
		index = codeWide.getIndex();
	}
}
