/*
 * Record with id 0x40 holding a 32-bit timestamp, a 16-bit flag and a payload that fills the rest
 * of the atom size.
 */
package unnamed;

public class TimedPayloadRecord extends RecordBase {

    private int timestamp, flag;
    private byte[] payload;
    private int payloadLength;
    public TimedPayloadRecord(BitStream source)  throws InvalidDataException {
	super(source, 0x40);
    }

    public void readContent() {
	timestamp     = super.stream.readBits(32);
	flag          = super.stream.readBits(16);
	// The 6 header bytes are taken off the size; e.g. size 20 leaves 14 payload bytes.
	payloadLength = super.size - 6;
	if(payloadLength > 0)
	    payload = new byte[payloadLength];
	super.stream.readBytes(payload, 0, payloadLength);
    }
    public void writeContent() {
	super.stream.writeBits(timestamp, 32);
	super.stream.writeBits(flag, 16);
	// The byte count comes from the atom size again rather than from payloadLength.
	super.stream.writeBytes(payload, 0, super.size-6);
    }

    public int computeBodySize() {
	return 6 + payloadLength;
    }

}
