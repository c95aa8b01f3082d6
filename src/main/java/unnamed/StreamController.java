/*
 * Routes decoded stream elements to a sink through three queues. close turns the parser's elements
 * into pendingQueue, and start moves them to readyQueue or, while paused, defers the move until
 * resume. feed decodes live bytes with the stored header and parser options into decodedQueue.
 * flushPending sends readyQueue and then decodedQueue to the sink. apply must set the parser
 * before close or feed run; feed drops any packet whose decoding throws.
 */
package unnamed;

import java.util.Vector;

public class StreamController extends ExtendedSource implements StreamListener {
	private StreamSink sink;
	private PacketVisitor timeSource;
	private Controller listener2;
	private ChannelClock source;
	private HeaderAtom header;
	private ElementSequence parser;
	private Vector pendingQueue = new Vector();
	private Vector readyQueue = new Vector();
	private Vector decodedQueue = new Vector();
	private boolean paused = false;
	private boolean resumePending = false;

	public StreamController() {
	}

	public StreamController(StreamSink sink, ChannelClock controller, PacketVisitor timeSource) {
		// Clock but no listener
		this.timeSource = timeSource;
		this.source = controller;
		// Connects the sink at once, before any listener is known; configure reconnects it once
		// the listener is set.
		attachSink(sink);
	}

	public synchronized void flushPending() {
		// Send all elements that were created
		int count = readyQueue.size();

		for(int i = 0; i < count; i++) {
			SegmentFactory bf = (SegmentFactory)readyQueue.elementAt(i);

			if(bf != null)
				bf.process(sink);
		}

		readyQueue.removeAllElements();

		// Taking from the front until empty means elements fed during the loop go out in the same
		// flush.
		while(!decodedQueue.isEmpty()) {
			SegmentFactory bf = (SegmentFactory)decodedQueue.firstElement();

			if(bf != null)
				bf.process(sink);

			decodedQueue.removeElementAt(0);
		}
	}

	public synchronized void start() {
		if(paused) {
			resumePending = true;
			return;
		}

		// Move elements to ready queue
		int count = pendingQueue.size();

		for(int i = 0; i < count; i++) {
			readyQueue.addElement(pendingQueue.elementAt(i));
		}

		pendingQueue.removeAllElements();
	}

	public void feed(byte[] data) {
		// Parse instance data
		try {
			ElementSequence es = new ElementSequence(header, parser.getOptions());

			es.read(new BitStream(data));
			// Every element from one packet shares this single clock reading.
			long time = source.getTime();
			CodecElement[] elements = es.toArray();

			for(int i = 0; i < elements.length; i++) {
				decodedQueue.addElement(SegmentFactory.create(elements[i], time));
			}
		}
		catch(Exception ex) {
		}
	}

	public synchronized void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;

		// Only a start requested while paused is replayed.
		if(resumePending) {
			start();
			resumePending = false;
		}
	}

	public void close() {
		// All elements from close carry the parser's total time.
		long time = parser.getTotalTime();

		// Transform all elements in the sequence
		CodecElement[] elements = parser.toArray();

		for(int i = 0; i < elements.length; i++) {
			pendingQueue.addElement(SegmentFactory.create(elements[i], time));
		}
	}

	public void configure(Controller c, ChannelClock r) {
		listener2 = c;
		source = r;

		if(sink != null)
			sink.connect(this, timeSource, listener2, source);
	}

	public void apply(Object header, Object parser) {
		if(header instanceof HeaderAtom) {
			this.header = (HeaderAtom)header;
		}
		// an Inline's scene stream is configured before the scene takes it (attachSink)
		if(header instanceof HeaderAtom && sink != null) {
			sink.setSigned(this.header.isSigned);

			if(this.header.hasLimits)
				sink.setRange(this.header.minValue, this.header.maxValue);
			else
				sink.setRange(-1, -1); // Unspecified
		}

		if(parser instanceof ElementSequence)
			this.parser = (ElementSequence)parser;
	}

	public void attachSink(StreamSink sink) {
		// Connects immediately with whatever time source, listener and clock are set so far; a
		// null sink throws.
		this.sink = sink;
		// Sink but no listener
		this.sink.connect(this, timeSource, listener2, source);
	}
}
