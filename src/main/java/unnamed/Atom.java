/*
 * Reads and writes tagged records on a BitStream: an 8-bit tag, a size in 7-bit groups, then that
 * many body bytes. parse reads the size, lets the subclass read its content, then seeks to the
 * body end so any unread tail is skipped. Children are read by peeking at tags and pushing back
 * the first one that does not match. write mirrors parse.
 */
package unnamed;

import java.util.Vector;

public abstract class Atom {

	public int tag;
	public int size;
	public BitStream stream;
	/**
	 * Position just past the current body; readType returns -1 there.
	 */
	public int end;

	public Atom(int type) {
		tag = type;
	}

	public Atom(BitStream bs, int type) throws InvalidDataException {
		tag = type;
		parse(bs);
	}

	public Atom(byte[] objects, int i, int type) throws InvalidDataException {
		stream = new BitStream(objects);
		// end is set to i first, so readType reports -1 only at i; a tag other than type is
		// rejected.
		end = i;
		tag = readType();
		if (tag != type) {
			throw new InvalidDataException();
		}
		parse(stream);
	}

	public void parse(BitStream bs) throws InvalidDataException {
		stream = bs;
		size = readSize(stream);
		// Example: a size of 5 read at position 3 gives end 8.
		end = stream.getPosition() + size;
		readContent();
		stream.align();
		// Seeking to end keeps the stream in step with the size field, however much readContent
		// read.
		if (end != stream.getPosition()) {
			stream.seek(end);
		}
	}

	public SizedAtom[] readChildren(int type, int i, int j) throws InvalidDataException {
		Vector vector = new Vector(8, 16);
		int k;
		// j caps the child count, so a matching tag after j children is an error.
		while ((k = readType()) == type) {
			if (vector.size() == j) {
				throw new InvalidDataException();
			}
			SizedAtom timelineatom = createAtom(type, stream);
			if (timelineatom != null) {
				vector.addElement(timelineatom);
			}
		}
		int l = vector.size();
		// Step back over the non-matching tag just read; -1 means nothing was read.
		if (k != -1) {
			stream.skip(-1);
		}
		SizedAtom atoms[] = createArray(type, l);
		if (atoms != null) {
			vector.copyInto(atoms);
		}
		return atoms;
	}

	public SizedAtom[] readChildrenOf(int types[], int i, int j)
			     throws InvalidDataException {
		Vector vector = new Vector(8, 16);
		int k;
		int l = types.length;
		while (containsType(k = readType(), types, l)) {
			if (vector.size() == j) {
				throw new InvalidDataException();
			}
			SizedAtom timelineatom = createAtom(k, stream);
			if (timelineatom != null) {
				vector.addElement(timelineatom);
			}
		}
		int i1 = vector.size();
		if (k != -1) {
			stream.skip(-1);
		}
		// The array type comes from types[0], so every accepted child must fit it.
		SizedAtom atoms[] = createArray(types[0], i1);
		if (atoms != null) {
			vector.copyInto(atoms);
		}
		return atoms;
	}

	public abstract void readContent() throws InvalidDataException;

	private SizedAtom createAtom(int type, BitStream bs) throws InvalidDataException {
		switch(type) {
			case 1: // '\001'
				return new Request(bs);
			case 3: // '\003'
				return new Chunk(bs);
			case 4: // '\004'
				return new SampleTable(bs);
			case 6: // '\006'
				return new Sample(bs);
			case 10: // '\n'
				return new OneByteRecord(bs);
			case 11: // '\013'
				return new StringRecord(bs);
			case 13: // '\r'
				return new DataRecord(bs);
			case 14: // '\016'
				return new Int32Record(bs);
			case 15: // '\017'
				return new Int16Record(bs);
			case 17: // '\021'
				return new Request(bs);
			case 64: // '@'
				return new TimedPayloadRecord(bs);
			case 65: // 'A'
				return new StringTableRecord(bs);
			case 66: // 'B'
				return new FlagSegment(bs);
			case 67: // 'C'
				return new ShortSegment(bs);
			case 68: // 'D'
				return new IndexSegment(bs);
			case 69: // 'E'
				return new ListSegment(bs);
			case 70: // 'F'
				return new OffsetSegment(bs);
			case 71: // 'G'
				return new ValueSegment(bs);
			case 72: // 'H'
				return new PackedStringSegment(bs);
			case 73: // 'I'
				return new TimestampSegment(bs);
		}
		// Unknown tag: skip its body and return null so callers leave it out.
		bs.skip(readSize(bs));
		return null;
	}

