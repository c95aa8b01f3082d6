/*
 * Carries RTSP over two HTTP connections that share a generated tunnel id: a GET whose response
 * stream delivers server replies and interleaved media, and a POST whose body carries outgoing
 * requests. The constructor chooses a proxy from system properties, then connect opens the GET
 * side, reads the handshake, starts a worker thread running run, and opens the POST side. The
 * worker splits the GET stream into '$'-framed payloads, routed to ByteQueueChannel objects
 * registered through sendInterleaved, and into RTSP responses handed to the dispatcher, where
 * readResponse takes them. close tears both sides down, and sendRequest reconnects lazily.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public class RtspHttpTunnel implements RtspTransport, Runnable {
    /**
     * The origin server as given, with the port defaulting to 80. buildUrl uses these in absolute
     * URLs when a proxy is in use.
     */
    private final String host;
    private final int port;
    private final String path;

    /**
     * Where sockets actually connect: the proxy when one applies, otherwise the origin.
     */
    private final String targetHost;
    private final int targetPort;
    private final boolean useProxy;
    /**
     * Host name taken from the handshake. When there is no proxy the POST side connects to it, and
     * when there is a proxy it becomes the host in the POST URL.
     */
    private String sessionCookie;
    private Socket controlSocket;
    /**
     * Wrapped in a pushback stream so the worker can read one byte to tell a '$' frame from a text
     * message, then push it back.
     */
    private PushbackInputStream controlInput;
    private OutputStream controlOutput;
    private Socket dataSocket;
    private PushbackInputStream dataInput;
    private OutputStream dataOutput;
    /**
     * Maps Integer channel ids to the ByteQueueChannel that receives that channel's interleaved
     * payloads. sendInterleaved fills it and release empties it.
     */
    private final Hashtable channels = new Hashtable();
    private ResponseQueue dispatcher;
    private Thread worker;
    /**
     * closing stops the worker loop. connected means both halves are up, and it gates the lazy
     * reconnect in sendRequest.
     */
    private volatile boolean closing;
    private volatile boolean connected;

    /**
     * Shared by all instances and created once in the static block; generateTunnelId reads its
     * fields.
     */
    private static Calendar calendar;

    private static Random random;
    /**
     * The 22-character id sent as the session cookie on both the GET and the POST.
     */
    private String tunnelId;

    public RtspHttpTunnel( String host, int port, String path )
            throws IOException {
        // Starts from a direct connection, and a negative port means the HTTP default 80.
        String useHost = host;
        int usePort = port < 0 ? 80 : port;
        boolean useProxy = false;

        this.host = host;
        this.port = usePort;
        this.path = path;

        // Looks for a proxy in this order: proxyHost; then http.proxyHost, with a bypass list
        // split on '|', or the alternate list split on ';' when that one is absent; then the last
        // http= entry of the plugin proxy list, with its own ','-separated bypass list.
        try {
            String proxyHost = System.getProperty( "proxyHost" );
            String proxyPort = System.getProperty( "proxyPort" );
            String nonProxyHosts = System.getProperty( "nonProxyHosts" );
            String bypassSeparators = "|";

            if ( proxyHost == null ) {
                proxyHost = System.getProperty( "http.proxyHost" );
                proxyPort = System.getProperty( "http.proxyPort" );
                nonProxyHosts = System.getProperty( "http.nonProxyHosts" );
                bypassSeparators = "|";

                if ( nonProxyHosts == null ) {
                    nonProxyHosts = System.getProperty( "com.ms.net.proxyBypassList" );
                    bypassSeparators = ";";
                }

                if ( proxyHost == null ) {
                    String proxyList = System.getProperty( "javaplugin.proxy.config.list" );

                    if ( proxyList != null ) {
                        StringTokenizer tokenizer = new StringTokenizer( proxyList, ", \t\n\r\f" );

                        while ( tokenizer.hasMoreTokens() ) {
                            String item = tokenizer.nextToken();

                            if ( item.length() > 5 && item.toLowerCase().startsWith( "http=" ) ) {
                                // Example: "http=gw:3128" leaves "gw:3128", which splits at the
                                // last colon into host "gw" and port "3128". An entry without a
                                // colon sets no port, so the origin port is kept.
                                item = item.substring( 5 );

                                int lastColon = item.lastIndexOf( ':' );

                                if ( lastColon < 0 ) {
                                    proxyHost = item;
                                    proxyPort = null;
                                } else {
                                    proxyHost = item.substring( 0, lastColon );
                                    proxyPort = item.length() > lastColon
                                            ? item.substring( lastColon + 1 )
                                            : null;
                                }
                            }
                        }

                        nonProxyHosts = System.getProperty( "javaplugin.proxy.config.bypass" );
                        bypassSeparators = ",";
                    }
                }
            }

            // A proxy applies only when the bypass list does not match the origin host. A port
            // that fails to parse throws into the catch, which leaves the direct connection in
            // place.
            if ( proxyHost != null
                    && ( ( !this.isProxyBypassed( host,
                            nonProxyHosts,
                            bypassSeparators ) ) ) ) {
                if ( proxyPort != null ) {
                    usePort = Integer.parseInt( proxyPort );
                }

                useHost = proxyHost;
                useProxy = true;
            }
        } catch ( Exception exception ) {
            // Ignore proxy configuration errors.
        }

        this.targetHost = useHost;
        this.targetPort = usePort;
        this.useProxy = useProxy;

        // Connects at once, so a failed connection or handshake surfaces as an IOException from
        // the constructor.
        this.connect();
    }

    @Override
    public void release() {
        // Drops every channel registration. After that the worker reads interleaved payloads and
        // discards them.
        this.channels.clear();
    }

    @Override
    public synchronized void close() throws IOException {
        // The order matters. connected goes false first so sendRequest will reconnect, the
        // dispatcher is closed for readers, closing is set, and the control socket is closed so
        // that a worker blocked in read fails and then sees closing.
        this.connected = false;

        if ( this.dispatcher != null ) {
            this.dispatcher.close();
        }

        this.closing = true;

        if ( this.controlSocket != null ) {
            try {
                this.controlSocket.close();
            } catch ( IOException suppressed ) {
            }
            this.controlSocket = null;
        }

        // Waits in 49 ms steps until the worker has ended before closing its streams. Because of
        // this wait, close must not run on the worker thread itself.
        Thread workerThread = this.worker;

        if ( workerThread != null ) {
            while ( workerThread.isAlive() ) {
                try {
                    workerThread.join( 49L );
                } catch ( InterruptedException interrupted ) {
                }
            }
        }

        if ( this.controlInput != null ) {
            try {
                this.controlInput.close();
            } catch ( IOException suppressed ) {
            }
            this.controlInput = null;
        }

        if ( this.controlOutput != null ) {
            try {
                this.controlOutput.close();
            } catch ( IOException suppressed ) {
            }
            this.controlOutput = null;
        }

        if ( this.dataSocket != null ) {
            try {
                this.dataSocket.close();
            } catch ( IOException suppressed ) {
            }
            this.dataSocket = null;
        }

        if ( this.dataInput != null ) {
            try {
                this.dataInput.close();
            } catch ( IOException suppressed ) {
            }
            this.dataInput = null;
        }

        if ( this.dataOutput != null ) {
            try {
                this.dataOutput.close();
            } catch ( IOException suppressed ) {
            }
            this.dataOutput = null;
        }

        this.dispatcher = null;
    }

    private void connect() throws IOException {
        this.controlSocket = this.createSocket( this.targetHost, this.targetPort );
        this.controlInput = new PushbackInputStream( new BufferedInputStream( this.controlSocket.getInputStream(), 512 ) );
        this.controlOutput = this.controlSocket.getOutputStream();
        // The 30 s read timeout makes the worker's read throw InterruptedIOException from time to
        // time, and run treats that as a retry.
        this.controlSocket.setSoTimeout( 30000 );
        this.dispatcher = new ResponseQueue();
        // The id must exist before the GET goes out, since both requests carry it.
        this.tunnelId = this.generateTunnelId();

        HttpRequest request = new HttpRequest( "GET", this.buildUrl( null ), this.tunnelId );
        request.addHeader( "Accept: application/x-rtsp-tunnelled" );
        request.addHeader( "Pragma: no-cache" );
        request.addHeader( "Cache-Control: no-cache" );
        request.writeTo( this.controlOutput );

        // Reads the HTTP reply to the GET, expecting the tunnelled content type. On failure the
        // whole tunnel is closed and the error rethrown.
        TunnelHandshake handshake = new TunnelHandshake( this.controlInput, "application/x-rtsp-tunnelled" );
        IOException handshakeError = handshake.getError();

        if ( handshakeError != null ) {
            this.close();
            throw handshakeError;
        }

        this.sessionCookie = handshake.getServerHost();
        // closing must be false before the worker starts, or its loop would exit at once. The
        // worker starts before the POST is opened, and a POST failure closes the whole tunnel.
        this.closing = false;
        this.worker = new Thread( this );
        this.worker.start();

        try {
            this.openDataConnection();
        } catch ( IOException dataError ) {
            this.close();
            throw dataError;
        }
        // Set only after both halves are open, so a failed attempt leaves sendRequest free to try
        // again.
        this.connected = true;
    }

    private void openDataConnection() throws IOException {
        // Without a proxy it connects straight to the host named by the handshake, when there is
        // one; otherwise it uses the same target as the GET.
        String targetHost = this.sessionCookie != null && !this.useProxy
                ? this.sessionCookie
                : this.targetHost;
        this.dataSocket = this.createSocket( targetHost, this.targetPort );
        this.dataInput = new PushbackInputStream( new BufferedInputStream( this.dataSocket.getInputStream(), 512 ) );
        this.dataOutput = this.dataSocket.getOutputStream();
        this.dataSocket.setSoTimeout( 30000 );

        HttpRequest request = new HttpRequest( "POST", this.buildUrl( this.sessionCookie ), this.tunnelId );
        request.addHeader( "Content-Type: application/x-rtsp-tunnelled" );
        request.addHeader( "Pragma: no-cache" );
        request.addHeader( "Cache-Control: no-cache" );
        request.addHeader( "Content-Length: 32767" );
        request.addHeader( "Expires: Sun, 9 Jan 1972 00:00:00 GMT" );
        request.writeTo( this.dataOutput );
    }

    /**
     * Builds 22 characters, each through toBase64Char. Ten come from randomBelow(62), eight from
     * calendar fields, and four from the first four local address bytes plus small offsets.
     */
    private String generateTunnelId() {
        StringBuffer id = new StringBuffer( 22 );
        byte[] localAddress = this.controlSocket.getLocalAddress().getAddress();

        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( calendar.get( 14 ) / 16 ) );
        id.append( this.toBase64Char( calendar.get( 5 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( localAddress[3] + 3 ) );
        id.append( this.toBase64Char( calendar.get( 7 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( calendar.get( 11 ) ) );
        id.append( this.toBase64Char( localAddress[0] + 22 ) );
        id.append( this.toBase64Char( calendar.get( 12 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( calendar.get( 2 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( calendar.get( 13 ) ) );
        id.append( this.toBase64Char( localAddress[2] + 15 ) );
        id.append( this.toBase64Char( calendar.get( 1 ) & 63 ) );
        id.append( this.toBase64Char( localAddress[1] + 63 ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );
        id.append( this.toBase64Char( randomBelow( 62 ) ) );

        return id.toString();
    }

    /**
     * Compares dot-separated labels from the right. In a pattern, a leading '*' is stripped from
     * labels longer than one character, and a lone "*" as the leftmost label matches any remaining
     * host labels. Example: host a.b.com matches *.b.com and a.b.com but not b.com, because a
     * pattern must cover the whole host unless it starts with "*". A pattern with more labels than
     * the host never matches, and a null list bypasses nothing.
     */
    public boolean isProxyBypassed( String host, String bypassList, String separators ) {
        boolean bypassed = false;

        if ( bypassList != null ) {
            Vector hostParts = new Vector();
            StringTokenizer hostTokenizer = new StringTokenizer( host, "." );

            while ( hostTokenizer.hasMoreTokens() ) {
                hostParts.addElement( hostTokenizer.nextToken() );
            }

            StringTokenizer listTokenizer = new StringTokenizer( bypassList, separators );

            while ( listTokenizer.hasMoreTokens() && !bypassed ) {
                Vector pattern = new Vector();
                StringTokenizer patternTokenizer = new StringTokenizer( listTokenizer.nextToken(), "." );

                while ( patternTokenizer.hasMoreTokens() ) {
                    String token = patternTokenizer.nextToken().trim();

                    if ( token.length() > 1 && token.charAt( 0 ) == '*' ) {
                        token = token.substring( 1 );
                    }

                    pattern.addElement( token );
                }

                int hostLength = hostParts.size();
                int patternLength = pattern.size();

                if ( patternLength <= hostLength ) {
                    int patternIndex = patternLength - 1;
                    int hostIndex = hostLength - 1;

                    while ( patternIndex >= 0 ) {
                        String patternPart = (String) pattern.elementAt( patternIndex );

                        if ( patternPart.equalsIgnoreCase( (String) hostParts.elementAt( hostIndex ) )
                                || patternIndex == 0 && patternPart.equalsIgnoreCase( "*" ) ) {
                            if ( patternIndex == 0 && ( hostIndex == 0 || patternPart.equalsIgnoreCase( "*" ) ) ) {
                                bypassed = true;
                            }

                            --patternIndex;
                            --hostIndex;
                        } else {
                            break;
                        }
                    }
                }
            }

            return bypassed;
        } else {
            return bypassed;
        }
    }

    public String buildUrl( String overrideHost ) {
        String result = "";
        String targetHost = overrideHost != null
                ? overrideHost
                : this.host;

        if ( !this.useProxy ) {
            result = this.path;
        } else if ( this.port == 80 ) {
            result = new StringBuffer( "http://" ).append( targetHost )
                    .append( this.path )
                    .toString();
        } else {
            result = new StringBuffer( "http://" ).append( targetHost )
                    .append( ":" )
                    .append( this.port )
                    .append( this.path )
                    .toString();
        }

        return result;
    }

    /**
     * Maps the low 6 bits of value to an alphanumeric character: 0-9 to '0'-'9', 10-35 to 'A'-'Z'
     * and 36-61 to 'a'-'z', with 62 and 63 folded to 61. Example: 300 truncates to byte 44, giving
     * 61+44 = 105, which is 'i'; -1 masks to 63, is clamped to 61 and becomes 'z'.
     */
    private char toBase64Char( int value ) {
        byte b = (byte) value;
        char base64Char = 65;

        b = (byte) ( b & 63 );

        if ( b > 61 ) {
            b = 61;
        }

        if ( b <= 9 ) {
            base64Char = (char) ( 48 + b );
        } else if ( b <= 35 ) {
            base64Char = (char) ( 55 + b );
        } else if ( b <= 61 ) {
            base64Char = (char) ( 61 + b );
        }

        return base64Char;
    }

    private Socket createSocket( String hostName, int portNumber ) throws IOException {
        Object failure = null;

        try {
            Socket socket = new Socket( hostName, portNumber );
            // Turns on TCP_NODELAY so small writes are sent without being held back.
            socket.setTcpNoDelay( true );
            return socket;
        } catch ( IOException socketError ) {
            throw socketError;
        }
    }

    /**
     * Takes the next response from the dispatcher. A response that closes the connection shuts the
     * tunnel first, so the next sendRequest reconnects. A response carrying an error is rethrown
     * as that exception.
     */
    public RtspResponse readResponse() throws IOException {
        RtspResponse response = this.dispatcher.nextResponse();

        if ( response.closesConnection() ) {
            this.close();
        }

        IOException responseError = response.getError();

        if ( responseError != null ) {
            throw responseError;
        } else {
            return response;
        }
    }

    /**
     * nextFloat lies in [0, 1), so the result runs from 0 to size-1; for 62 that is 0..61.
     */
    private static final int randomBelow( int size ) {
        return (int) ( random.nextFloat() * size );
    }

    @Override
    public void run() {
        try {
            // Asks the browser privilege manager for extra rights on that platform. Any failure is
            // ignored and reading goes on.
            if ( Platform.isNetscape() ) {
                try {
                    PrivilegeManager.enablePrivilege( "TerminalEmulator" );
                } catch ( Throwable privilegeError ) {
                }
            }

            while ( !this.closing ) {
                int nextByte;

                try {
                    // A read timeout only means no data yet, so the loop checks closing again and
                    // reads on.
                    nextByte = this.controlInput.read();
                } catch ( InterruptedIOException interruptedException ) {
                    continue;
                }

                // End of stream ends the loop normally.
                if ( nextByte < 0 ) {
                    break;
                }

                // '$' starts an interleaved frame: channel id, 16-bit length, payload
                if ( nextByte == 36 ) {
                    // The length is big-endian: hi 0x01 and lo 0x2C give 300. End of stream inside
                    // these three header bytes ends the loop, while end of stream inside the
                    // payload throws.
                    int channelId = this.controlInput.read();
                    int hi = this.controlInput.read();
                    int lo = this.controlInput.read();

                    if ( channelId >= 0 && hi >= 0 && lo >= 0 ) {
                        int dataLength = ( hi << 8 ) + lo;

                        if ( dataLength > 0 ) {
                            byte[] payload = new byte[dataLength];
                            int bytesRead = 0;
                            int chunkRead;

                            while ( bytesRead < dataLength ) {
                                chunkRead = this.controlInput.read( payload, bytesRead, dataLength - bytesRead );

                                if ( chunkRead < 0 ) {
                                    throw new EOFException();
                                }

                                bytesRead += chunkRead;
                            }

                            // The cast requires every registered target to be a ByteQueueChannel.
                            // Any other type throws ClassCastException, which the generic handler
                            // turns into an EOFException for readers. Payloads for unregistered
                            // channels, and zero-length frames, are dropped.
                            ByteQueueChannel target = (ByteQueueChannel) channels.get( new Integer( channelId ) );

                            if ( target != null ) {
                                target.enqueue( payload );
                            }
                        }
                    } else {
                        break;
                    }
                } else {
                    // Any other byte starts a text message. It is pushed back so that RtspResponse
                    // parses from the first character.
                    this.controlInput.unread( nextByte );
                    RtspResponse response = new RtspResponse( this.controlInput );

                    if ( response.isResponse() ) {
                        this.dispatcher.addResponse( response );
                    } else {
                        // A message that is not a response is answered with status 501 on the POST
                        // side, passing its CSeq as the second argument.
                        RtspMessage badRequest = new RtspMessage( 501 );
                        this.writeRequest( badRequest, response.getCseq() );
                    }
                }
            }
        } catch ( IOException failure ) {
            this.dispatcher.addError( failure );

            if ( 0 != 0 ) {
                System.out.println( new StringBuffer( String.valueOf( this.hashCode() ) )
                        .append( " RtspSocketHttp thread caught " )
                        .append( failure )
                        .toString() );
            }
        } catch ( Exception failure ) {
            this.dispatcher.addError( new EOFException( failure.toString() ) );

            if ( 0 != 0 ) {
                System.out.println( new StringBuffer( String.valueOf( this.hashCode() ) )
                        .append( " RtspSocketHttp thread caught " )
                        .append( failure )
                        .toString() );
            }
        }

        // After the loop ends or a failure is recorded, an end-of-stream error is queued, so
        // readers of the dispatcher get an error after any earlier result.
        this.dispatcher.addError( new EOFException() );
    }

    /**
     * This is a double-checked reconnect. connected is volatile, so the unlocked test skips the
     * lock on the normal path, and the second test inside the lock stops two threads from both
     * reconnecting.
     */
    public void sendRequest( RtspMessage message, int protocol ) throws IOException {
        if ( !this.connected ) {
            synchronized ( this ) {
                if ( !this.connected ) {
                    this.connect();
                }
            }
        }

        this.writeRequest( message, protocol );
    }

    private void writeRequest( RtspMessage message, int protocol ) throws IOException {
        // Locks the POST stream so that a caller's request and a 501 reply from the worker cannot
        // interleave their bytes.
        synchronized ( this.dataOutput ) {
            message.sendEncoded( this.dataOutput, protocol );
        }
    }

    @Override
    public void sendInterleaved( UdpSocket[] targets, int channel0, int channel1 ) throws IOException {
        // Only registers the two targets for incoming frames on the given channel ids and sends
        // nothing. targets needs at least two entries, and the worker expects ByteQueueChannel
        // instances.
        Integer channelKey0 = new Integer( channel0 );
        this.channels.put( channelKey0, targets[0] );
        Integer channelKey1 = new Integer( channel1 );
        this.channels.put( channelKey1, targets[1] );
    }

    @Override
    public boolean isBroken() throws IOException {
        this.close();
        return true;
    }

    static {
        // Shared by all instances, and SecureRandom supplies the random characters of tunnel ids.
        calendar = Calendar.getInstance();
        random = new SecureRandom();
    }
}
