package unnamed;

/** JPEG DecoderSpecificInfo (ISO/IEC 14496-1): headerLength, Xdensity, Ydensity, numComponents. */
public class StreamHeader extends BytesAtom {

	private int headerLength;
	private int xDensity;
	private int yDensity;
	private int numComponents;

	public StreamHeader(int headerLength, int xDensity, int yDensity, int numComponents) {
		this.headerLength = headerLength;
		this.xDensity = xDensity;
		this.yDensity = yDensity;
		this.numComponents = numComponents;
	}

	public void writeBytes() {
		stream.writeBits(headerLength, 16);
		stream.writeBits(xDensity, 16);
		stream.writeBits(yDensity, 16);
		stream.writeBits(numComponents, 8);
	}

	public int getSize() {
		return 7;
	}
}
