package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MpaPayloadReader extends MediaReader {

    /**
     * Sample data chunks
     */
    private byte[][] chunks = new byte[64][];

    /**
     * Chunk data offset - relative to the chunk data array start
     */
    private int[] offsets = new int[64];

    /**
     * Chunk data size
     */
    private int sizes[] = new int[64];

    /**
     * The sample synchronization flags
     */
    private int syncFlags[] = new int[64];

    /**
     * The sample timestamps
     */
    private int[] timestamps = new int[64];

    /**
     * The sample tags
     */
    private int[] tags = new int[64];

    private int sampleIndex;  // next sample

    private int width;
    private int frameCount;

    /**
     * Reads packets information from the specified buffer
     *
     * @param buffer   the specified buffer
     * @param dataPos  buffer start position
     * @param dataSize buffer end position
     * @return next packet data position
     */
    public int read(byte buffer[], int dataPos, int dataSize) {
        int pos = readHeader(buffer, dataPos, dataSize);

        try {
            final Mp3Stream mp3Stream = new Mp3Stream();

            mp3Stream.initialize(0, new ByteArrayInputStream(buffer, pos, dataSize - pos));

            // traverse all frames
            SampleBuffer sampleBuffer = null;

            while ((sampleBuffer = mp3Stream.readSample()) != null) {
                // raw frame
                chunks[sampleIndex] = new byte[sampleBuffer.offset];

                offsets[sampleIndex] = 0;
                sizes[sampleIndex] = sampleBuffer.offset;
                syncFlags[sampleIndex] = -1;

                System.arraycopy(buffer, pos, chunks[sampleIndex], offsets[sampleIndex], sizes[sampleIndex]);

                // tags
                if (sampleBuffer.rawEnd != -1) {
                    timestamps[sampleIndex] = (int) sampleBuffer.rawEnd;
                    tags[sampleIndex] = mp3Stream.getTimescale();
                }

                pos += sampleBuffer.offset;
                sampleIndex++;
            }

        } catch (IOException x) {
            // nothing to do
        }

        return pos;
    }

    /**
     * Reads the header fields from the specified buffer
     *
     * @param buffer   specified byte buffer
     * @param dataPos  buffer start position
     * @param dataSize buffer end position
     * @return next packet data position
     */
    private int readHeader(byte buffer[], int dataPos, int dataSize) {
        final BitStream reader = new BitStream(buffer, dataPos, dataSize);

        frameCount = reader.readBits(16);
        width = reader.readBits(16);

        return reader.bytePosition();
    }

    public MediaReader newReader() {
        return new MpaPayloadReader();
    }

    /**
     * Returns the input sample count
     *
     * @return the input sample count
     */
    public int getSampleCount() {
        return sampleIndex;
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

        return new PacketEntry(chunks[sampleIndex],         // data chunk
                sizes[sampleIndex],
                timestamps[sampleIndex],
                tags[sampleIndex]);
    }

    public void open(MediaDescription mediaDescription) {

    }
}
