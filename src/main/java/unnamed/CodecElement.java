/*
 * Decodes and encodes tagged elements of a bit stream. Each element starts with a 2-bit primary
 * code and, unless that code is 3, a 2-bit secondary code. In `create` the pair selects a concrete
 * subclass, which is built through its public no-argument constructor and then reads its own body.
 * `encode` writes the stored code pair and then hands off to the subclass's `writeBody`, so
 * `parseBody` and `writeBody` must consume and produce exactly the bits that follow the tag.
 */
package unnamed;

import java.util.Hashtable;

public abstract class CodecElement {
	
	/**
	 * Tag codes written by `encode`, in this order; only the low 2 bits of each are expected to
	 * matter, since each is written with a width of 2.
	 */
	private int primaryCode;
	private int secondaryCode;

	/**
	 * Leaves the secondary code at 0, which `encode` still writes unless the primary code is 3.
	 */
	public CodecElement(int symbols) {
		this(symbols, 0);
	}
	
	public CodecElement(int h, int l) {
		primaryCode = h;
		secondaryCode = l;
	}
	
	/**
	 * Example: bits 01 then 11 select `DeltaScalarElement`, and bits 11 select `RecordBlock` with
	 * no second read. The pairs 00/01 and 01/01 throw inside the try; the empty catch swallows
	 * that throw, `factory` stays null, and the method ends at the final `BadEntryException`
	 * anyway.
	 */
	public static CodecElement create(BitStream input, HeaderAtom header, Hashtable table) throws BadEntryException {
		CodecElement result = null;
		Class factory = null;
		
		int h = input.readBits(0x02);
		try {
			switch (h) {
				case 0x00:
					switch (input.readBits(0x02)) {
						case 0x00: factory = IndexedFragment.class; break;
						case 0x02: factory = ScaledDataElement.class; break;
						case 0x03: factory = SubBlockElement.class; break;
						case 0x01: throw new BadEntryException();
					}
					break;
					
				case 0x01:
					switch (input.readBits(0x02)) {
						case 0x00: factory = NodeDeletionCommand.class; break;
						case 0x02: factory = PairElement.class; break;
						case 0x03: factory = DeltaScalarElement.class; break;
						case 0x01: throw new BadEntryException();
					}
					break;
					
				case 0x02:
					switch (input.readBits(0x02)) {
						case 0x00: factory = BlockReferenceElement.class; break;
						case 0x01: factory = TableElement.class; break;
						case 0x02: factory = ExtendedChannelElement.class; break;
						case 0x03: factory = WideSubBlockElement.class; break;
					}
					break;
					
				case 0x03:
					factory = RecordBlock.class;
					break;
			}
		} catch (Exception e) {
		}
		
		if (factory != null) {
			try {
				// If the class has no accessible no-argument constructor, or construction fails,
				// `result` stays null and the call falls through to `BadEntryException`.
				result = (CodecElement)factory.newInstance();
			} catch (Exception e) {
			}
			
			if (result != null) {
				result.parseBody(input, header, table);
				return result;
			}
		}
		
		throw new BadEntryException();
	}

	public void encode(BitStream out, HeaderAtom header, Hashtable table) throws BadEntryException {
		out.writeBits(primaryCode, 0x02);

		// Primary code 3 has no secondary code, matching `create`, which reads only two bits
		// before choosing `RecordBlock`.
		if(primaryCode != 0x03)
			out.writeBits(secondaryCode, 0x02);

		writeBody(out, header, table);
	}

	public abstract void writeBody(BitStream out, HeaderAtom header, Hashtable table) throws BadEntryException;
	public abstract void parseBody(BitStream input, HeaderAtom header, Hashtable table) throws BadEntryException;
}
