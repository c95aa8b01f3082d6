package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds an HTTP/1.0 request head one line at a time, each line followed by CR/LF.
 */
public class HttpRequest
{
    /*
     * Instance variables
     */
    private StringBuffer header;
    private byte[] body;


    /* ========================== HttpRequest ================================ */
    /**
     * Creates a new HttpRequest
     *
     * @param httpMethod the HTTP method for this request (e.g. GET or POST)
     * @param urlPath the HTTP URL path for this request (e.g. http://x.y.z)
     */
    public HttpRequest(String httpMethod, String urlPath)
    {
        header = new StringBuffer(256);

        // urlPath is a bare path for direct connections and an absolute URL through a proxy (see
        // RtspHttpTunnel.buildUrl).
        addHeader(httpMethod + " " + urlPath + " HTTP/1.0");
        addUserAgent();
    }

    /**
     * Creates a new HttpRequest and adds an x-sessioncookie to the header
     *
     * @param httpMethod the HTTP method for this request (e.g. GET or POST)
     * @param urlPath the HTTP URL path for this request (e.g. http://x.y.z)
     * @param cookieString the value of the x-sessioncookie string used
     * to identify this tunnel (i.e. associate the two HTTP tunnels)
     */
    public HttpRequest(String httpMethod, String urlPath,
            String cookieString)
    {
        this(httpMethod,urlPath);
        // The tunnel sends the same cookie on its GET and its POST, so the server can pair the two
        // connections.
        if (cookieString!=null) addHeader("x-sessioncookie: " + cookieString);
    }


    /* ========================== addUserAgent =========================== */
    /**
     * Adds the User-Agent header
     */
    private final void addUserAgent()
    {
        addHeader("User-Agent: " + "Example-MPEG4 (tkver=1.2.8;os=" +
                System.getProperty("os.name") + ")");
    }


    /* ========================== addHeader =========================== */
    /**
     * Adds a header to this HttpRequest
     *
     * @param strHeader the string containing the http header
     */
    public void addHeader(String strHeader)
    {
        // only add non-null headers
        if (strHeader != null)
        {
            header.append(strHeader);
            appendLineEnd();
        }
    }

    /* =========================== appendLineEnd =========================== */
    /**
     * Appends the CR/LF for the end of line
     */
    private final void appendLineEnd()
    {
        // writeTo also appends here, so every call to it adds one more blank line to the stored
        // header.
        header.append("\r\n");
    }


    /* =========================== writeTo =========================== */
    /**
     * Writes this HttpRequest's header and body to the supplied OutputStream
     *
     * @param os the OutputStream to write to
     */
    public void writeTo(OutputStream os) throws IOException
    {
        // terminate the headers with a blank line
        appendLineEnd();

        // send the HTTP request to the server
        os.write(header.toString().getBytes("ISO-8859-1"));

        // write the body
        if (body != null)
        {
            // The header above goes out as ISO-8859-1, so characters outside Latin-1 are not kept.
            // The body is written as raw bytes.
            os.write(body);
        }

        os.flush();
    }
}
