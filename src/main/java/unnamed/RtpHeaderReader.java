/*
 * Decodes one bit-packed packet header per call, with a Sample config deciding which fields are
 * present and how wide each is. readBytes and readPacket wrap the input and reach readHeader,
 * which reads the flags, then the optional body, and returns the bit reader's byte count. Fields
 * whose flag bits the config omits keep their values from earlier packets, and the counter and
 * timestamps carry wrap counts across calls, so one instance must see packets in stream order. The
 * duration in milliseconds comes from the caller, the unwrapped counter or the timestamp delta.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RtpHeaderReader {
	private Sample config;
	private int indexMask;
	private int sizeMask;
	private long duration;
	private boolean syncFlag;
	private boolean hasBaseFrame = false;
	private boolean baseFlagCache = false;
	private boolean hasSequence = false;
	private boolean skipHeader = false;
	private boolean hasExtension = false;
	private int extensionLength = 0;
	private int sequenceValue = 0;
	private boolean hasIndex = false;
	private int indexValue = 0;
	private boolean hasPartialUpdate = false;
	private int lastSeq = 0;
	private boolean hasTimestamp = false;
	private boolean hasTimestampDelta = false;
	private boolean hasAux = false;
	private long timestampValue = 0L;
	private long timestampDeltaValue = 0L;
	private int auxValue = 0;
	private int auxIndex = 0;
	private int headerBits = 0;
	private long timestampUnit;
	private boolean firstTimestamp = true;
	private boolean firstTimestampDelta = true;
	private long wrapCountTs;
	private long wrapCountDelta;
	private long seqUnit;
	private boolean firstSeq = true;
	private long wrapCountSeq;

	/**
	 * timestampUnit is 2^timestampBits and seqUnit is 2^sizeBits, the amount added per counted
	 * wrap (16 bits give 65536).
	 */
	public RtpHeaderReader(Sample config) {
		this.config = config;
		this.indexMask = (1 << this.config.sequenceBits) - 1;
		this.sizeMask = (1 << this.config.sizeBits) - 1;
		this.timestampUnit = 1L << this.config.timestampBits;
		this.seqUnit = (long)(1 << this.config.sizeBits);
	}

	/**
	 * Each packet gets a new BitInputStream; only this object's fields carry over between packets.
	 */
	private int readFrom(InputStream stream) throws IOException {
		return this.readHeader(new BitInputStream(stream));
	}

	/**
	 * A duration of zero keeps the previous one, though readHeader may still replace it. Returns
	 * readHeader's byte count.
	 */
	public int readPacket(InputStream stream, long duration, boolean syncFlag) throws IOException {
		if (duration != 0L) {
			this.duration = duration;
		}

		this.syncFlag = syncFlag;
		return this.readFrom(stream);
	}

	/**
	 * The read order must match the writer's; a flag the config leaves out is not read, so
	 * hasSequence, skipHeader, hasExtension, hasIndex and hasAux keep earlier values.
	 */
	public int readHeader(BitInputStream in) throws IOException {
		// With both flags, two bits are read in order. With only the base bit, sync becomes the
		// previous packet's base bit. With only the sync bit, base becomes the previous sync bit.
		// With neither, every packet is base and sync. Each branch sets syncFlag, replacing what
		// readPacket stored.
		if (this.config.hasBaseFlag) {
			if (this.config.hasSyncFlag) {
				this.hasBaseFrame = in.readBoolean();
				this.baseFlagCache = this.syncFlag = in.readBoolean();
			} else {
				this.baseFlagCache = this.hasBaseFrame;
				this.hasBaseFrame = in.readBoolean();
				this.syncFlag = this.baseFlagCache;
			}
		} else if (this.config.hasSyncFlag) {
			this.hasBaseFrame = this.baseFlagCache;
			this.syncFlag = this.baseFlagCache = in.readBoolean();
		} else {
			this.baseFlagCache = this.hasBaseFrame = this.syncFlag = true;
		}

		if (this.config.sequenceIndexBits > 0) {
			this.hasSequence = in.readBoolean();
		}

		if (this.config.hasSequenceFlag) {
			this.skipHeader = in.readBoolean();
		}

		if (this.config.hasExtensionFlag) {
			this.hasExtension = in.readBoolean();
		}

		if (this.hasExtension) {
			this.extensionLength = in.readBits(3);
		}

		// The body is skipped when skipHeader is set, or when an extension is present with length
		// zero; lengths 1 to 7 all read it alike.
		if (!this.skipHeader && (!this.hasExtension || this.extensionLength != 0)) {
			if (this.config.sequenceBits > 0) {
				this.sequenceValue = in.readBits(this.config.sequenceBits);
			}

			if (this.config.indexValueBits > 0) {
				this.hasIndex = in.readBoolean();
			}

			if (this.hasIndex) {
				this.headerBits = in.readBits(this.config.indexValueBits);
			}

			if (this.hasSequence) {
				this.indexValue = in.readBits(this.config.sequenceIndexBits);
			}

			if (this.hasBaseFrame) {
				int value;
				if (this.config.hasPartialUpdateFlag) {
					this.hasPartialUpdate = in.readBoolean();
				}

				if (this.config.sizeBits > 0) {
					value = in.readBits(this.config.sizeBits);
					// A value not above the previous one means the counter wrapped
					if (this.firstSeq) {
						this.firstSeq = false;
					} else if (value <= this.lastSeq) {
						++this.wrapCountSeq;
					}

					this.lastSeq = value;
				}

				// Without the timestamp pair, duration uses the unwrapped counter: sizeBits 8, one
				// wrap and lastSeq 10 give 266 steps, and 1000 × (baseUnits / timeScale + 266 ×
				// seqStep / seqScale), truncated to long.
				if (this.config.hasTimestampPair) {
					this.hasTimestamp = in.readBoolean();
					this.hasTimestampDelta = in.readBoolean();
				} else {
					this.duration = (long)(1000.0 * ((float)this.config.baseUnits / this.config.timeScale + ((float)(this.wrapCountSeq * this.seqUnit + (long)this.lastSeq) * this.config.seqStep) / this.config.seqScale));
				}

				if (this.config.auxIndexBits > 0) {
					this.hasAux = in.readBoolean();
				}

				long timestamp;
				// Both presence flags stay false unless the config has the timestamp pair. As with
				// the counter, the first value never counts as a wrap.
				if (this.hasTimestamp) {
					timestamp = in.readLongBits(this.config.timestampBits);
					if (this.firstTimestamp) {
						this.firstTimestamp = false;
					} else if (timestamp <= this.timestampValue) {
						++this.wrapCountTs;
					}

					this.timestampValue = timestamp;
				}

				if (this.hasTimestampDelta) {
					timestamp = in.readLongBits(this.config.timestampBits);
					if (this.firstTimestampDelta) {
						this.firstTimestampDelta = false;
					} else if (timestamp <= this.timestampDeltaValue) {
						++this.wrapCountDelta;
					}

					this.timestampDeltaValue = timestamp;
					// Integer terms, each truncated: timestampBits 16, timeScale 90000, delta 9000
					// and one wrap give 100 + 65536000 / 90000 = 100 + 728 = 828 ms.
					this.duration = 1000L * this.timestampDeltaValue / this.config.timeScale + 1000L * this.wrapCountDelta * this.timestampUnit / this.config.timeScale;
				}

				if (this.config.auxBits > 0) {
					this.auxValue = in.readBits(this.config.auxBits);
				}

				if (this.hasAux) {
					value = in.readBits(this.config.auxIndexBits);
					this.auxIndex = value;
				}
			}
		}

		in.discardBits();
		return in.getBytesRead();
	}

	/**
	 * Parses the header at data[offset, offset + length).
	 */
	public int readBytes(byte[] data, int offset, int length, long duration, boolean syncFlag) throws IOException {
		return this.readPacket(new ByteArrayInputStream(data, offset, length), duration, syncFlag);
	}

	/**
	 * Raw size-field value from the last base frame, without wraps.
	 */
	public int getLastSeq() {
		return this.lastSeq;
	}

	public long getDuration() {
		return this.duration;
	}

	// Upper bound of the header length in bytes for the current configuration
	public int getHeaderSize() {
		boolean hasBase = false;
		boolean hasSeq = false;
		boolean skip = false;
		boolean hasExt = false;
		int extLength = 0;
		boolean hasTs = false;
		boolean hasTsDelta = false;
		boolean hasAuxFlag = false;
		int bits = 0;
		// Counts each enabled flag bit, then the body with the extension length taken as nonzero
		// and the index, both timestamps and aux index all present.
		if (this.config.hasBaseFlag) {
			++bits;
			hasBase = true;
		}

		if (this.config.hasSyncFlag) {
			++bits;
		}

		if (this.config.sequenceIndexBits > 0) {
			++bits;
			hasSeq = true;
		}

		if (this.config.hasSequenceFlag) {
			++bits;
			skip = true;
		}

		if (this.config.hasExtensionFlag) {
			++bits;
			hasExt = true;
		}

		if (hasExt) {
			bits += 3;
			extLength = 3;
		}

		if (!skip && (!hasExt || extLength != 0)) {
			if (this.config.sequenceBits > 0) {
				bits += this.config.sequenceBits;
			}

			if (this.config.indexValueBits > 0) {
				bits += 1 + this.config.indexValueBits;
			}

			if (hasSeq) {
				bits += this.config.sequenceIndexBits;
			}

			if (hasBase) {
				if (this.config.hasPartialUpdateFlag) {
					++bits;
				}

				if (this.config.sizeBits > 0) {
					bits += this.config.sizeBits;
				}

				if (this.config.hasTimestampPair) {
					++bits;
					hasTs = true;
					++bits;
					hasTsDelta = true;
				}

				if (this.config.auxIndexBits > 0) {
					++bits;
					hasAuxFlag = true;
				}

				if (hasTs) {
					bits += this.config.timestampBits;
				}

				if (hasTsDelta) {
					bits += this.config.timestampBits;
				}

				if (this.config.auxBits > 0) {
					bits += this.config.auxBits;
				}

				if (hasAuxFlag) {
					bits += this.config.auxIndexBits;
				}
			}
		}

		// Rounds up: 13 bits give (13 + 7) / 8 = 2 bytes.
		return (bits + 7) / 8;
	}

	public int getIndexValue() {
		return this.indexValue;
	}

	public boolean hasSequence() {
		return this.hasSequence;
	}

	public boolean isBaseFrame() {
		return this.hasBaseFrame;
	}

	public boolean isSyncFrame() {
		return this.syncFlag;
	}

	public boolean hasPartialUpdate() {
		return this.hasPartialUpdate;
	}
}
