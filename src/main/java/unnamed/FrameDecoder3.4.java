package unnamed;

// Decodes compressed audio frames: reads the bit stream, side information, Huffman-coded spectral
// values and scale data, runs the inverse transform and builds the lookup tables.
public class FrameDecoder3 extends FrameDecoder2 {
	private ChannelBuffer[] activeVoices = new ChannelBuffer[16];
	private ChannelBuffer[] blocksB = new ChannelBuffer[16];
	private ChannelBuffer[] blocksC = new ChannelBuffer[16];
	private ChannelBuffer[] blocksD = new ChannelBuffer[16];
	private int bitPos;
	private int bitCount;
	private byte[] inputBytes;
	private int bitPosition;
	private long bitBuffer;
	private static final int[] bandLimits2 = {41, 41, 47, 49, 49, 51, 47, 47, 43, 43, 43, 40};
	private static final int[] bandShortFlags;
	private static float[][] aliasCa;
	private float[] pcmLeft = new float[2048];
	private float[] pcmRight = new float[2048];
	private static int[][] lookupA;
	private static int[][] lookupB;
	private static int[][] lookupC;
	private static int[][] hufSignTable;
	private static int[][] hufLinbitsTable;
	private static int[][] hufTableOffsets;
	private static final int[] bandLimitsB;
	private static final int[] noDataFlags;
	private static int[] quantA;
	private static int[] quantB;
	private static int[] quantC;
	private static int[] quantD;
	private static int[] quantE;
	private static int[] quantF;
	private static int[] quantG;
	private static int[] quantH;
	private static int[] quantI;
	private static int[] quantJ;
	private static int[] quantK;
	private static int[] quantL;
	private static int[] quantM;
	private int channelCount;
	private int sampleRate;
	private int frameSize;
	private int granuleIndex;
	private int frameIndex;
	private static float[][] gainTable;
	private static final double[] bandWeights;
	private int outputOffset;
	private static int[][] channelData;
	private final void imdct(float data1[], float data2[], int size) {
		int j, n = size / 2;
		int k, m = size / 4;
		float inp0[] = pcmLeft;
		float inp1[] = pcmRight;
		float inp2[] = data1;
		for (j = 0; (size >> j) != 1; ++j) ;
		float[] cchar = aliasCa[j];
		// pre-twiddle the input
		for (k = 0; k < n; ++k) inp0[k] = inp2[k] * cchar[k];
		inverseTransform(inp0, inp1, j - 1);
		// halve the first term and subtract each term's predecessor
		inp1[0] *= .5f;
		for (k = 1; k < n; ++k) inp1[k] -= inp1[k - 1];
		float sum = 4.0f / ((float) size);
		for (k = 0; k < n; ++k) inp1[k] *= sum;
		// unfold the half-length result into the full output
		int passfact = 3 * m;
		for (k = 0; k < m; ++k) {
			data2[k] = inp1[k + m];
			data2[k + passfact] = -inp1[k];
		}
		for (k = 0; k < n; ++k) data2[k + m] = -inp1[n - k - 1];
	}
	private final void refillBuffer() {
		int n = 32;
		int fetch, desc = bitCount - bitPos;
		bitBuffer <<= n;
		fetch = 0;
		if (desc >= 4) {
			fetch = inputBytes[bitPos++] << 24 | (inputBytes[bitPos++] & 0xff) << 16 | (inputBytes[bitPos++] & 0xff) << 8 | (inputBytes[bitPos++] & 0xff);
		} else if (desc > 0) {
			for (int q = 0; q < 4; q++) {
				fetch <<= 8;
				if (desc != 0) {
					fetch |= (inputBytes[bitPos++] & 0xff);
					desc--;
				}
			}
		} else {
			fetch |= 0xffffffff;
		}
		bitBuffer |= (fetch & 0xffffffffL);
		bitPosition += 32;
	}
	private final void skipTable() {
		int u = consumeBits(4);
		if (u == 15) u += consumeBits(8) - 1;
		for (int d = 0; d < u; ++d) consumeBits(8);
	}
	private final void readScaleTables(ChannelData as, BandLayout layout) {
		int q, k, i;
		as.groupCount = consumeBits(2);
		if (layout.scalefacCompress == 0) {
			for (i = 1; i <= as.groupCount; ++i) for (k = 0; k < 1; ++k) {
					as.tableSizes[i][k] = consumeBits(3);
					for (q = 0; q < as.tableSizes[i][k]; ++q) {
						as.tableValuesA[i][k][q] = consumeBits(4);
						as.tableValuesB[i][k][q] = consumeBits(5);
					}
				}
		} else if (layout.scalefacCompress == 1) {
			for (i = 1; i <= as.groupCount; ++i) for (k = 0; k < 2; ++k) {
					as.tableSizes[i][k] = consumeBits(3);
					for (q = 0; q < as.tableSizes[i][k]; ++q) {
						as.tableValuesA[i][k][q] = consumeBits(4);
						if (k == 0) as.tableValuesB[i][k][q] = consumeBits(4);
						else as.tableValuesB[i][k][q] = consumeBits(2);
					}
				}
		} else if (layout.scalefacCompress == 2) {
			for (i = 1; i <= as.groupCount; ++i) for (k = 0; k < 8; ++k) {
					as.tableSizes[i][k] = consumeBits(3);
					for (q = 0; q < as.tableSizes[i][k]; ++q) {
						as.tableValuesA[i][k][q] = consumeBits(4);
						as.tableValuesB[i][k][q] = consumeBits(2);
					}
				}
		} else if (layout.scalefacCompress == 3) {
			for (i = 1; i <= as.groupCount; ++i) for (k = 0; k < 2; ++k) {
					as.tableSizes[i][k] = consumeBits(3);
					for (q = 0; q < as.tableSizes[i][k]; ++q) {
						as.tableValuesA[i][k][q] = consumeBits(4);
						if (k == 0) as.tableValuesB[i][k][q] = consumeBits(4);
						else as.tableValuesB[i][k][q] = consumeBits(5);
					}
				}
		}
	}
	private final void readGranuleLayout(BandLayout layout) {
		int count;
		layout.scalefacScale = 0;
		layout.globalGain = consumeBits(1);
		layout.scalefacCompress = consumeBits(2);
		layout.windowSwitch = consumeBits(1);
		layout.preflag = 0;
		if (layout.scalefacCompress == 2) {
			layout.blockType = consumeBits(4);
			layout.mixedBlock = consumeBits(7);
			layout.count1Count = (1 << 7);
		} else {
			layout.count1Count = 1024;
			layout.blockType = consumeBits(6);
			layout.tableSelect = consumeBits(1);
			if (layout.tableSelect != 0) {
				layout.subblockGain = consumeBits(1);
				if (layout.subblockGain != 0) {
					layout.region0Count = consumeBits(5);
				}
				layout.count1Table = bandLimitsB[channelCount];
				layout.bigValues = noDataFlags[channelCount];
				layout.preflag = 1;
				count = Math.min(layout.blockType, layout.count1Table);
				for (int i = 0; i < count; ++i) layout.sfbWidths[i] = consumeBits(1);
				return;
			}
		}
	}
	private final void decodeChannelSlot(ChannelData as, int frame, BandLayout source) {
		as.slotIndex = consumeBits(8);
		frameIndex++;
		if (frame == 0) {
			BandLayout dest = as.sideInfo;
			readGranuleLayout(dest);
			configureBands(as.sideInfo);
		} else {
			BandLayout.copyFrom(as.sideInfo, source);
		}
		readHuffmanPartition(as, as.sideInfo);
		assignBandLimits(as, as.sideInfo, as.slotIndex);
		as.hasTableInfo = readOneBit();
		if (as.hasTableInfo != 0) {
			readChannelTables(as);
		}
		as.hasRefSet = readOneBit();
		if (as.hasRefSet != 0) {
			readChannelScale(as, as.sideInfo);
		}
		as.hasSpectrumInfo = readOneBit();
		if (as.hasSpectrumInfo != 0) {
			readScaleTables(as, as.sideInfo);
		}
		decodeSpectrum(as, as.sideInfo, as.hasTableInfo);
	}
	private final void readChannelTables(ChannelData as) {
		as.extraCount = consumeBits(2);
		as.globalShift = consumeBits(6);
		for (int i = 0; i < as.extraCount + 1; i++) {
			as.extraBands[i] = consumeBits(5);
			as.extraShifts[i] = consumeBits(4);
		}
	}
	private final void assignBandLimits(ChannelData s, BandLayout param, int value) {
		int sb, ss, available = 1;
		int prev = 0;
		for (sb = 0; sb < param.shortSfbCount; sb++) {
			for (ss = 0; ss < param.blockType; ss++) {
				if (s.flags[sb][ss] != 0) {
					if (toSignValue(s.flags[sb][ss]) != 0) {
						s.valueC[sb][ss] = decodeHuffman(0) - 60;
						s.valueD[sb][ss] = s.valueC[sb][ss] + prev;
						prev = s.valueD[sb][ss];
					} else if (s.flags[sb][ss] == 13) {
						s.valueB[sb][ss] = 0 - 1000;
						if (available != 0) {
							available = 0;
							s.specialValue[sb][ss] = consumeBits(9);
						} else {
							s.specialValue[sb][ss] = decodeHuffman(0) - 60;
						}
					} else {
						s.valueA[sb][ss] = decodeHuffman(0) - 60;
						s.valueB[sb][ss] = s.valueA[sb][ss] + value;
						value = s.valueB[sb][ss];
					}
				} else {
					s.valueB[sb][ss] = 0;
					s.valueA[sb][ss] = 0;
				}
			}
		}
		for (sb = 0; sb < param.shortSfbCount; sb++) {
			s.maxValue[sb] = s.valueB[sb][0];
			for (ss = 1; ss < param.blockType; ss++) {
				if (s.valueB[sb][ss] > s.maxValue[sb]) s.maxValue[sb] = s.valueB[sb][ss];
			}
			// round up to a multiple of 4
			if ((s.maxValue[sb] & 3) != 0) s.maxValue[sb] = (s.maxValue[sb] & 0xfffc) + 4;
		}
	}
	private final void readHuffmanPartition(ChannelData as, BandLayout source) {
		int sb, ss, i, r;
		int hcrit = 31;
		if (source.scalefacCompress == 2) hcrit = 7;
		for (sb = 0; sb < source.shortSfbCount; sb++) {
			ss = 0;
			r = 0;
			while (ss < source.blockType) {
				as.hufIds[sb][r] = consumeBits(4);
				i = 0;
				int n = 0;
				if (source.scalefacCompress == 2) {
					n = consumeBits(3);
				} else {
					n = consumeBits(5);
				}
				// a maximal length value means the run continues
				while (n == hcrit) {
					i += hcrit;
					if (source.scalefacCompress == 2) {
						n = consumeBits(3);
					} else {
						n = consumeBits(5);
					}
				}
				n = i + n;
				as.startIdx[sb][r] = ss;
				as.endIdx[sb][r] = ss + n;
				for (int z = ss; z < ss + n; ++z) as.flags[sb][z] = as.hufIds[sb][r];
				ss += n;
				r++;
			}
			as.startIdx[sb][r] = source.blockType;
			as.endIdx[sb][r] = source.bandCount;
			as.hufIds[sb][r] = 0;
			for (i = source.blockType; i < source.bandCount; ++i) as.flags[sb][i] = 0;
			as.regionCount[sb] = r + 1;
		}
	}
	private final void decodeSpectrum(ChannelData s, BandLayout locals, int available) {
		int sb, ss, p, z, i, r;
		{
			outputOffset++;
		}
		r = 0;
		for (sb = 0; sb < locals.shortSfbCount; sb++) {
			for (ss = 0; ss < s.regionCount[sb]; ss++) {
				int numlines = 0;
				int l = 0;
				if (s.hufIds[sb][ss] != 0 && s.hufIds[sb][ss] != 13 && s.hufIds[sb][ss] <= 11) {
					for (p = locals.bandTable[sb][s.startIdx[sb][ss]]; p < locals.bandTable[sb][s.endIdx[sb][ss]]; ) {
						if (s.hufIds[sb][ss] < 5) {
							numlines = decodeHuffman(s.hufIds[sb][ss]);
							z = lookupA[s.hufIds[sb][ss] - 1][numlines];
							i = lookupB[s.hufIds[sb][ss] - 1][numlines];
							l = lookupC[s.hufIds[sb][ss] - 1][numlines];
							int g = hufSignTable[s.hufIds[sb][ss] - 1][numlines];
							if (bandShortFlags[s.hufIds[sb][ss]] != 0) {
								if (z != 0 && consumeBits(1) != 0) z = -z;
								if (i != 0 && consumeBits(1) != 0) i = -i;
								if (l != 0 && consumeBits(1) != 0) l = -l;
								if (g != 0 && consumeBits(1) != 0) g = -g;
							}
							s.values[r] = z;
							s.values[r + 1] = i;
							s.values[r + 2] = l;
							s.values[r + 3] = g;
							p += 4;
							r += 4;
						} else {
							numlines = decodeHuffman(s.hufIds[sb][ss]);
							z = hufLinbitsTable[s.hufIds[sb][ss] - 5][numlines];
							i = hufTableOffsets[s.hufIds[sb][ss] - 5][numlines];
							int w = 1;
							int g = 1;
							if (bandShortFlags[s.hufIds[sb][ss]] != 0) {
								if (z != 0 && consumeBits(1) != 0) w = -1;
								if (i != 0 && consumeBits(1) != 0) g = -1;
							}
							if (s.hufIds[sb][ss] == 11) {
								if (z == 16) z = readEscapeValue();
								if (i == 16) i = readEscapeValue();
							}
							s.values[r] = (w == -1 ? -z : z);
							s.values[r + 1] = (g == -1 ? -i : i);
							p += 2;
							r += 2;
						}
					}
				} else {
					for (p = locals.bandTable[sb][s.startIdx[sb][ss]]; p < locals.bandTable[sb][s.endIdx[sb][ss]]; ++p) {
						s.values[r++] = 0;
					}
				}
			}
		}
		if (available != 0) {
			int cindex = locals.bandOffsets[s.globalShift];
			for (i = 0; i < s.extraCount + 1; ++i) {
				cindex += s.extraBands[i];
				if (s.values[cindex] > 0) {
					s.values[cindex] += s.extraShifts[i];
				} else {
					s.values[cindex] -= s.extraShifts[i];
				}
			}
		}
		p = 0;
		int c1, c2 = 0;
		for (sb = 0; sb < locals.shortSfbCount; sb++) {
			c1 = 0;
			for (i = 0; i < locals.bandCount; ++i) {
				int lines = locals.bandOffsets[i + 1] - locals.bandOffsets[i];
				for (r = 0; r < locals.sfbSizes[sb]; ++r) {
					for (ss = 0; ss < lines; ++ss) {
						s.spectrum[r + c2][ss + c1] = signedTableValue(s.values[p++]);
					}
				}
				c1 += lines;
			}
			c2 += locals.sfbSizes[sb];
		}
	}
	private final void readChannelScale(ChannelData as, BandLayout source) {
		int k, q;
		{
			as.scaleOffset = 0;
		}
		if (source.scalefacCompress != 2) {
			if (sampleRate == 0) as.bandCountHint = 20;
			else if (sampleRate == 1 || sampleRate == 2) as.bandCountHint = 12;
		} else as.bandCountHint = 7;
		if (sampleRate == 0 || sampleRate == 1) {
			if (source.scalefacCompress != 2) {
				as.tableIndex = channelData[0][channelCount];
			} else {
				as.tableIndex = channelData[1][channelCount];
			}
		} else {
			if (source.scalefacCompress != 2) {
				as.tableIndex = channelData[2][channelCount];
			} else {
				as.tableIndex = channelData[3][channelCount];
			}
		}
		for (k = 0; k < source.sfbCount; ++k) {
			if (source.scalefacCompress == 2) {
				as.groupSizes[k] = consumeBits(1);
			} else {
				as.groupSizes[k] = consumeBits(2);
			}
			if (as.groupSizes[k] != 0) {
				as.groupFlags[k] = consumeBits(1);
			}
			for (q = 0; q < as.groupSizes[k]; ++q) {
				if (source.scalefacCompress == 2) {
					as.xVals[k][q] = consumeBits(4);
					as.yVals[k][q] = consumeBits(3);
				} else {
					as.xVals[k][q] = consumeBits(6);
					as.yVals[k][q] = consumeBits(5);
				}
				if (as.yVals[k][q] != 0) {
					as.zFlags[k][q] = consumeBits(1);
					as.reduceFlags[k][q] = consumeBits(1);
					for (int i = 0; i < as.yVals[k][q]; ++i) {
						as.coefValues[k][q][i] = consumeBits(3 + as.groupFlags[k] - as.reduceFlags[k][q]);
					}
				}
			}
		}
	}
	private final void fillRandomRange(float array[], int offset, int length, long[] seedArray) {
		float[] data = array;
		float scaling, mag = 0.f;
		int j, n = offset;
		int len = length;
		scaling = (len != n) ? (float) (1.0 / (Math.sqrt((double) (len - n)) * 1.239850262E09)) : 1.f;
		for (j = n; j < len; ++j) {
			data[j] = nextRandom(seedArray);
			mag += data[j] * data[j];
		}
		// normalize to unit length
		scaling = (float) (1.0 / Math.sqrt(mag));
		for (j = n; j < len; ++j) data[j] *= scaling;
	}
	private final void fillRandomRow(float array[][], int channel, int offset, int length, long[] seedArray) {
		float scaling, mag = 0.f;
		int j, n = offset;
		int len = length;
		scaling = (len != n) ? (float) (1.0 / (Math.sqrt((double) (len - n)) * 1.239850262E09)) : 1.f;
		for (j = n; j < len; ++j) {
			array[channel][j] = nextRandom(seedArray);
			mag += array[channel][j] * array[channel][j];
		}
		// normalize to unit length
		scaling = (float) (1.0 / Math.sqrt(mag));
		for (j = n; j < len; ++j) array[channel][j] *= scaling;
	}
	private final static int[] selectQuantTable(int index, boolean invert) {
		int[] table = null;
		switch (index) {
		case 0:
		case 1:
			table = (invert) ? quantA : quantB;
			break;
		case 2:
			table = (invert) ? quantC : quantD;
			break;
		case 3:
		case 4:
			table = (invert) ? quantE : quantF;
			break;
		case 5:
			table = (invert) ? quantG : quantF;
			break;
		case 6:
		case 7:
			table = (invert) ? quantH : quantI;
			break;
		case 8:
		case 9:
		case 10:
			table = (invert) ? quantJ : quantK;
			break;
		case 11:
			table = (invert) ? quantL : quantM;
			break;
		}
		return table;
	}
	public void configureFrame(int base, int group, int frame, int locals) {
		sampleRate = base;
		channelCount = locals;
		if (group == 1) {
			frameSize = 0;
			granuleIndex = 1;
		} else if (group >= 2) {
			frameSize = 1;
			granuleIndex = 5;
		}
	}
	private final void startFrame(byte[] frame, int byteOffset, int bitOffset) {
		inputBytes = frame;
		bitPos = byteOffset;
		bitCount = bitOffset;
		bitPosition = 0;
		bitBuffer = 0;
	}
	// rows of (index, char, char)
	private final static int[][] decodeTableA(final String string) {
		int[][] x = new int[string.length() / 2][3];
		int index = 0;
		for (int i = 0; i < x.length; i++) {
			x[i][0] = i;
			x[i][1] = string.charAt(index++);
			x[i][2] = string.charAt(index++);
		}
		return x;
	}
	// rows of (index, char, two chars packed into one int)
	private final static int[][] decodeTableB(final String string) {
		int[][] x = new int[string.length() / 3][3];
		int index = 0;
		for (int i = 0; i < x.length; i++) {
			x[i][0] = i;
			x[i][1] = string.charAt(index++);
			x[i][2] = (string.charAt(index++) << 16) + string.charAt(index++);
		}
		return x;
	}
	private final static int[] readIntArray(final String string, int[] index) {
		int bound = index[0];
		int[] x = new int[string.charAt(bound++)];
		for (int i = 0; i < x.length; i++) x[i] = string.charAt(bound++);
		index[0] = bound;
		return x;
	}
	private final static int readIntsInto(int[] x, final String string, int index) {
		for (int i = 0; i < x.length; i++) x[i] = string.charAt(index++);
		return index;
	}
	private final static void initGainTable() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 256; j++) {
				gainTable[i][j] = (float) Math.pow(bandWeights[i], (float) (j - 100));
			}
		}
	}
}
