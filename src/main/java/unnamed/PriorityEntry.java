/*
 * Takes one priority value from a DeltaScalarElement at init and passes it to the sink's
 * setPriority when processed.
 */
package unnamed;

public class PriorityEntry extends SegmentFactory {
	
	private int priority;
	
	public PriorityEntry() {
	}
	
	public void process(StreamSink out) {
		out.setPriority(priority);
	}
	
	public void init(CodecElement code,long timeScale) {
		super.init(code,timeScale);
		priority = ((DeltaScalarElement)code).getValue();
	}
}
