package unnamed;

public class Mpeg4GenericPayloadReader extends MediaReader {

    /**
     * Sample data chunks
     */
    private byte[][] chunks = new byte[64][];

    /**
     * Chunk data offset - relative to the chunk data array start
     */
    private int[] chunkOffsets = new int[64];

    /**
     * Chunk data size
     */
    private int chunkLengths[] = new int[64];

    /**
     * The sample synchronization flags
     */
    private int flags[] = new int[64];

    /**
     * Index entries
     */
    private AuHeader[] entries = new AuHeader[64];

    /**
     * The AAC track settings
     */
    private AacModeParser track;

    /**
     * Time base
     */
    private int timescale;

    private int indexBits;
    private int sizeBits;

    private int count;  // number of entries in index

    /**
     * A new instance of the Mpeg4GenericPayloadReader class
     */
    public Mpeg4GenericPayloadReader() {
    }

    private Mpeg4GenericPayloadReader(AacModeParser track) {
        this.track = track;
        timescale = track.getTimescale();
    }

    /**
     * Reads bit information from the specified buffer
     *
     * @param buffer   the specified buffer
     * @param dataPos  data start position within the buffer
     * @param dataSize data end position within the buffer
     * @return next packet data position
     */
    public int read(byte buffer[], int dataPos, int dataSize) {
        int res = readIndex(buffer, dataPos, dataSize);

        if (count == 1) {
            // a single entry takes the rest of the data
            entries[0].size = dataSize - res;
        }

        for (int i = 0; i < count; i++) {
            // raw frame
            chunks[i] = new byte[entries[i].size];
            chunkOffsets[i] = 0;
            chunkLengths[i] = entries[i].size;
            flags[i] = -1;

            System.arraycopy(buffer, res, chunks[i], chunkOffsets[i], chunkLengths[i]);
            res += entries[i].size;
        }

        return res;
    }

    private int readIndex(byte buffer[], int dataPos, int dataSize) {
        final BitStream reader = new BitStream(buffer, dataPos, dataSize);

        if (track.indexBitCount > 0) {
            indexBits = reader.readBits(track.indexBitCount);

            int pos = reader.position() + indexBits;

            for (count = 0; reader.position() < pos; count++) {
                if (count == 0) {
                    entries[count] = new AuHeader(reader, null, track, null);
                } else {
                    entries[count] = new AuHeader(reader, entries[count - 1], track, entries[0]);
                }
            }

            reader.alignToByte();
        }

        if (track.sizeBitCount > 0) {
            sizeBits = reader.readBits(track.sizeBitCount);
            reader.skipBits(sizeBits);
            reader.alignToByte();
        }

        return reader.bytePosition();
    }

    public MediaReader newReader() {
        return new Mpeg4GenericPayloadReader(track);
    }

    /**
     * Returns the input sample count
     *
     * @return the input sample count
     */
    public int getSampleCount() {
        return count;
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

        final int timestamp = entries[sampleIndex].getTimestamp();
        final int tag = entries[sampleIndex].getDuration();

        if (entries[sampleIndex].hasFlags) {
            return new PacketEntry(chunks[sampleIndex],
                    chunkLengths[sampleIndex],
                    timestamp,
                    tag,
                    entries[sampleIndex].flags,         // sync flags
                    8 * track.bytesPerSample);          // bits per sample
        } else {
            return new PacketEntry(chunks[sampleIndex], // data chunk
                    chunkLengths[sampleIndex],
                    timestamp,
                    tag);
        }
    }

    /**
     * Opens a reader session
     *
     * @param mediaDescription the reader parameters
     */
    public void open(MediaDescription mediaDescription) {
        track = new AacModeParser(mediaDescription);
        timescale = track.getTimescale();
    }
}
