package unnamed;

/**
 * The GET request to an ICY (Shoutcast / Icecast) server: an HttpRequest
 * that asks for the stream's metadata to be interleaved with the audio.
 */
public class IcyRequest extends HttpRequest
{
    /**
     * @param httpMethod the HTTP method (GET)
     * @param urlPath the path of the stream on the server
     * @param icyMetadata whether to ask for the interleaved metadata
     */
    public IcyRequest(String httpMethod, String urlPath, boolean icyMetadata)
    {
        super(httpMethod, urlPath);
        if (icyMetadata) addHeader("Icy-MetaData: 1");
    }
}
