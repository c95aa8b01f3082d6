package unnamed;

import java.io.IOException;

/** Takes the packets one socket receives. */
public abstract class PacketReceiver {
	private UdpSocket source;

	/**
	 * @param bufferSize the largest packet expected (the socket's buffer size)
	 * @param source     the socket, or null until setSource
	 */
	public PacketReceiver(int bufferSize, UdpSocket source) {
		this.source = source;
	}

	public void setSource(UdpSocket source) {
		this.source = source;
	}

	/** Waits for the next packet of the source and adds it; false when the source is closed. */
	public boolean receive() throws IOException {
		byte[] packet = source == null ? null : source.receive();
		if (packet == null) {
			return false;
		}
		addPacket(packet, packet.length);
		return true;
	}

	public abstract void addPacket(byte[] buffer, int length);

	public abstract long getPacketCount();
}
