/*
 * Parses a box with code 'hmhd' whose payload after the base part is sixteen bytes: two 16-bit PDU
 * sizes and then three 32-bit bitrates, read in that order.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class HintMediaHeaderAtom extends Box {
	private short maxPduSize = 0;
	private short avgPduSize = 0;
	private int maxBitrate = 0;
	private int avgBitrate = 0;
	private int slidingAvgBitrate = 0;

	public HintMediaHeaderAtom() throws InvalidBoxException {
		init(null, "hmhd", null);

	}

	public long getContentSize() {
		return super.getContentSize() + 16L;
	}

	public long parse(DataInput dis, long pos, long size)
		throws IOException, InvalidBoxException {
		long length = super.parse(dis, pos, size);
		// The sixteen payload bytes must fit in the declared size; for size 24 with a base length
		// of 8, exactly 16 remain and parsing goes ahead.
		if ((size - length) < 16L) {
			throw new IOException();
		}
		maxPduSize = dis.readShort();
		avgPduSize = dis.readShort();
		maxBitrate = dis.readInt();
		avgBitrate = dis.readInt();
		slidingAvgBitrate = dis.readInt();
		// Returns the bytes consumed: the base length plus the fixed sixteen.
		return length + 16L;
	}

	public String toString() {
		return new StringBuffer("HintMedaiHeader")
			.append(super.toString())
			.append(" maxPDUsize: ")
			.append(maxPduSize)
			.append(" avgPDUsize: ")
			.append(avgPduSize)
			.append(" maxbitrate: ")
			.append(maxBitrate)
			.append(" avgbitrate: ")
			.append(avgBitrate)
			.append(" slidingavgbitrate: ")
			.append(slidingAvgBitrate)
			.append(" ")
			.append(super.toString())
			.toString();
	}

}
