/*
 * Frame element of kind 5 holding child records of type 11, read by readChildren with bounds 1 and
 * 0xFF. Its body size is the sum of each record's total size.
 */
package unnamed;

public class RecordArraySegment extends FrameElement {
	private StringRecord[] records;
	private int recordCount;
	
	public RecordArraySegment() {
		super(5);
		recordCount = 0;
		// An empty instance has room for 255 records but a count of zero.
		records = new StringRecord[255];
	}
	
	public RecordArraySegment(BitStream sink) throws InvalidDataException {
		super(sink, 5);
	}
	
	public void readContent() throws InvalidDataException {
		records = (StringRecord[])readChildren(11, 1, 0xFF);
		recordCount = records.length;
	}
	
	public void writeContent() {
		for (int index = 0; index < recordCount; index++) {
			records[index].write(stream);
		}
	}
	
	public int computeBodySize() {
		int total = 0;
		for (int index = 0; index < recordCount; index++) {
			total += records[index].getTotalSize();
		}
		return total;
	}
}
