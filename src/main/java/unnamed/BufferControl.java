/*
 * Contract for a timed packet buffer: producers push bytes from arrays or streams with a time and
 * a marker flag, and the buffer reports byte counts and forwards clock positions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public interface BufferControl {
	int freeSpace();
	int capacity();
	long convertTime(long inputTime);
	void readFromStream(DataInputStream in, int length, long ts, boolean flag) throws IOException;
	void append(byte[] buffer, int offset, int length, long time, boolean flag) throws IOException;
	void appendWithTransform(byte[] buffer, int offset, int length, long time, boolean flag, long clockTime) throws IOException;
	void reportPosition(long time);
	void reportDuration(long time);
	void markWritten();
	void abort();
}
