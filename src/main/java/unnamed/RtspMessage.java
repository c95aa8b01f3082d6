/*
 * Builds an RTSP request or status message as CRLF-terminated header text with a gap after "CSeq:
 * ". send fills that gap with the sequence number, then writes the text as UTF-8, plain or base64
 * encoded, followed by any body.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class RtspMessage
{
    private StringBuffer text;
    private int cseqPos;
    private byte[] body;
    
    /**
     * Writes a status line with the code and its reason phrase from RtspResponse.
     */
    public RtspMessage(int code)
    {
        this.text = new StringBuffer();
        this.addHeader(new StringBuffer("RTSP/1.0 ").append(code).append(" ").append(RtspResponse.reasonPhrase(code)).toString());
        this.addHeader("CSeq: ");
        // the sequence number is inserted before the line break of the CSeq header
        this.cseqPos = this.text.length() - 2;
    }
    
    public RtspMessage(final String method, final String uri) {
        this.text = new StringBuffer();
        this.addHeader(new StringBuffer(String.valueOf(method)).append(" ").append(uri).append(" RTSP/1.0").toString());
        this.addHeader("CSeq: ");
        // The text ends in "CSeq: \r\n" here, so the position falls just before the CRLF;
        // inserting 7 later gives "CSeq: 7\r\n".
        this.cseqPos = this.text.length() - 2;
        this.addHeader("User-Agent: Example Streaming Player/1.2.8");
    }
    
    public RtspMessage(final String method, final String uri, final String session) {
        this(method, uri);
        if (session != null) {
            this.addHeader(new StringBuffer("Session: ").append(session).toString());
        }
    }
    
    public void addHeader(final String header) {
        if (header != null) {
            this.text.append(header);
            this.endLine();
        }
    }
    
    private final void endLine() {
        this.text.append("\r\n");
    }
    
    /**
     * Changes the text by inserting the number and the blank line that ends the headers. Each
     * message must therefore be sent once, since a second call adds another number and another
     * line.
     */
    public void send(final OutputStream out, final int cseq) throws IOException {
        this.text.insert(this.cseqPos, cseq);
        this.endLine();
        final byte[] octets = Utf8Codec.encodeUtf8(this.text.toString());
        out.write(octets);
        if (this.body != null) {
            out.write(this.body);
        }
        out.flush();
    }
    
    public void sendEncoded(final OutputStream out, final int cseq) throws IOException {
        this.text.insert(this.cseqPos, cseq);
        this.endLine();
        final byte[] buffer = Utf8Codec.encodeUtf8(this.text.toString());
        // Only the header text is base64 encoded; the body follows unencoded.
        final char[] sentence = Base64.encode(buffer.length, buffer);
        byte[] bytes = new byte[sentence.length];
        for (int i = 0; i < sentence.length; ++i) {
            bytes[i] = (byte)sentence[i];
        }
        out.write(bytes);
        if (this.body != null) {
            out.write(this.body);
        }
        out.flush();
    }
}
