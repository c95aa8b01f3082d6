/*
 * Base for decoders that hold an input stream, a channel manager and an optional source. It
 * registers itself as that source's listener, so location updates reach the channel manager's
 * syncTo.
 */
package unnamed;

public abstract class BaseDecoder implements Updatable {
	private RingBufferStream input;
	private ChannelManager output;
	private ExtendedSource controller;
	private int id;
	
	public BaseDecoder(RingBufferStream input, ChannelManager output, ExtendedSource controller) {
		this.input = input;
		this.output = output;
		this.controller = controller;
		id = input.streamId();
		if (controller != null) {
			controller.setListener(this);
		}
	}
	
	public abstract void stop();
		
	public void update(Coordinate2d location, int mode) {
		output.syncTo(location, mode);
	}
}
