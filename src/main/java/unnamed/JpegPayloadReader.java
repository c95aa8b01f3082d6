/*
 * Strips a fixed header from each packet and keeps its six fields. It copies the remaining bytes
 * as one sample, which getSample returns whole. open needs no format parameters.
 */
package unnamed;

public class JpegPayloadReader extends MediaReader {

    private byte[] payload;
    private int readPos;
    private int length;
    private int lastIndex;

    private int version;
    private int size;
    private int flags1;
    private int flags2;
    private int level;
    private int marker;

    public int read(byte[] buffer, int dataPos, int dataSize) {
        // The header fields are 8, 24, 8, 8, 8 and 8 bits wide, 64 bits in all, so the payload
        // starts eight bytes after dataPos.
        final int newPos = readHeader(buffer, dataPos, dataSize);

        // Each call replaces the previous payload, so the reader holds at most one sample. An
        // eight-byte packet leaves an empty payload that still counts as one sample.
        payload = new byte[dataSize - newPos];

        readPos = 0;
        length = dataSize - newPos;
        lastIndex = -1;

        System.arraycopy(buffer, newPos, payload, readPos, length);

        return newPos + length;
    }

    private int readHeader(byte[] buffer, int dataPos, int dataSize) {
        final BitStream bitReader = new BitStream(buffer, dataPos, dataSize);

        version = bitReader.readBits(8);
        size = bitReader.readBits(24);
        flags1 = bitReader.readBits(8);
        flags2 = bitReader.readBits(8);
        level = bitReader.readBits(8);
        marker = bitReader.readBits(8);

        return bitReader.bytePosition();
    }

    public MediaReader newReader() {
        return new JpegPayloadReader();
    }

    public int getSampleCount() {
        return (payload == null) ? 0 : 1;
    }

    public PacketEntry getSample(int sampleIndex) {
        // Only index 0 is valid, and only after read has run.
        if (sampleIndex < 0 || sampleIndex >= getSampleCount()) {
            return null;
        }

        return new PacketEntry(payload, length);
    }

    public void open(MediaDescription mediaDescription) {
        // do nothing
    }
}
