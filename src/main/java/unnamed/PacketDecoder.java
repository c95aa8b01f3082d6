/*
 * Decodes scene packets on its own thread. run parses each input sample into the frame group, then
 * splits the elements into blockers (ListFrame and SubSegmentTable) and others. Others go to the
 * AsyncWriter with the sample time. Blockers are handled on this thread after waiting on the
 * channel manager for that same time. List elements create SceneBuilders keyed by request id, and
 * removal lists dispose them and drop their ids from the object table. stop closes the input,
 * wakes and joins the thread, disposes the builders, closes the writer and unregisters the key.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PacketDecoder extends BaseDecoder implements Runnable {
	private RingBufferStream input;
	private ChannelManager output;
	private	ChannelManager feedback;
	private ObjectTable table;
	private ChannelSession resolver;
	private FrameGroup queue;
	private volatile boolean stopRequested;
	private Hashtable decoders = new Hashtable();
	private Vector pendingA = new Vector();
	private Vector pendingB = new Vector();
	private long nextTime = Long.MAX_VALUE;
	private int id3;
	private AsyncWriter writer;
	private Thread thread;
	
	public PacketDecoder(RingBufferStream input, ChannelManager output, ChannelManager feedback, ObjectTable table, ChannelSession resolver) {
		super(input, output, null);
		this.input = input;
		this.output = output;
		this.feedback = feedback;
		id3 = input.streamId();
		this.table = table;
		this.resolver = resolver;
		queue = new FrameGroup();
		// The writer shares the output and the stream id, so both threads wait on the same key.
		writer = new AsyncWriter(this, this.output, id3);
		thread = new Thread(this);
		thread.start();
	}

	public void decodeInput(SampleBuffer input) throws InvalidDataException {
		queue.readWithOffset(new BitStream(input.data), input.offset);
	}
	
	public void processAll(Vector elements) {
		int size = elements.size();
		for (int index = 0; index < size; index++) {
			dispatch((FrameElement)elements.elementAt(index));
		}
		// Empties the batch after dispatching it, so the caller's vector, including the reused
		// blockers list, is clear on return.
		elements.removeAllElements();
	}
	
	private void dispatch(FrameElement element) {
		if (element instanceof ListFrame) {
			handleBlockList((ListFrame)element);
		} else if (element instanceof TenBitValueSegment) {
			handleRemovals((TenBitValueSegment)element);
		} else if (element instanceof SubSegmentTable) {
			handleSubSegments((SubSegmentTable)element);
		} else if (element instanceof SixteenBitListSegment) {
			handleIndexTable((SixteenBitListSegment)element);
		} else if (element instanceof ByteListSegment) {
			handleByteList((ByteListSegment)element);
		}
	}
	
	private SceneBuilder createUnit(Request anUnit) {
		SceneBuilder unit = null;
		// Only the first entry's sample table decides the stream type and object type.
		SampleTable desc = anUnit.getEntry(0).getSampleTable();
		int type = desc.getStreamType();
		int subType = desc.getObjectType();
		try {
			// Types 1 and 3 get a PacketFactory with a fresh controller entered in the object
			// table, and types 4 and 5 go to factories chosen by object type. Any other type, or
			// any exception, leaves unit null.
			switch (type) {
			case 1:
			case 3:
				StreamController controller = table.createEntry(anUnit.getId());
				unit = new PacketFactory(anUnit, resolver, feedback, controller);
				break;
			case 4:
				unit = MediaHandlerFactory.createHandler(subType, anUnit, resolver, feedback, table, desc.getDecoderConfig());
				break;
			case 5:
				unit = MediaEngineFactory.createMediaSession(subType, anUnit, resolver, feedback, table, desc.getDecoderConfig());
				break;
			}
		} catch (Exception e) {
			unit = null;
		}
		// Falls back to a default factory with a listener adapter, which for types 4 and 5 is
		// placed in the object table under the request id. If init throws, the result is null.
		if (unit == null) {
			try {
				unit = new DefaultStreamFactory();
				ProcessorListenerAdapter listener = new ProcessorListenerAdapter();
				unit.init(anUnit, resolver, feedback, listener);
				if ((type == 4) || (type == 5)) {
					table.put(anUnit.getId(), listener);
				}
			} catch (Exception ex) {
				unit = null;
			}
		}
		return unit;
	}
	
	private void handleIndexTable(SixteenBitListSegment indexTable) {
	}

	private void handleByteList(ByteListSegment list) {
	}		
		
	private void handleRemovals(TenBitValueSegment removalList) {
		int count = removalList.size();
		int[] ids = removalList.getValues();
		for (int index = 0; index < count; index++) {
			SceneBuilder decoder = (SceneBuilder)decoders.remove(new Integer(ids[index]));
			if (decoder != null) {
				decoder.dispose();
			}
			// The id is removed from the object table even when no builder was registered for it.
			table.remove(ids[index]);
		}
	}

	public void run() {
		long time = 0;
		int count = 0;
		try {
			Vector blockers = new Vector();
			while (true) {
				if (stopRequested) {
					break;
				}
				SampleBuffer sample = input.takeSegment();
				// A null sample ends the input; finish makes the writer leave its loop at its next
				// check.
				if ((sample == null) || stopRequested) {
					writer.finish();
					break;
				}
				try {
					decodeInput(sample);
					Vector others = new Vector();
					// blockers is reused across samples and emptied by processAll, so each pass
					// normally starts with an empty list.
					partition(blockers, others);
					if (!others.isEmpty()) {
						writer.enqueue(others, sample.startTime);
					}
					if (!blockers.isEmpty()) {
						// Blockers wait for the sample's start time on this thread, so list and
						// table elements are applied in stream order while the writer times the
						// rest.
						output.waitForKey(sample.startTime, id3);
						if (!stopRequested) {
							processAll(blockers);
						} else {
						// thread has received stop command
							break;
						}
					}
				} catch (BaseCodecException ex) {
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				// Runs whether the loop ended by a stop request, end of input or an exception.
				input.close();
			} catch (Exception e) { }
			thread = null;
		}
	}
			
	/**
	 * Elements keep their frame order within each list; only ListFrame and SubSegmentTable count
	 * as blockers.
	 */
	public void partition(Vector blockers, Vector others) {
		int count = queue.getElementCount();
		for (int index = 0; index < count; index++) {
			FrameElement element = queue.getElement(index);
			if (element instanceof ListFrame) {
				blockers.addElement(element);
			} else {
				if (element instanceof SubSegmentTable) {
					blockers.addElement(element);
				} else {
					others.addElement(element);
				}
			}
		}
	}
		
	public void stop() {
		try {
			input.close();
		} catch (Exception e) { }
		Thread current = thread;
		// The flag is set after the input is closed and before the wake-up loop, so a thread
		// released from waitForKey sees it and skips processing.
		stopRequested = true;
		if (current != null) {
			while (current.isAlive()) {
				// Re-registers the key on each 49 ms join attempt until the decode thread has
				// ended.
				output.registerKey(id3);
				try {
					current.join(49);
				} catch (InterruptedException ex) { }
			}
		}
		// Builders are disposed only after the decode thread can no longer create new ones.
		Enumeration enumeration = decoders.elements();
		while (enumeration.hasMoreElements()) {
			((SceneBuilder)enumeration.nextElement()).dispose();
		}
		decoders.clear();
		writer.close();
		// The key is unregistered last, after the writer, which shares it, has been closed.
		output.unregisterKey(id3);
	}
		
	private void handleSubSegments(SubSegmentTable segments) {
	}
	
	private void handleBlockList(ListFrame anUnitList) {
		int count = anUnitList.getEntryCount();
		Request[] units = anUnitList.getEntries();
		// Ids that already have a builder are skipped. A failed creation is not stored, so that id
		// is tried again the next time it appears.
		for (int index = 0; index < count; index++) {
			Integer key = new Integer(units[index].getId());
			if (!decoders.containsKey(key)) {
				SceneBuilder decoder = createUnit(units[index]);
				if (decoder != null) {
					decoders.put(key, decoder);
				}
			}
		}
	}
}
