/*
 * The link RtspClient uses to send numbered RTSP requests, read their responses and send
 * interleaved media, with separate close and release steps.
 */
package unnamed;

import java.io.IOException;

public interface RtspTransport
{
   public abstract void release();
   
   public abstract void close() throws IOException;
   
   public abstract RtspResponse readResponse() throws IOException;
   
   public abstract void sendRequest(final RtspMessage msg, final int cseq) throws IOException;
   
   public abstract void sendInterleaved(final UdpSocket[] udpSocket, final int streamNumber, final int payloadSize) throws IOException;
   
   public abstract boolean isBroken() throws IOException;
}
