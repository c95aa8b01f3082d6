/*
 * Keeps a box payload in memory as a list of byte-array chunks and answers range queries against
 * it. parse reads the payload into one chunk and records the index it was read at. covers and
 * readBytes take a position either as given or shifted back by that index, and check it against
 * the stored length.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

/**
 * Media data ("mdat") box whose content is kept in memory as chunks.
 *
 */
public class MediaDataBox extends FullBox {

	/**
	 * Payload byte count; added to the parent's content size and used as the bound for every range
	 * check.
	 */
	private long length;
	private Vector chunks;
	private Fraction rational;
	private long offset;

	public MediaDataBox() throws InvalidBoxException {

		length = 0L;
		chunks = new Vector();
		rational = new Fraction(0L);
		init(null, "mdat", null);
	}

	public boolean covers(boolean globalPosition, long position,
			int length) {

		if (!globalPosition) position -= offset;
		return position + length <= this.length;
	}

	public byte[] readBytes(boolean globalPosition, long position,
			int length) throws InvalidBoxException {

		if (!globalPosition) position -= offset;
		if (position + length > this.length) {
			throw new InvalidBoxException();
		}
		int i = 0;
		byte[] bytes = (byte[])chunks.elementAt(i);
		// Skips whole chunks to find the one holding the start; with two 10-byte chunks and
		// position 15, reading starts at offset 5 of the second.
		while (position >= bytes.length) {
			position -= bytes.length;
			bytes = (byte[])chunks.elementAt(++i);
		}
		byte[] data = new byte[length];
		int bufPos = 0;
		int bytesInBlock = Math.min(length, bytes.length - (int)position);
		System.arraycopy(bytes, (int)position, data, bufPos, bytesInBlock);
		length -= bytesInBlock;
		bufPos += bytesInBlock;
		// Copies the rest from the start of each following chunk; with 10-byte chunks, position 8
		// and length 5 take 2 bytes above and 3 here.
		while (length > 0) {
			bytes = (byte[])chunks.elementAt(++i);
			bytesInBlock = Math.min(length, bytes.length);
			System.arraycopy(bytes, 0, data, bufPos, bytesInBlock);
			length -= bytesInBlock;
			bufPos += bytesInBlock;
		}
		return data;
	}

	public long getContentSize() {
		return super.getContentSize() + length;
	}

	public long parse(DataInput input, long index,
			long size) throws IOException, InvalidBoxException {
		// Java arrays are int-indexed, so a larger payload cannot fit in one chunk.
		if (size > Integer.MAX_VALUE) {
			throw new InvalidBoxException();
		}
		byte[] chunk = new byte[(int)size];
		input.readFully(chunk);
		chunks.addElement(chunk);
		offset = index;
		length = size;
		return length;
	}

	public String toString() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("MediaData size: ");
		buffer.append(length);
		return buffer.toString();
	}

}
