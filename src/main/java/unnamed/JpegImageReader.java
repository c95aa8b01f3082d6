/*
 * Loads a whole JPEG file into memory and exposes it as one sample, after scanning its headers for
 * density and frame size. initialize reads all the bytes, requires an SOI marker followed at once
 * by a JFIF APP0 segment, and reads the densities. It then skips to the first start-of-frame
 * marker to pick up height and width. readByte and readShort move the shared cursor position2
 * through imageData. readSample hands out the full array once and null afterwards.
 */
package unnamed;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class JpegImageReader extends MediaParser {
	
	/**
	 * Second bytes of the start-of-frame markers that end the scan in skipToFrame.
	 */
	private static final int[] sofMarkers
		= new int[] {
			0xc0,
			0xc1,
			0xc2,
			0xc3,
			0xc5,
			0xc6,
			0xc7,
			0xc9,
			0xca,
			0xcb,
			0xcd,
			0xce,
			0xcf };
	private static final int[] dhtMarkers
		= new int[] {
			0xd0,
			0xd1,
			0xd2,
			0xd3,
			0xd4,
			0xd5,
			0xd6,
			0xd7 };
	private boolean consumed = false;
	private int position2 = 0;
	private Dimension imageSize = new Dimension(0, 0);
	private StreamHeader dimensions;
	private int dataOffset;
	private int xDensity = 1;
	private int yDensity = 1;
	private int densityUnits;
	private int imageLength;
	private byte[] imageData;
	/**
	 * Scans for a 0xFF byte followed by a start-of-frame code. Returns true with position2 just
	 * past the marker code, or false when the data runs out first.
	 */
	private final boolean skipToFrame() {
		while (true) {
			try {
				int c;
				do {
					c = readByte();
				} while (c != 255);
				int marker = readByte();
				// Skip APPx
				if (marker >= 0xE0 && marker <= 0xEF) {
					int len = readShort();
					// The segment length counts its own two bytes, which readShort has already
					// consumed, so advancing by len - 2 skips to the segment's end.
					position2 += len - 2;
					continue;
				}
				for (int i = 0; i < sofMarkers.length; i++) {
					if (marker == sofMarkers[i]) {
						return true;
					}
				}
			} catch (EOFException e) {
				return false;
			}
		}
	}
	public SampleBuffer readSample() throws IOException {
		if (consumed) {
			return null;
		}
		consumed = true;
		return new SampleBuffer(imageData, imageData.length, 0L, 0L, true);
	}
	public int getTrackCount() {
		return imageLength;
	}
	public BytesAtom getFormat() {
		return dimensions;
	}
	private final void readHeader() throws IOException {
		if (readShort() != 0xFFD8) {
			throw new IOException();
		} // SOI
		if (readShort() != 0xFFE0) {
			throw new IOException();
		} // APP0
		readShort();
		if (readByte() != 'J')
			throw new IOException();
		else if (readByte() != 'F')
			throw new IOException();
		else if (readByte() != 'I')
			throw new IOException();
		else if (readByte() != 'F')
			throw new IOException();
		else if (readByte() != 0)
			throw new IOException();
		// Skips the two-byte JFIF version and the one-byte units field, so the next two reads are
		// the X and Y densities.
		readShort();
		readByte();
		xDensity = readShort();
		yDensity = readShort();
		if (skipToFrame() == false) {
			throw new IOException();
		}

		// Here position2 is just past the marker code, so this is ten bytes after the marker's
		// 0xFF byte.
		dataOffset = position2 - 2 + 10;
		// Skips the two-byte segment length and the one-byte precision, so the next two reads are
		// height and then width.
		position2 += 3;
		int height = readShort();
		int width = readShort();
		imageSize = new Dimension(width, height);
		densityUnits = readByte();
	}
	public int getSampleRate() {
		return 108;
	}
	public int getChannelCount() {
		return 4;
	}
	public void initialize(int trackIndex, InputStream din) throws IOException {
		super.initialize(trackIndex,din);
		imageData = readAll();
		// A null result from readAll is treated as a read failure.
		if(imageData != null) {
			imageLength = imageData.length;
			readHeader();
			dimensions = new StreamHeader(dataOffset, xDensity, yDensity, densityUnits);
		} else {
			throw new IOException();
		}
	}

	/**
	 * Returns the next byte as 0 to 255 and throws EOFException at the end of the data;
	 * skipToFrame relies on that exception to stop.
	 */
	private final int readByte() throws EOFException {
		if (position2 == imageData.length) {
			throw new EOFException();
		}
		return imageData[position2++] & 255;
	}
	private final int readShort() throws EOFException {
		return (readByte() << 8) + readByte();
	}
}
