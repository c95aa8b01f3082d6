/*
 * Base for SizedAtom records whose type id is supplied by the subclass. typeIds lists the ten ids
 * 0x40 through 0x49; TimedPayloadRecord uses 0x40 and StringTableRecord uses 0x41.
 */
package unnamed;

public abstract class RecordBase  extends SizedAtom {

    public RecordBase(BitStream source, int idx)  throws InvalidDataException {
	super(source, idx);
    }

    public static final int[]  typeIds = new int[] { 0x40,
				       0x41,
				       0x42,
				       0x43,
				       0x44,
				       0x45,
				       0x46,
				       0x47,
				       0x48,
				       0x49};
}
