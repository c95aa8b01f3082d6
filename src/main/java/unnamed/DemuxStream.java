package unnamed;

import java.io.IOException;

/**
 * A channel of an IM1 file: the file service's demultiplexer writes the
 * packets of one track into the buffer attached here.
 */
public class DemuxStream implements PacketSink {

	private int trackNum;
	private Im1FileService owner;

	public DemuxStream(int trackNum, Im1FileService owner) {
		this.trackNum = trackNum;
		this.owner = owner;
	}

	public void attach(BufferControl sink) {
		owner.setTrackSink(trackNum, sink);
	}

	public void close() throws IOException {
		owner.closeTrack(trackNum);
	}
}
