/*
 * Checked exception for SDP parsing failures, with or without a message.
 */
package unnamed;

public class SdpParseException extends Exception
{
	public SdpParseException()
	{
	}

	public SdpParseException(String message)
	{
		super(message);
	}
}
