/*
 * Source side that receives its BufferControl through attach and can be closed.
 */
package unnamed;

import java.io.IOException;

public interface PacketSink {
	void close() throws IOException;
	void attach(BufferControl page);
}
