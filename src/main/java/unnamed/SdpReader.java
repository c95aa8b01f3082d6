/*
 * Reads SDP text one line at a time. seekLine moves to a line and records its one-character key,
 * and the read methods then take tokens from that line. A line that did not match the requested
 * key is held, so the next seekLine tests the same line against another key.
 */
package unnamed;

import java.util.StringTokenizer;

public class SdpReader
{
	private StringTokenizer	lines;

	private String			line;

	private StringTokenizer	tokens;

	private char			key;

	private boolean			keyMatched	= true;

	public SdpReader(String text) throws SdpParseException
	{
		lines = new StringTokenizer(text, "\r\n");
	}

	/**
	 * Reads up to the next "=", then replaces tokens with a tokenizer over that text split on "-"
	 * and spaces, so later reads continue inside it. For example, "0-10" returns 0 and leaves
	 * "10". Text starting with "-", or any failure, returns -1.
	 */
	public double readNumber()
	{
		double result = -1;
		try
		{
			String s = tokens.nextToken("=");
			if (s.length() > 0)
			{
				tokens = new StringTokenizer(s, "- ");
				if (s.charAt(0) != '-')
				{
					result = parseNumber(tokens.nextToken());
				}
			}
		}
		catch (Exception x)
		{
		}
		return result;
	}

	public String getLine()
	{
		return line;
	}

	public char getKey()
	{
		return key;
	}

	public boolean hasMoreLines()
	{
		return lines.hasMoreTokens();
	}

	public boolean hasMoreTokens()
	{
		return tokens.hasMoreTokens();
	}

	public double readNumberToken()
	{
		double result = -1;
		try
		{
			result = parseNumber(tokens.nextToken());
		}
		catch (Exception x)
		{
		}
		return result;
	}

	public String nextToken()
	{
		return tokens.nextToken();
	}

	public String readRestOfLine()
	{
		// nextToken("") returns everything left on the line, starting with the delimiter after the
		// previous token, which substring(1) drops.
		return tokens.nextToken("").substring(1);
	}

	/**
	 * "now" gives NaN; empty or unparsable text gives -1.
	 */
	private static double parseNumber(String s)
	{
		double result = -1;
		if (s.length() > 0)
		{
			if (s.equalsIgnoreCase("now"))
			{
				result = Double.NaN;
			}
			else
				try
				{
					result = (new Double(s)).doubleValue();
				}
				catch (Exception x)
				{
				}
		}
		return result;
	}

	/**
	 * A new line is fetched only after the previous call matched; otherwise the held line is
	 * compared again. Example: with "v=0" held after a failed seekLine('o'), seekLine('v') matches
	 * without advancing. At the end of input, key is 0 and tokens is null.
	 */
	public boolean seekLine(char target)
	{
		if (keyMatched)
		{
			tokens = null;
			key = 0;
			if (lines.hasMoreTokens())
			{
				line = lines.nextToken();
				tokens = new StringTokenizer(line, "=,:;/ \"\t\n\r");
				if (tokens.hasMoreTokens())
				{
					String s = tokens.nextToken();
					key = s.charAt(0);
				}
			}
		}
		keyMatched = key == target;
		return keyMatched;
	}

	/**
	 * Uses up consecutive lines with the target key and stops at the first other line, which stays
	 * held for the next seekLine.
	 */
	public void skipUntilKey(char target)
	{
		while (seekLine(target))
		{
		}
	}
}
