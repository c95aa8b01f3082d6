/*
 * Record of kind 73 whose body is a single 40-bit timestamp, always five bytes long.
 */
package unnamed;

public class TimestampSegment extends RecordBase {
	private long timestamp;
	
	public TimestampSegment(BitStream sink) throws InvalidDataException {
		super(sink, 73);
	}
	
	public void readContent() throws InvalidDataException {
		timestamp = stream.readLong(40);
	}
	
	public void writeContent() {
		stream.writeLong(timestamp, 40);
	}
	
	public int computeBodySize() {
		return 5;
	}
}
