package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Data entry url box ("url "): the location of the media data when it
 * is not in the same file.
 */
public class DataEntryUrlBox extends DataEntryBox
{
    private byte[] data = new byte[0];

    public DataEntryUrlBox() throws InvalidBoxException
    {
        init(null, "url ", null);
    }

    /** @return the location, without its terminating null */
    public byte[] getData()
    {
        return data;
    }

    /** Reads the null-terminated strings of the entry; keeps the one at index. */
    protected long parseStrings(DataInput in, long fileOffset, long bytesRemaining, int index)
        throws IOException, InvalidBoxException
    {
        long bytesRead = super.parse(in, fileOffset, bytesRemaining);

        byte[] content = new byte[(int) (bytesRemaining - bytesRead)];
        in.readFully(content);

        String[] strings = new String(content, "UTF-8").split("\0");
        data = (index < strings.length ? strings[index] : "").getBytes("UTF-8");

        return bytesRemaining;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        return parseStrings(in, fileOffset, bytesRemaining, 0);
    }
}
