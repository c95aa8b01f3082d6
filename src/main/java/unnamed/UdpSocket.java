package unnamed;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Base class for the UDP and TCP sockets used to send and receive data.
 */
public abstract class UdpSocket {
    /**
     * -1 means no remote port yet; setRemotePort fills it only while unset, but connect always
     * overwrites it.
     */
    private int remotePort = -1;
    private int localPort;
    private int bufferSize;

    /**
     * Stays null until connect succeeds.
     */
    private InetAddress remoteAddress;

    /**
     * A new instance of the UdpSocket class
     *
     * @param port       the port to be associated with the new UdpSocket
     * @param bufferSize the buffer size to be associated with the new UdpSocket
     */
    public UdpSocket(int port, int bufferSize) {
        localPort = port;
        this.bufferSize = bufferSize;
    }

    /**
     * Closes the connection
     *
     * @throws IOException if io error occurs
     */
    public abstract void close() throws IOException;

    /**
     * Constructs a new UdpSocket instance
     *
     * @param type       the connection type
     * @param port       the port to be associated with the new UdpSocket
     * @param bufferSize the buffer size to be associated with the new UdpSocket
     * @return a new UdpSocket instance
     * @throws BindException if the port is in use by other application
     * @throws IOException   if an I/O error occurs
     */
    public static UdpSocket create(int type, int port, int bufferSize)
            throws BindException, IOException {
        // Type 0 gives a UDP channel and type 1 a TCP server channel; any other type returns null
        // rather than throwing, so callers must check.
        switch (type) {
            case 0:
                return new UdpChannel(port, bufferSize);

            case 1:
                return new TcpServerChannel(port, bufferSize);

            default:
                return null;
        }
    }

    /**
     * Sets the remote port associated with 'this' socket if it is still unset (-1)
     *
     * @param port the remote port to be used
     */
    public void setRemotePort(int port) {
        // The first port set wins, and later calls are ignored unless connect replaces the value.
        if (remotePort == -1)
            remotePort = port;
    }

    /**
     * Returns the local port associated with 'this' socket
     *
     * @return the local port associated with 'this' socket
     */
    public int getLocalPort() {
        return localPort;
    }

    /**
     * Returns the buffer size associated with 'this' socket
     *
     * @return the buffer size associated with 'this' socket
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns the remote port associated with 'this' socket
     *
     * @return the remote port associated with 'this' socket
     */
    public int getRemotePort() {
        return remotePort;
    }

    /**
     * Returns the remote address associated with 'this' socket
     *
     * @return the remote address associated with 'this' socket
     */
    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * Returns whether a remote address is set for 'this' socket
     *
     * @return whether a remote address is set for 'this' socket
     */
    public boolean isConnected() {
        // Depends only on the address, so a remote port may already be set while this still
        // returns false.
        return (remoteAddress != null);
    }

    /**
     * Receives data from the socket
     *
     * @return the received data
     * @throws IOException if an I/O error occurs
     */
    public abstract byte[] receive() throws IOException;

    /**
     * Sends the data though the socket
     *
     * @param buffer the specified byte buffer
     * @param offset start position
     * @param length data length
     * @throws IOException if an I/O error occurs
     */
    public abstract void send(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Establishes a connection to the specified remote address and port
     *
     * @param address specified remote address to be associated with the current socket
     * @param port    port to be associated with the current socket
     * @throws SocketException if the remote address is already set to another host
     */
    public void connect(InetAddress address, int port) throws SocketException {
        // Reconnecting to the same address is allowed and only a different host is rejected; the
        // check runs before any field changes, so a rejected call leaves the state intact.
        if (remoteAddress != null && !remoteAddress.equals(address))
            throw new SocketException("Remote address " + address.toString() + " already set to another host "
                    + remoteAddress.toString());

        // A port mismatch is only printed, not rejected; the new port still replaces the old one
        // below.
        if (remotePort != -1 && remotePort != port)
            System.out.println("Remote port " + port + " already set to another number " + remotePort);

        remoteAddress = address;
        remotePort = port;
    }
}
