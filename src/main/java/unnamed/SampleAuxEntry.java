/*
 * Forwards one ElementEntry's two key/value pairs to a sink. It calls addIndexedEntry with the
 * entry's index when isPresent is true, and addEntry otherwise.
 */
package unnamed;

public class SampleAuxEntry extends SegmentFactory {

	private ElementEntry entry;
	
	public SampleAuxEntry() {
	}
	public SampleAuxEntry(ElementEntry entry) {
		this.entry = entry;
	}
	public void process(StreamSink out) {
	    if (entry.isPresent()) {
	        out.addIndexedEntry(entry
	            .getFirstKey(), entry.getFirstValue(), entry
	            .getSecondKey(), entry.getSecondValue(), entry.getIndex());
	    } else {
	        out.addEntry(entry.getFirstKey(), entry.getFirstValue(), entry
	            .getSecondKey(), entry.getSecondValue());
	    }
	}
	
	/**
	 * The code element must be a SubBlockElement, or the cast throws ClassCastException.
	 */
	public void init(CodecElement code,long timeScale) {
		super.init(code,timeScale);
		entry = ((SubBlockElement)code).getSubBlock();
	}
}