	public SizedAtom readAtom(int type) throws InvalidDataException {
		int i;
		if ((i = readType()) == type) {
			return createAtom(type, stream);
		}
		if (i != -1) {
			stream.skip(-1);
		}
		return null;
	}

	public byte[] toBytes() {
		// write replaces stream with this exactly sized buffer, whose bytes are returned.
		write(new BitStream(getTotalSize()));
		return stream.getBuffer();
	}

	public void write(BitStream bs) {
		stream = bs;
		// Every atom starts on a byte boundary, matching the align that parse does after a body.
		stream.align();
		stream.writeBits(tag, 8);
		size = computeBodySize();
		writeSizeField();
		writeContent();
	}

	public abstract void writeContent();

	public abstract int computeBodySize();

	// Size is stored in 7-bit groups, each preceded by a continuation bit.
	public int readSize(BitStream bs) throws InvalidDataException {
		boolean flag = true;
		int i = 0;
		// Example: 1 0000001 then 0 0000101 gives 1, then 1<<7|5 = 133; a lead bit of 0 ends the
		// loop.
		while (flag) {
			flag = bs.readBit();
			i = i << 7 | bs.readBits(7);
		}

		// Rejects overflow and sizes beyond the bytes left in the buffer.
		if (i < 0 || i > bs.getBuffer().length - bs.getPosition()) {
			throw new InvalidDataException();
		}
		return i;
	}

	public int readType() throws InvalidDataException {
		if (stream.getPosition() == end) {
			return -1;
		} else {
			return stream.readBits(8);
		}
	}

	private void writeSizeField() {
		int i = 0;
		int j = size;
		int ai[] = new int[4];
		// Groups are stored low first and written high first, each but the last with a lead bit of
		// 1, so 133 gives ai = {5, 1}. Four groups keep size below 2^28.
		do {
			ai[i++] = j & 0x7f;
		} while ((j >>= 7) != 0);
		for (int k = i - 1; k > 0; k--) {
			stream.writeBit(true);
			stream.writeBits(ai[k], 7);
		}

		stream.writeBit(false);
		stream.writeBits(ai[0], 7);
	}

	private boolean containsType(int i, int ai[], int j) {
		for (int k = 0; k < j; k++) {
			if (ai[k] == i) {
				return true;
			}
		}

		return false;
	}

	public int getTotalSize() {
		// size is set first because sizeFieldLength reads it; a 133-byte body totals 133 + 2 + 1 =
		// 136.
		size = computeBodySize();
		return size + sizeFieldLength() + 1;
	}

	public int sizeFieldLength() {
		int i = 0;
		int j = size;
		do {
			i++;
		} while ((j >>= 7) != 0);
		return i;
	}

	private SizedAtom[] createArray(int type, int size) {
		// Tags 64 to 73 share RecordBase; tags without a case give null.
		switch(type) {
			case 1: // '\001'
				return new Request[size];
			case 2: // '\002'
				return new Bitstream[size];
			case 3: // '\003'
				return new Chunk[size];
			case 4: // '\004'
				return new SampleTable[size];
			case 5: // '\005'
				return new BytesAtom[size];
			case 6: // '\006'
				return new Sample[size];
			case 10: // '\n'
				return new OneByteRecord[size];
			case 11: // '\013'
				return new StringRecord[size];
			case 13: // '\r'
				return new DataRecord[size];
			case 14: // '\016'
				return new Chunk[size];
			case 15: // '\017'
				return new Chunk[size];
			case 64: // '@'
				return new RecordBase[size];
			case 65: // 'A'
				return new RecordBase[size];
			case 66: // 'B'
				return new RecordBase[size];
			case 67: // 'C'
				return new RecordBase[size];
			case 68: // 'D'
				return new RecordBase[size];
			case 69: // 'E'
				return new RecordBase[size];
			case 70: // 'F'
				return new RecordBase[size];
			case 71: // 'G'
				return new RecordBase[size];
			case 72: // 'H'
				return new RecordBase[size];
			case 73: // 'I'
				return new RecordBase[size];
			case 7: // '\007'
			case 8: // '\b'
			case 9: // '\t'
			case 12: // '\f'
			case 16: // '\020'
		}
		return null;
	}
}
