/*
 * Loads a whole PNG file into memory and exposes it as one sample, after checking the signature
 * and reading the image size from the IHDR chunk. initialize reads all the bytes and runs
 * readHeader, which moves the shared cursor position3 with big-endian 8-bit, 16-bit and 32-bit
 * reads. readSample hands out the full array once and null afterwards. getTrackCount reports the
 * file length, and getFormat returns null.
 */
package unnamed;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class PngImageReader extends MediaParser {
	private boolean consumed = false;
	private int position3 = 0;
	private Dimension dimensions = new Dimension(0, 0);
	private int length;
	private byte[] imageData;
	public SampleBuffer readSample() throws IOException {
		if (consumed) {
			return null;
		}
		consumed = true;
		return new SampleBuffer(imageData, imageData.length, 0L, 0L, true);
	}
	public int getTrackCount() {
		return length;
	}
	public BytesAtom getFormat() {
		return null;
	}
	private final void readHeader() throws IOException {
		// The file must open with the fixed eight-byte PNG signature.
		if (
			readByte() != 0x89
				|| readByte() != 'P'
				|| readByte() != 'N'
				|| readByte() != 'G'
				|| readByte() != 0x0D
				|| readByte() != 0x0A
				|| readByte() != 0x1A
				|| readByte() != 0x0A) {
			throw new IOException();
		}
		// Seek first chunk
		long chunkSize = readLong();
		// The first chunk's length must be 13, the size of an IHDR payload.
		if (chunkSize != 0x0D) {
			throw new IOException();
		}
		if (readByte() != 'I' || readByte() != 'H' || readByte() != 'D' || readByte() != 'R') {
			throw new IOException();
		}
		// Width and height are the first two 32-bit fields of IHDR, both big-endian.
		int width = (int) readLong();
		int height = (int) readLong();
		dimensions = new Dimension(width, height);
	}
	public int getSampleRate() {
		return 109;
	}
	public int getChannelCount() {
		return 4;
	}
	public void initialize(int trackIndex, InputStream din) throws IOException {
		super.initialize(trackIndex,din);
		imageData = readAll();
		if(imageData != null) {
			length = imageData.length;
			readHeader();
		} else {
			throw new IOException();
		}
	}

	private final int readByte() throws EOFException {
		if (position3 == imageData.length) {
			throw new EOFException();
		}
		return imageData[position3++] & 255;
	}
	private final long readLong() throws EOFException {
		// Joins two 16-bit halves big-endian; for example, 0x0000 and 0x0100 give 256.
		return (readShort() << 16) + readShort();

	}
	private final int readShort() throws EOFException {
		return (readByte() << 8) + readByte();
	}
}
