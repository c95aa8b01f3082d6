/*
 * Replaces a datagram socket with one TCP connection. The constructor binds a server socket on the
 * local port and starts a thread that accepts a single client. After that, receive and send
 * exchange frames made of a 2-byte big-endian length followed by that many bytes. Until a client
 * arrives, receive returns null and send does nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class TcpServerChannel extends UdpSocket
        implements Runnable {
    private ServerSocket serverSocket;
    private boolean listening;
    private Socket clientSocket;
    private InputStream input;
    private OutputStream output;
    /**
     * Two-byte length buffers, one per direction, reused for every frame.
     */
    private byte[] lengthIn;
    private byte[] lengthOut;

    public TcpServerChannel( int localPort, int remotePort )
            throws BindException, IOException {
        super( localPort, remotePort );
        this.lengthIn = new byte[2];
        this.lengthOut = new byte[2];
        this.serverSocket = new ServerSocket( this.getLocalPort() );
        new Thread( this ).start();
    }

    @Override
    public void close() throws IOException {
        // While the listener still owns the server socket, closing only clears the listening flag.
        // The accept loop notices within a second, closes the server socket and drops any client
        // accepted too late. Once connected, close shuts the streams and the client socket.
        if ( this.serverSocket != null ) {
            this.stopListening();
        } else if ( this.clientSocket == null ) {
        } else {
            this.input.close();
            this.input = null;
            this.output.close();
            this.output = null;
            this.clientSocket.close();
            this.clientSocket = null;
        }
    }

    @Override
    public byte[] receive() throws IOException {
        if ( this.input == null ) {
            return null;
        } else if ( !this.readLength() ) {
            return null;
        } else {
            // Example: length bytes 0x01 0x2C give 300. The & 255 masks undo sign extension for
            // bytes above 127.
            int remainingLength = ( this.lengthIn[0] & 255 ) << 8 | this.lengthIn[1]
                    & 255;
            byte[] result = new byte[remainingLength];

            while ( remainingLength > 0 ) {
                // Returns null instead of a partial frame on end of stream, or if close cleared
                // input in the meantime.
                if ( this.input == null ) {
                    return null;
                }

                int bytesRead = this.input.read( result, result.length
                        - remainingLength, remainingLength );

                if ( bytesRead == -1 ) {
                    return null;
                }

                remainingLength -= bytesRead;
            }

            return result;
        }
    }

    @Override
    public void run() {
        this.listening = true;

        try {
            // A one-second accept timeout lets the loop recheck listening. Timeouts and other
            // accept errors just retry.
            this.serverSocket.setSoTimeout( 1000 );
        } catch ( SocketException timeoutError ) {
        }

        while ( this.listening && this.clientSocket == null ) {
            try {
                this.clientSocket = this.serverSocket.accept();
            } catch ( InterruptedIOException timeout ) {
            } catch ( IOException socketError ) {
            }
        }

        try {
            this.serverSocket.close();
            this.serverSocket = null;
        } catch ( IOException closeError ) {
        }

        if ( this.clientSocket != null ) {
            try {
                if ( !this.listening ) {
                    this.clientSocket.close();
                    this.clientSocket = null;
                } else {
                    // Passes the client's address and port to connect before exposing its streams,
                    // so receive and send only start working after this point.
                    this.connect( this.clientSocket.getInetAddress(), this.clientSocket.getPort() );
                    this.input = this.clientSocket.getInputStream();
                    this.output = this.clientSocket.getOutputStream();
                }
            } catch ( IOException handshakeError ) {
            }
        }
    }

    @Override
    public void send( byte[] output, int offset, int length ) throws IOException {
        if ( this.output == null ) {
            return;
        }

        // Example: a length of 300 is written as 0x01, 0x2C, followed by the payload.
        this.lengthOut[0] = (byte) ( length >>> 8 & 255 );
        this.lengthOut[1] = (byte) ( length & 255 );
        this.output.write( this.lengthOut, 0, 2 );
        this.output.write( output, offset, length );
    }

    public void stopListening() {
        this.listening = false;
    }

    /**
     * Loops because read may return a single byte at a time, and returns false on end of stream.
     */
    private boolean readLength() throws IOException {
        int count = 0;

        while ( count < 2 ) {
            int bytesRead = this.input.read( this.lengthIn, count, 2 - count );

            if ( bytesRead == -1 ) {
                return false;
            }

            count += bytesRead;
        }

        return true;
    }
}
