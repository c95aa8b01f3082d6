/*
 * IOException thrown when a box breaks a size, uniqueness or lookup rule.
 */
package unnamed;

import java.io.IOException;

public class InvalidBoxException extends IOException
{
    public InvalidBoxException()
    {
        super();
    }

    public InvalidBoxException(String message)
    {
        super(message);
    }
}
