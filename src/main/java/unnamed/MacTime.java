/*
 * Converts fixed-point time values.
 */
package unnamed;

public class MacTime
{
	public static final int getIntegerPart(long value)
	{
		return (int)(value >>> 16);
	}
  
	/**
	 * Adding 2^31 before the shift rounds the fraction to the nearest millisecond.
	 */
	public static final long toUnixMillis(long macHnsTime)
	{
		// 32.32 fixed-point seconds since 1900, rounded to milliseconds since 1970
		return 1000L * (macHnsTime >> 32 & 0xffffffffL) + (1000L * (macHnsTime & 0xffffffffL) + 2147483648L >> 32) - 2208988800000L;
	}
}
