/*
 * Reads spectrum data from a BitStream under a ConfigParser layout, keeping a scale factor, a
 * codebook index and a byte array for each of up to 16 indexes. readSpectrum picks the layout,
 * then for each block reads scale factors before section data. That order matters because the
 * section length of kind-0 indexes comes from the scale factor just read. Layout indexes outside 0
 * to 15 are skipped.
 */
package unnamed;

import java.util.Arrays;

public final class SpectrumDecoder
{
	private int[] scaleFactors;
	private byte[][] sectionData;
	/**
	 * When true, readSpectrum reads a flag, and a 0 flag makes it read a fresh layout instead of
	 * reusing the one passed in.
	 */
	public boolean commonWindow;
	/**
	 * Raw bits from the last type-0 layout that had raw data, with the trailing bits left-aligned
	 * in the final byte.
	 */
	public byte[] rawData;
	private int[] codebookIndexes;
	// both tables hold 64 entries; entries past the listed values are 0
	public static final int[] CODEBOOK_BITS_LOW = Arrays.copyOf(new int[] { 154, 170, 186, 147, 156, 165, 114, 120, 126, 132, 138, 142, 146, 154, 166, 174, 182, 190, 198, 206, 210, 214, 110, 114, 118, 120, 122, 186, 218, 230, 242, 254, 266, 278, 286, 294, 318, 342, 358, 374, 390, 406, 422, 136, 142, 148, 154, 160, 166, 170, 174, 186, 198, 206, 214, 222, 230, 238, 216, 160, 280, 338 }, 64);
	public static final int[] CODEBOOK_BITS_HIGH = Arrays.copyOf(new int[] { 80, 60, 40, 20, 368, 416, 464, 496, 284, 320, 356, 380, 200, 224, 248, 264 }, 64);
	
	public SpectrumDecoder(boolean cw)
	{
		this.scaleFactors = new int[16];
		this.codebookIndexes = new int[16];
		this.sectionData = new byte[16][]; 
		this.commonWindow = cw;
	}
	
	/**
	 * Returns the layout actually used, so the caller can pass it to the next call; only a type-0
	 * layout reads any data.
	 */
	public ConfigParser readSpectrum(final BitStream s, final ConfigParser layout)
	{
		ConfigParser l = layout;
		if(this.commonWindow && !s.readFlag())
		{
			l = new ConfigParser(s);
			l.read(s);
		}
		if(l.getType() == 0)
		{
			int i = 0;
			final int groupCount = l.getBlockCount();
			while(i < groupCount)
			{
				this.readScaleFactors(s,l);
				this.readSectionData(s,l);
				i++;
			}
			if(l.hasRawData())
			{
				final int bits = l.getRawDataBits();
				final int den = bits / 8;
				final int rem = bits % 8;
				// Bits are rounded up to bytes: 13 bits give den 1 and rem 5, a 2-byte array whose
				// second byte holds the 5 bits shifted left by 3.
				this.rawData = new byte[(rem == 0 ? den : den+1)];
				s.readBytes(this.rawData,0,den);
				if(rem != 0)
				{
					final int val = s.readBits(rem) << 8-rem;
					this.rawData[den] = (byte)val;
				}
			}
		}
		return l;
	}
	
	/**
	 * For kind 0, the scale factor is a sum of 8-bit values that continues while each value is
	 * 255, so 255, 255, 10 gives 520. Kinds 3, 5 and 7 read a 2-bit codebook index, and other
	 * kinds read nothing.
	 */
	public void readScaleFactors(final BitStream s, final ConfigParser layout)
	{
		if(!layout.hasSections())
		{
			return;
		}
		final int numGroup = layout.getRowCount();
		final int numSec = layout.getColumnCount();
		for(int i = 0; i < numGroup; ++i)
		{
			for(int j = 0; j < numSec; ++j)
			{
				final int k = layout.getIndex(i,j);
				if(!this.isSectionIndex(k))
					continue;
				switch(layout.getKind(k))
				{
				case 0:
					int val;
					this.scaleFactors[k] = 0;
					do
					{
						val = s.readBits(8);
						this.scaleFactors[k] += val;
					} while(val == 0xFF);
					break;
				case 5:
				case 7:
				case 3:
					this.codebookIndexes[k] = s.readBits(2);
					/* fall through */
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Allocates and fills a byte array for each index with a nonzero bit length; indexes with 0
	 * bits keep any array from an earlier call.
	 */
	public void readSectionData(final BitStream s, final ConfigParser layout)
	{
		if(!layout.hasSections())
		{
			return;
		}
		final int numGroup = layout.getRowCount();
		final int numSec = layout.getColumnCount();
		for(int i = 0; i < numGroup; ++i)
		{
			for(int j = 0; j < numSec; ++j)
			{
				final int k = layout.getIndex(i,j);
				if(!this.isSectionIndex(k))
					continue;
				final int bits = this.getSectionBits(k,layout);
				if(bits > 0)
				{
					// 40 bits give 5 whole bytes; 83 bits give 11 bytes, the last holding 3 bits
					// left-aligned.
					this.sectionData[k] = new byte[(bits+7)/8];
					final int totalBytes = bits/8;
					final int rem = bits%8;
					s.readBytes(this.sectionData[k],0,totalBytes);
					if(rem != 0)
					{
						final int sval = s.readBitField(rem)<<8-rem;
						this.sectionData[k][totalBytes] = (byte)sval;
					}
				}
			}
		}
	}
	
	public byte[] getSectionData(final int p)
	{
		return this.sectionData[p];
	}
	
	private boolean isSectionIndex(final int k)
	{
		return k >= 0 && k < this.sectionData.length && k < this.scaleFactors.length && k < this.codebookIndexes.length;
	}
	
	/**
	 * Bit length by kind: kind 0 is 8 times the scale factor, kind 1 is 8 times (length plus 20),
	 * kind 4 is a table entry, and kind 6 is 80 or 40 depending on the flag. Any other kind or an
	 * out-of-range index gives 0. For example, kind 1 with length 5 gives 200.
	 */
	public int getSectionBits(final int p1, final ConfigParser layout)
	{
		int result = 0;
		if(!this.isSectionIndex(p1))
			return result;
		switch(layout.getKind(p1))
		{
		case 0:
			result = this.scaleFactors[p1]*8;
			break;
		case 1:
			result = 8*(layout.getLength(p1)+20);
			break;
		case 4:
		{
			// Variant 0 uses the low table and any other variant the high one; a table index of 64
			// or more also gives 0 bits.
			final int[] table = layout.getVariant(p1) == 0 ? SpectrumDecoder.CODEBOOK_BITS_LOW : SpectrumDecoder.CODEBOOK_BITS_HIGH;
			final int t = layout.getTableIndex(p1);
			if(t >= 0 && t < table.length)
				result = table[t];
			break;
		}
		case 6:
			if(layout.getFlag(p1) != 0)
				result = 80;
			else
				result = 40;
			break;
		}
		return result;
	}
}
