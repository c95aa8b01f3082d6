/*
 * `read` decodes elements one after another until the stream reports no more data, and replaces
 * any held list. `write` first runs `optimize`, which folds indexed fragments into the object tree
 * of whichever element holds a node with the matching id. It then encodes each remaining element,
 * each followed by a continuation flag. The context and option table given to the constructor are
 * used only for decoding; `write` takes its own.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// sequence of codec elements read from or written to a bit stream
public class ElementSequence {
	
	private long totalTime;
	private HeaderAtom context;
	private Vector elements = new Vector();
	private Hashtable options;

	public ElementSequence() {
	}

	public ElementSequence(CodecElement elem) {
		add(elem);
	}
	
	public ElementSequence(HeaderAtom s, Hashtable encodingTable) {
		context = s;
		options = encodingTable;
	}

	public void add(CodecElement elem) {
		elements.addElement(elem);
	}

	/**
	 * For each `IndexedFragment`, searches the tree of every element, the fragment's own included,
	 * for an identified node whose id equals the fragment's index. Kind 0 attaches at the
	 * fragment's extra position, kind 2 at position 0, and any other kind uses the one-argument
	 * `attach`. A fragment with no matching node stays in the list and is encoded as-is.
	 */
	private void optimize() {
		for (int i = 0; i < elements.size(); i++) {
			CodecElement elem = (CodecElement)elements.elementAt(i);
			if (elem instanceof IndexedFragment) {
				ObjectValue object = ((IndexedFragment)elem).getChild();
				int id = ((IndexedFragment)elem).getIndex();
				for (int j = 0; j < elements.size(); j++) {
					CodecElement elem1 = (CodecElement)elements.elementAt(j);
					ObjectValue son = null;
					if (elem1 instanceof IndexedFragment) {
						son = ((IndexedFragment) elem1).getChild();
					} else if (elem1 instanceof RecordBlock) {
						son = ((RecordBlock) elem1).getRoot();
					}
					if (son != null) {
						ObjectValue nobject = findTarget(son, id);
						if (nobject != null) {
							int type = ((IndexedFragment)elem).getKind();
							if (type == 0) {
								int where = ((IndexedFragment)elem).getExtra();
								((NodeCombiner)nobject).attach(object, where);
							} else if (type == 2) {
								((NodeCombiner)nobject).attach(object, 0);
							} else {
								((NodeCombiner)nobject).attach(object);
							}
							// Removal shifts later elements down by one, so `i` is stepped back to
							// revisit the element now at this slot; the `break` stops the scan
							// because this fragment is gone.
							elements.removeElementAt(i);
							i --;
							break;
						}
					}
				}
			}
		}
	}

	public void read(BitStream input) throws BadEntryException {
		elements.removeAllElements();
		// The do-while decodes at least one element, even if the stream reports no more data at
		// the outset.
		do {
			elements.addElement(CodecElement.create(input, context, options));
		} while (input.hasMore());
	}
	
	public void write(BitStream out, HeaderAtom context, Hashtable options)
			throws BadEntryException
	{
		optimize();
		// The size is taken after `optimize`, so fragments merged away are neither encoded nor
		// counted.
		int size = elements.size();
		int lastpos = size - 1;

		for (int i = 0; i < size; i++) {
			CodecElement elem = (CodecElement)elements.elementAt(i);
			elem.encode(out, context, options);
			// The flag is true after every element but the last. With three elements the flags are
			// true, true, false; an empty list writes nothing, because `lastpos` is -1 and the
			// loop never runs.
			out.writeFlag(i != lastpos);
		}
	}
	
	/**
	 * Depth-first search: returns this node if it is identified with `id`. Otherwise it walks the
	 * first `countSlots(mask)` child values, descending into object values directly and into the
	 * object items of command lists, and returns the first match, or null.
	 */
	private ObjectValue findTarget(ObjectValue object, int id) {
		if (object.isIdentified() && object.getId() == id)
			return object;

		ObjectValue found = object;
		int mask = object.getMask();
		int childCount = ValueCoding.countSlots(mask);
		
		for (int i = 0; i < childCount; i++) {
			FieldValue value = object.getValue(i);
			if (value instanceof CommandList) {
				CommandList list = (CommandList)value;
				int count = list.getCount();
				for (int j = 0; j < count; j++) {
					TypedValue item = list.getItem(j);
					if (item instanceof ObjectValue) {
						found = findTarget((ObjectValue)item, id);
						if (found != null) return found;
					}
				}
			} else if (value instanceof ObjectValue) {
				found = findTarget((ObjectValue)value, id);
				if (found != null) return found;
			}
		}
		return null;
	}

	public CodecElement[] toArray() {
		CodecElement kids[] = new CodecElement[elements.size()];
		elements.copyInto(kids);
		return kids;
	}
	
	public final long getTotalTime() {
		return totalTime;
	}
	
	public Hashtable getOptions() {
		return options;
	}
	
	public final void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
}
