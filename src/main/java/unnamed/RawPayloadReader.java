package unnamed;

public class RawPayloadReader extends MediaReader {

    private byte[] data;
    private int readPos;
    private int dataSize;
    private int timestamp;

    /**
     * Reads packets information from the specified buffer
     *
     * @param buffer   the specified byte buffer
     * @param dataPos  buffer index position
     * @param dataSize buffer end position
     * @return next packet data position
     */
    public int read(byte buffer[], int dataPos, int dataSize) {
        // init current decoder data
        data = new byte[dataSize - dataPos];
        readPos = 0;
        this.dataSize = dataSize - dataPos;
        timestamp = -1;

        System.arraycopy(buffer, dataPos, data, readPos, this.dataSize);

        return dataPos + this.dataSize;
    }

    public MediaReader newReader() {
        return new RawPayloadReader();
    }

    /**
     * Returns the input sample count
     *
     * @return the input sample count
     */
    public int getSampleCount() {
        return (data == null) ? 0 : 1;
    }

    /**
     * Gets sample data from 'this' reader storage
     *
     * @param sampleIndex the sample index
     * @return sample data from 'this' reader storage
     */
    public PacketEntry getSample(int sampleIndex) {
        if (sampleIndex < 0 || sampleIndex >= getSampleCount()) {
            return null;
        }

        return new PacketEntry(data, dataSize);
    }

    public void open(MediaDescription mediaDescription) {

    }
}
