package unnamed;

/**
 * SLConfigDescriptor (tag 6): the layout of the SL packet header that RtpHeaderReader reads.
 * Field names follow RtpHeaderReader; the ISO/IEC 14496-1 names are in the comments.
 * new Sample() is the predefined MP4-file configuration (2: time stamps only, no header).
 */
public class Sample extends SizedAtom {

	public int predefined;
	public boolean hasBaseFlag;          // useAccessUnitStartFlag
	public boolean hasSyncFlag;          // useAccessUnitEndFlag
	public boolean hasPartialUpdateFlag; // useRandomAccessPointFlag
	public boolean randomAccessOnly;     // hasRandomAccessUnitsOnlyFlag
	public boolean hasExtensionFlag;     // usePaddingFlag
	public boolean hasTimestampPair;     // useTimeStampsFlag
	public boolean hasSequenceFlag;      // useIdleFlag
	public boolean durationFlag;
	public long timeScale;               // timeStampResolution
	public long ocrResolution;           // OCRResolution
	public int timestampBits;            // timeStampLength
	public int sequenceIndexBits;        // OCRLength
	public int auxBits;                  // AU_Length
	public int auxIndexBits;             // instantBitrateLength
	public int indexValueBits;           // degradationPriorityLength
	public int sizeBits;                 // AU_seqNumLength
	public int sequenceBits;             // packetSeqNumLength
	public long seqScale;                // timeScale (durationFlag)
	public int seqStep;                  // accessUnitDuration
	public int compositionUnitDuration;
	public long baseUnits;               // startDecodingTimeStamp (no time stamps)
	public long startCompositionTime;    // startCompositionTimeStamp

	public Sample() {
		super(6);
		setPredefined(2);
	}

	public Sample(BitStream bs) throws InvalidDataException {
		super(bs, 6);
	}

	private void setPredefined(int value) {
		predefined = value;
		if (value == 1) {        // null SL packet header
			timeScale = 1000;
			timestampBits = 32;
		} else if (value == 2) { // reserved for MP4 files
			hasTimestampPair = true;
		}
	}

	public void readContent() {
		int value = stream.readBits(8);
		if (value != 0) {
			setPredefined(value);
		} else {
			predefined = 0;
			hasBaseFlag = stream.readBit();
			hasSyncFlag = stream.readBit();
			hasPartialUpdateFlag = stream.readBit();
			randomAccessOnly = stream.readBit();
			hasExtensionFlag = stream.readBit();
			hasTimestampPair = stream.readBit();
			hasSequenceFlag = stream.readBit();
			durationFlag = stream.readBit();
			timeScale = stream.readLong(32);
			ocrResolution = stream.readLong(32);
			timestampBits = stream.readBits(8);
			sequenceIndexBits = stream.readBits(8);
			auxBits = stream.readBits(8);
			auxIndexBits = stream.readBits(8);
			indexValueBits = stream.readBits(4);
			sizeBits = stream.readBits(5);
			sequenceBits = stream.readBits(5);
			stream.readBits(2);
		}
		if (durationFlag) {
			seqScale = stream.readLong(32);
			seqStep = stream.readBits(16);
			compositionUnitDuration = stream.readBits(16);
		}
		if (!hasTimestampPair) {
			baseUnits = stream.readLong(timestampBits);
			startCompositionTime = stream.readLong(timestampBits);
		}
	}

	public void writeContent() {
		stream.writeBits(predefined, 8);
		if (predefined == 0) {
			stream.writeBit(hasBaseFlag);
			stream.writeBit(hasSyncFlag);
			stream.writeBit(hasPartialUpdateFlag);
			stream.writeBit(randomAccessOnly);
			stream.writeBit(hasExtensionFlag);
			stream.writeBit(hasTimestampPair);
			stream.writeBit(hasSequenceFlag);
			stream.writeBit(durationFlag);
			stream.writeLong(timeScale, 32);
			stream.writeLong(ocrResolution, 32);
			stream.writeBits(timestampBits, 8);
			stream.writeBits(sequenceIndexBits, 8);
			stream.writeBits(auxBits, 8);
			stream.writeBits(auxIndexBits, 8);
			stream.writeBits(indexValueBits, 4);
			stream.writeBits(sizeBits, 5);
			stream.writeBits(sequenceBits, 5);
			stream.writeBits(3, 2);
		}
		if (durationFlag) {
			stream.writeLong(seqScale, 32);
			stream.writeBits(seqStep, 16);
			stream.writeBits(compositionUnitDuration, 16);
		}
		if (!hasTimestampPair) {
			stream.writeLong(baseUnits, timestampBits);
			stream.writeLong(startCompositionTime, timestampBits);
		}
	}

	public int computeBodySize() {
		int bits = 8;
		if (predefined == 0) {
			bits += 120;
		}
		if (durationFlag) {
			bits += 64;
		}
		if (!hasTimestampPair) {
			bits += 2 * timestampBits;
		}
		return (bits + 7) / 8;
	}
}
