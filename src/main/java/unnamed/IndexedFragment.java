/*
 * Codec element that places a child object inside an existing node chosen by index. Writing emits
 * the index in primaryBits bits, a 2-bit kind and, only when kind is 0, an 8-bit extra, and
 * parsing reads the same layout. Both then look the index up in nodeTable, require a NodeCombiner
 * there, and take a slot offset from the node's mask and field index, which ties the child to that
 * parent before it is written or decoded.
 */
package unnamed;

import java.util.Hashtable;

public class IndexedFragment extends CodecElement {
	private int index;
	private ObjectValue child;
	private int kind;
	private int extra;

	public IndexedFragment() {
		super(0, 0);
	}

	public void writeBody(BitStream out, HeaderAtom id, Hashtable nodeTable) throws BadEntryException {
		// node index
		out.writeBits(index, id.primaryBits);
		// node size flag
		out.writeBits(kind, 2);
		// optional byte size
		if(kind == 0)
			out.writeBits(extra, 8);

		ObjectValue ob = (ObjectValue)nodeTable.get(new Integer(index));

		if(ob == null)
			throw new BadEntryException();

		if(!(ob instanceof NodeCombiner))
			throw new BadEntryException();

		int off = ValueCoding.slotWidth(ob.getMask(), ((NodeCombiner)ob).getFieldIndex());

		child.setParent(ob, off);
		child.write(out);
	}

	public int getKind() {
		return kind;
	}

	public ObjectValue getChild() {
		return child;
	}

	public int getIndex() {
		return index;
	}

	public int getExtra() {
		return extra;
	}

	public void parseBody(BitStream in, HeaderAtom id, Hashtable nodeTable) throws BadEntryException {
		index = in.readBits(id.primaryBits);
		kind = in.readBits(2);

		if(kind == 0)
			extra = in.readBits(8);

		ObjectValue ob = (ObjectValue)nodeTable.get(new Integer(index));

		if(ob == null)
			throw new BadEntryException();

		if(!(ob instanceof NodeCombiner))
			throw new BadEntryException();

		int off = ValueCoding.slotWidth(ob.getMask(), ((NodeCombiner)ob).getFieldIndex());

		child = ObjectValue.decode(in, id, nodeTable, ob, off);
	}
}
