/*
 * Record with id 0x41 holding a 24-bit table id, a unicode flag, 7 reserved bits and up to 255
 * strings. Each string is preceded by an 8-bit length in characters.
 */
package unnamed;

public class StringTableRecord extends RecordBase {

    private int      tableId;
    private boolean  unicode;
    private int entryCount;
    private int[]    lengths;

    private String[] entries;

    public StringTableRecord(BitStream source)  throws InvalidDataException {
	super(source, 0x41);
    }
    public void readContent() throws InvalidDataException {

	tableId   = super.stream.readBits(24);
	unicode   = super.stream.readBoolean();
	super.stream.readBits(7); // reserved
	entryCount = super.stream.readBits(8);

	entries = new String[entryCount];
	lengths = new int[entryCount];

	// Each entry's length byte sets how many characters to read, in the unicode or ASCII form
	// chosen by the flag.
	for(int i=0;i<entryCount;++i) {
	    lengths[i] = super.stream.readBits(8);

	    if(unicode)
		entries[i] = super.stream.readUnicodeString(lengths[i]);
	    else
		entries[i] = super.stream.readAsciiString(lengths[i]);
	}
    }
    public void writeContent() {

	super.stream.writeBits  (tableId, 24);
	super.stream.writeBoolean(unicode);
	// Reserved bits are always written as 0, whatever was read.
	super.stream.writeBits  (0, 7);      // reserved
	super.stream.writeBits  (entryCount, 8);

	for(int i=0;i<entryCount;++i) {
	    super.stream.writeBits(lengths[i], 8);

	    if(unicode)
		super.stream.writeUnicodeString(entries[i], lengths[i]);
	    else
		super.stream.writeAsciiString(entries[i], lengths[i]);
	}
    }

    public int computeBodySize() {
	// The 5 bytes are the 24 + 1 + 7 + 8 header bits. Each entry adds its length byte plus 2 bytes
	// per char when unicode, 1 otherwise; e.g. ASCII entries of 3 and 4 chars give 5 + 4 + 5 = 14.
	int ret = 5;
	for(int i=0;i<entryCount;++i) {
	    ++ret;
	    if(unicode)
		ret += 2*lengths[i];
	    else
		ret += lengths[i];
	}
	return ret;
    }
}
