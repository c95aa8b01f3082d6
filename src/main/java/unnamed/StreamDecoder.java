/*
 * Threaded decoder that reads each sample into an ElementSequence built from the header and table,
 * then sets its total time to the sample's start time. The constructor registers the sequence with
 * the source and starts the thread.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class StreamDecoder extends ThreadedDecoder {
	private ExtendedSource registry;
	private ElementSequence decoder;
	private ChannelManager output3;
	
	private Vector pendingA = new Vector();
	private Vector pendingB = new Vector();
	private Vector pendingC = new Vector();

	
	public StreamDecoder(RingBufferStream input, ChannelManager output, ExtendedSource aRegistry, HeaderAtom aHeader, Hashtable table) {
		super(input, output, aRegistry);
		this.output3 = output;
		this.registry = aRegistry;
		decoder = new ElementSequence(aHeader, table);
		// The sequence is registered with the source before start, so it is in place when the
		// first sample is decoded.
		registry.apply(aHeader, decoder);
		start(null);
	}
	
	public void decode(SampleBuffer input) throws BadEntryException {
		decoder.read(new BitStream(input.data));
		decoder.setTotalTime(input.startTime);
	}
}
