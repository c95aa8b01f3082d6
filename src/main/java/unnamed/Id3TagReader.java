package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an ID3v2 tag at the start of an MP3 stream, leaving the stream at the
 * first byte after it. Without a tag, the bytes read while looking for one are
 * handed back by getTagBytes() so that the caller can put them in front of the
 * rest of the stream.
 */
public class Id3TagReader {

	private byte[] tagBytes;

	private long dataOffset;

	private long streamLength = -1L;

	public Id3TagReader(InputStream in) throws IOException {
		byte[] header = new byte[10];
		int count = readFully(in, header, 10);
		if (count == 10 && header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
			int size = syncsafe(header, 6);
			byte[] body = new byte[size];
			readFully(in, body, size);
			dataOffset = 10 + size;
			if ((header[5] & 0x10) != 0) {
				// footer
				dataOffset += readFully(in, new byte[10], 10);
			}
			readFrames(body, header[3]);
		}
		else {
			tagBytes = new byte[count];
			System.arraycopy(header, 0, tagBytes, 0, count);
		}
	}

	/**
	 * @return the bytes read that belong to the stream data, or null if a tag was read
	 */
	public byte[] getTagBytes() {
		return tagBytes;
	}

	/**
	 * @return the size of the tag in bytes (0 without a tag)
	 */
	public long getDataOffset() {
		return dataOffset;
	}

	/**
	 * @return the length of the audio in milliseconds given by the tag (TLEN), or -1
	 */
	public long getStreamLength() {
		return streamLength;
	}

	private void readFrames(byte[] body, int version) {
		int pos = 0;
		int idLength = version == 2 ? 3 : 4;
		int headerLength = version == 2 ? 6 : 10;
		while (pos + headerLength <= body.length && body[pos] != 0) {
			String id = new String(body, pos, idLength, java.nio.charset.StandardCharsets.ISO_8859_1);
			int size = version == 2 ? bigEndian(body, pos + 3, 3) : version == 4 ? syncsafe(body, pos + 4) : bigEndian(body, pos + 4, 4);
			pos += headerLength;
			if (size < 0 || pos + size > body.length) {
				break;
			}
			if (id.equals("TLEN") || id.equals("TLE")) {
				// text: an encoding byte, then the number; keeping only the digits reads every encoding
				long length = 0L;
				boolean found = false;
				for (int i = pos + 1; i < pos + size; i++) {
					if (body[i] >= '0' && body[i] <= '9') {
						length = length * 10L + (body[i] - '0');
						found = true;
					}
				}
				if (found) {
					streamLength = length;
				}
			}
			pos += size;
		}
	}

	private static int syncsafe(byte[] b, int pos) {
		return ((b[pos] & 0x7f) << 21) | ((b[pos + 1] & 0x7f) << 14) | ((b[pos + 2] & 0x7f) << 7) | (b[pos + 3] & 0x7f);
	}

	private static int bigEndian(byte[] b, int pos, int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			value = (value << 8) | (b[pos + i] & 0xff);
		}
		return value;
	}

	private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
		int count = 0;
		while (count < length) {
			int read = in.read(buffer, count, length - count);
			if (read < 0) {
				break;
			}
			count += read;
		}
		return count;
	}
}
