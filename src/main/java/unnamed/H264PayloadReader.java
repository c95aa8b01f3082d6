package unnamed;

public class H264PayloadReader extends MediaReader {

    private byte[] payload;
    private int length;
    private int lastIndex;

    private int kind;
    private byte[] header = new byte[2];

    private byte[] sps;
    private byte[] pps;

    public static byte[][] parseParameterSets(String value) {
        byte[][] h264ParameterSets = new byte[2][];

        // parameter set
        if (value != null) {
            final int valueLength = value.length();

            // zero based char position
            int idx = 0;
            int commaIdx = 0;

            while (idx < valueLength) {
                commaIdx = value.indexOf(',', idx);

                if (commaIdx == -1) {
                    commaIdx = valueLength;
                }

                String parameterSet = value.substring(idx, commaIdx);
                char[] parameterSetChars = parameterSet.toCharArray();
                final byte[] decoded = Base64.decode(parameterSetChars.length, parameterSetChars);
                final int type = (decoded[0] & 0x1F);			// necessary to skip nal_ref_idc and forbidden zero bit

                // sequence and picture parameter sets
                if (type == 7) {
                    h264ParameterSets[0] = decoded;

                } else if (type == 8) {
                    h264ParameterSets[1] = decoded;
                }

                idx = (commaIdx + 1);								/* comma index */
            }
        }

        return h264ParameterSets;
    }



    public int read(byte[] buffer, int dataPos, int dataSize) {
        dataPos = readHeader(buffer, dataPos, dataSize);

        length = dataSize - dataPos;
        payload = new byte[length];

        System.arraycopy(buffer, dataPos, payload, 0, length);

        if (kind == 1 && (header[0] & 0x1F) == 28) {
            // rebuild the NAL header: fu_indicator & 0x60 + fu_header & 0x1F
            payload[0] = (byte) ((header[0] & 0x60) + (header[1] & 0x1F));
        }

        lastIndex = -1;

        return dataPos + length;
    }

    private int readHeader(byte[] buffer, int dataPos, int dataSize) {
        final int nalType = (buffer[dataPos] & 0x1F);

        if (nalType <= 23) {
            // The data consists solely of a single NAL unit
            kind = 0;

        } else if (nalType == 24) {
            // aggregation packet
            kind = 1;

            header[0] = buffer[dataPos];

            int pos = dataPos + 1;  // after nal_type

            do {
                // NAL Unit Size (NALUSize):  This field is a 16-bit unsigned network
                // byte order value giving the size, in bytes, of the NAL
                // unit (excluding these two octets).
                final int nalUnitSize = ((buffer[pos] & 0xFF) << 8) + (buffer[pos + 1] & 0xFF);

                // NAL Unit (NALUnit):  This field contains one NAL unit.
                pos += (2 + nalUnitSize);

            } while (pos < dataSize);

        } else if (nalType == 28) {
            final boolean start = ((buffer[dataPos + 1] & 0x80) != 0);

            kind = (start) ? 1 : 2;

            header[0] = buffer[dataPos];
            header[1] = buffer[dataPos + 1];

        } else {
            kind = 0;
        }

        return dataPos + kind;
    }

    public MediaReader newReader() {
        return new H264PayloadReader();
    }

    /**
     * Returns the input sample count
     *
     * @return the input sample count
     */
    public int getSampleCount() {
        return (payload == null) ? 0 : 1;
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

        return new PacketEntry(payload, length);
    }

    /**
     * Opens a reader session
     *
     * @param mediaDescription the reader parameters metadata
     */
    public void open(MediaDescription mediaDescription) {
        final byte[][] h264ParameterSets = parseParameterSets(mediaDescription.getFormatParameter("sprop-parameter-sets"));

        sps = h264ParameterSets[0];
        pps = h264ParameterSets[1];
    }
}
