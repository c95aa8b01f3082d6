package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * A box of a type the reader does not know: its content is skipped.
 */
public class GenericBox extends FullBox
{
    private long contentSize;

    public long getContentSize()
    {
        return contentSize;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        contentSize = bytesRemaining;

        return 0; // the container skips the content
    }
}
