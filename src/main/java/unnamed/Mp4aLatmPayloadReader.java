/*
 * Gathers audio payload fragments and decodes each finished frame through SpectrumDecoder into a
 * single sample. read copies the raw packet bytes. initFrom then keeps those bytes or appends them
 * to another reader's unfinished buffer. Once the frame is complete, initFrom decodes the buffer
 * and replaces data with the result. newReader passes params and cacheable on, while present comes
 * only from open.
 */
package unnamed;

public class Mp4aLatmPayloadReader extends MediaReader {

    /**
     * Set by open from cpresent, true only when that value is exactly "1", and passed to
     * SpectrumDecoder.
     */
    public boolean present = false;

    /**
     * Configuration parameters
     */
    public ConfigParser params;

    public boolean cacheable = true;

    /**
     * Whether the data gathered so far is complete
     */
    public boolean complete = true;

    /**
     * Compressed data entry
     */
    private byte[] data;

    /**
     * Compressed data offset
     */
    private int idx;

    /**
     * Compressed data length
     */
    private int length;

    private int pos;  // current sample

    private byte[] buff;  // combined data buffer from all fragments

    /**
     * A new instance of the Mp4aLatmPayloadReader class
     */
    public Mp4aLatmPayloadReader() {
    }

    private Mp4aLatmPayloadReader(ConfigParser params, boolean cacheable) {
        this.params = params;
        this.cacheable = cacheable;
    }

    public int read(byte[] buffer, int dataPos, int dataSize) {
        data = new byte[dataSize - dataPos];

        idx = 0;
        length = dataSize - dataPos;
        pos = -1;

        System.arraycopy(buffer, dataPos, data, idx, length);

        return dataPos + length;
    }

    /**
     * Must follow read, because it consumes data and length. A non-null reader holds bytes that
     * come before this packet's bytes.
     */
    public void initFrom(MediaReader reader, boolean complete) {
        this.complete = complete;

        // all data
        if (reader == null) {
            buff = data;

        } else {
            final Mp4aLatmPayloadReader segmentReader = (Mp4aLatmPayloadReader) reader;

            // take over the parameters
            params = segmentReader.params;

            // The other reader already decoded its frame, so this packet starts a new buffer.
            if (segmentReader.complete) {
                buff = data;

            } else if (segmentReader.buff != null) {
                // merge the current buffer with another one
                final byte[] merged = new byte[segmentReader.buff.length + length];
                // For example, 300 buffered bytes plus a 200-byte packet give a 500-byte buffer
                // with this packet at offset 300.
                System.arraycopy(segmentReader.buff, 0, merged, 0, segmentReader.buff.length);
                System.arraycopy(data, idx, merged, segmentReader.buff.length, length);
                buff = merged;

            } else {
                // the current data
                buff = data;
            }
        }

        // Decoding may replace params with what the decoder reads, and data becomes section 0 of
        // the output.
        if (complete) {
            final SpectrumDecoder spectrumDecoder = new SpectrumDecoder(present);
            final BitStream reader1 = new BitStream(buff);

            params = spectrumDecoder.readSpectrum(reader1, params);

            data = spectrumDecoder.getSectionData(0);
            length = data.length;

        } else {
            // An unfinished frame exposes no sample, so getSampleCount returns 0 until a later
            // call completes it.
            data = null;
            length = 0;
        }
    }

    public MediaReader newReader() {
        return new Mp4aLatmPayloadReader(params, cacheable);
    }

    public int getSampleCount() {
        return (data == null) ? 0 : 1;
    }

    public PacketEntry getSample(int sampleIndex) {
        if (sampleIndex < 0 || sampleIndex > getSampleCount()) {
            return null;
        }

        return new PacketEntry(data, length);
    }

    public void open(MediaDescription mediaDescription) {
        // private data
        mediaDescription.getFormatParameters();

        // Config bytes, when present, build a fresh ConfigParser; otherwise params keeps the value
        // given by newReader.
        byte[] privateData = mediaDescription.getConfigBytes();

        if (privateData != null) {
            params = new ConfigParser(new BitStream(privateData));
        }

        String s = mediaDescription.getFormatParameter("cpresent");

        if (s != null) {
            present = s.equals("1");
        }

    }
}
