package unnamed;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.ProtocolException;

/**
 * The reply of an ICY (Shoutcast / Icecast) server: status line ("ICY 200 OK"
 * or "HTTP/1.x 200 OK") and headers, read up to the blank line; the audio
 * follows on the same stream.
 */
public class IcyResponse
{
    private IOException exception;
    private String contentType;
    private String stationName, stationGenre, stationUrl;
    private int metaInterval;

    public IcyResponse(PushbackInputStream in) throws IOException
    {
        String status = readLine(in);
        String line;
        while ((line = readLine(in)).length() > 0)
        {
            int colon = line.indexOf(':');
            if (colon > 0)
            {
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Content-Type")) contentType = value;
                else if (name.equalsIgnoreCase("icy-name")) stationName = value;
                else if (name.equalsIgnoreCase("icy-genre")) stationGenre = value;
                else if (name.equalsIgnoreCase("icy-url")) stationUrl = value;
                else if (name.equalsIgnoreCase("icy-metaint"))
                {
                    try { metaInterval = Integer.parseInt(value); }
                    catch (NumberFormatException e) {}
                }
            }
        }

        int space = status.indexOf(' ');
        if (!(status.startsWith("ICY ") || status.startsWith("HTTP/1.")) || !status.substring(space + 1).startsWith("200"))
        {
            exception = new ProtocolException("ICY server refused: " + status);
        }
    }

    private static String readLine(PushbackInputStream in) throws IOException
    {
        return RtspResponse.readLine(in, "ICY connection closed");
    }

    /** Why the stream cannot be played (status not 200), else null. */
    public IOException getException() { return exception; }

    public String getContentType() { return contentType; }

    public String getStationName() { return stationName; }

    public String getStationGenre() { return stationGenre; }

    public String getStationUrl() { return stationUrl; }

    /** Bytes of audio between two metadata blocks (icy-metaint), 0 if none. */
    public int getMetaInterval() { return metaInterval; }
}
