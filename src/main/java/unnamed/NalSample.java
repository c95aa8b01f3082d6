/*
 * A media sample whose bytes either come with the object or are loaded from a RandomAccessFile on
 * the first getData call. Loading seeks to the stored offset and then does one of two things. It
 * either reads the bytes directly after stripping an optional prefix that carries a size value and
 * a time offset, or it rebuilds length-prefixed units with a start code in front of each. size is
 * reduced or replaced during loading, so getSize can return a different value before and after
 * getData.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A media sample whose data is either held in memory or read lazily from a file.
 *
 */
public class NalSample implements MediaSample {
    /**
     * Source for lazy loading; null for the byte-array constructors, which supply data up front.
     */
    private RandomAccessFile file;
    private byte[] data;
    private int size;
    private double startTime;
    private double endTime;
    private boolean sync;
    private int index;
    private long offset;
    /**
     * Together with hasFlagByte, valueBytes and timeOffsetBytes, describes the prefix that
     * readPrefix strips before the sample bytes.
     */
    private boolean hasHeader;
    private boolean hasFlagByte;
    private int valueBytes;
    private int timeOffsetBytes;
    private boolean prefixed;
    private int sizeValue;
    private long timeOffset;
    private boolean lengthPrefixed;
    private int nalLengthSize;
    private byte[] lengthBuffer = new byte[4];
    private static final byte[] START_CODE;
    private static final int START_CODE_LENGTH;

    static {
        // Prepare the common start code bytes.
        byte[] startCode = new byte[4];
        startCode[3] = 1;
        START_CODE = startCode;
        START_CODE_LENGTH = START_CODE.length;
	}

    public NalSample( RandomAccessFile file,
						int size,
						double startTime,
						double endTime,
						boolean sync,
						int index,
						long offset,
						boolean hasHeader,
						boolean hasFlagByte,
						int valueBytes,
						int timeOffsetBytes) {
		this.file = file;
		this.data = null;
		this.size = size;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sync = sync;
		this.index = index;
		this.offset = offset;
		this.hasHeader = hasHeader;
		this.hasFlagByte = hasFlagByte;
		this.valueBytes = valueBytes;
		this.timeOffsetBytes = timeOffsetBytes;
		this.prefixed = hasHeader;
		this.sizeValue = 0;
		this.timeOffset = 0;
		this.lengthPrefixed = false;
		this.nalLengthSize = 0;
	}

    public NalSample( byte[] data,
						int size,
						double startTime,
						double endTime,
						boolean sync,
						int index,
						long offset) {
        this(data, size, startTime, endTime, sync, index, offset, false, 0, 0);
	}

    public NalSample( byte[] data,
						int size,
						double startTime,
						double endTime,
						boolean sync,
						int index,
						long offset,
						boolean hasHeader,
						int timeOffsetBytes,
						long timeOffset) {
        this.file = null;
        this.data = data;
        this.size = size;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sync = sync;
        this.index = index;
        this.offset = offset;
        this.hasHeader = hasHeader;
        this.hasFlagByte = false;
        this.valueBytes = 0;
        this.timeOffsetBytes = timeOffsetBytes;
        this.prefixed = hasHeader;
        this.sizeValue = 0;
        this.timeOffset = timeOffset;
        this.lengthPrefixed = false;
        this.nalLengthSize = 0;
	}

    private void readNalUnits(RandomAccessFile file) throws IOException, InvalidBoxException {
        // Leave extra room for start codes that are longer than the length fields they replace.
        // After conversion the actual size is known correctly.
        data = new byte[size + 32 * (START_CODE_LENGTH - 1)];
        // The extra 32 * 3 = 96 bytes cover, for example, 32 units whose 1-byte length fields each
        // grow into a 4-byte start code.
        int count = 0;
        int position = 0;

        // position counts bytes consumed from the file and count counts bytes written to data;
        // each pass writes a start code, reads a length and copies that many unit bytes.
        while (position < size) {
            // Copy the start code.
            System.arraycopy(START_CODE, 0, data, count, START_CODE_LENGTH);
            count += START_CODE_LENGTH;

            // Read NAL unit data length.
            if (file.read(lengthBuffer, 0, nalLengthSize) != nalLengthSize) {
                throw new InvalidBoxException("Error reading nalLengthBytes");
            }
            position += nalLengthSize;
            int nalSize = 0;
            // Big-endian assembly: with nalLengthSize 2 and bytes 0x01 0x02, nalSize is 1 * 256 +
            // 2 = 258.
            for (int i = 0; i < nalLengthSize; i++) {
                nalSize += (lengthBuffer[i] & 0xFF) << (8 * (nalLengthSize - 1 - i));
            }

            // Copy the NAL unit data.
            if (file.read(data, count, nalSize) != nalSize) {
                throw new InvalidBoxException("Error reading nalLengthBytes");
            }
            count += nalSize;
            position += nalSize;
        }

        // size now counts start codes instead of length fields; one 258-byte unit with a 2-byte
        // length becomes 4 + 258 = 262 bytes.
        size = count;
    }

    /**
     * Loads from the constructor's file on the first call; later calls return the same array.
     */
    public byte[] getData() throws IOException {
        if (data == null) {
            readData(file);
        }
        return data;
    }

    public final double getEndTime() {
        return endTime;
    }

    public int getSize() {
        return size;
    }

    public final double getStartTime() {
        return startTime;
    }

    public final int getIndex() {
        return index;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public boolean isPrefixed()
    {
		return prefixed;
	}

    public final boolean isSync() {
        return sync;
    }

    public final void readData(RandomAccessFile file) throws IOException {
        file.seek(offset);
        if (lengthPrefixed) {
            readNalUnits(file);
        } else {
            if (hasHeader) {
                // The prefix bytes are part of the stored size, so they are subtracted before the
                // sample bytes are read.
                size -= readPrefix(file);
            }
            data = new byte[size];
            file.readFully(data);
        }
    }

    private int readPrefix(RandomAccessFile file) throws IOException {
        int count = 0;
        // Without a flag byte the size and time fields are taken as present.
        prefixed = true;
        if (hasFlagByte) {
            // The top bit of the flag byte says whether the size and time fields follow; the flag
            // byte itself is counted either way.
            prefixed = (file.read() & 0x80) == 0x80;
            count++;
        }
        if (prefixed) {
            sizeValue = 0;
            // Read big-endian: with valueBytes 2 and bytes 0x01, 0x00, sizeValue becomes 256.
            for (int i = valueBytes - 1; i >= 0; i--) {
                sizeValue |= file.read() << (8 * i);
            }
            count += valueBytes;
            timeOffset = 0;
            for (int i = timeOffsetBytes - 1; i >= 0; i--) {
                // Widening to long before shifting keeps the high bytes of time offsets longer
                // than four bytes.
                timeOffset |= (long) file.read() << (8 * i);
            }
            count += timeOffsetBytes;
        }
        // The count includes the flag byte, so readData subtracts every byte consumed here.
        return count;
    }
}
