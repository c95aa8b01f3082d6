/*
 * Record of type 0xb holding an 8-bit kind and a 16-bit content length. The rest of the body is a
 * string when that length field is 0 and raw bytes otherwise.
 */
package unnamed;

public class StringRecord extends SizedAtom {

    private int kind, contentLength;
    private String extraString;
    private byte[] extraBuffer;
    private int extraBufferSize;

    public StringRecord(BitStream source)  throws InvalidDataException {
	super(source, 0xb);
    }
    public void readContent() throws InvalidDataException {
	kind = super.stream.readBits(8);
	contentLength = super.stream.readBits(16);
	
	if(contentLength==0)  {
	    // The 3 header bytes are taken off the atom size; e.g. size 10 leaves 7 bytes for the
	    // string or buffer, and size 3 leaves nothing to read.
	    if(super.size-3>0)
	        extraString = super.stream.readString(super.size-3);
	} else {
	    extraBufferSize = super.size-3;
	    
	    if(extraBufferSize>0) {
		extraBuffer     = new byte[ extraBufferSize];
		super.stream.readBytes(extraBuffer,  0, extraBufferSize);
	    }
	}
    }
    public void writeContent() {
	super.stream.writeBits(kind, 8);
	super.stream.writeBits(contentLength, 16);

	if(contentLength == 0 && extraString != null)
	    super.stream.writeString(extraString);
	else
	    if(extraBuffer != null && extraBufferSize > 0)
		super.stream.writeBytes(extraBuffer, 0, extraBufferSize);
    }

    /**
     * Follows the same branches as writeContent so the size matches what is written; the string is
     * counted by its char length.
     */
    public int computeBodySize() {
	int ret = 3;
	if(contentLength == 0 && extraString != null)
	    ret += extraString.length();
	else
	    if(extraBuffer != null && extraBufferSize > 0)
		ret += extraBufferSize;

	return ret;
    }

}
