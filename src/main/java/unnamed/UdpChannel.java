/*
 * Wraps a unicast or multicast datagram socket as a UdpSocket. receive polls in 100 ms slices so
 * that close takes effect quickly, and copies each accepted packet out of a reused buffer. For
 * unicast it keeps only packets from the remote address and port, learning that port from the
 * first packet while it is still -1. send goes out only to a known remote port and only when
 * sending is allowed.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class UdpChannel extends UdpSocket {
    private DatagramSocket socket;
    private byte[] buffer;
    private DatagramPacket packet;
    private boolean closed;
    private final boolean multicast;
    /**
     * Multicast channels may be created receive-only, while unicast ones can always send.
     */
    private final boolean canSend;

    public UdpChannel( int localPort, int remotePort )
            throws BindException, IOException {
        super( localPort, remotePort );

        DatagramSocket unicastSocket = new DatagramSocket( localPort );
        this.multicast = false;
        this.canSend = true;
        this.setSocket( unicastSocket );
    }

    public UdpChannel( int localPort, int remotePort, InetAddress multicastGroup, boolean allowSend )
            throws IOException {
        super( localPort, remotePort );

        MulticastSocket multicastSocket = new MulticastSocket( localPort );
        multicastSocket.joinGroup( multicastGroup );
        this.multicast = true;
        this.canSend = allowSend;
        this.setSocket( multicastSocket );
    }

    @Override
    public void close() {
        this.closed = true;

        if ( this.socket == null ) {
            return;
        }

        this.socket.close();
        this.socket = null;
    }

    private void setSocket( DatagramSocket value ) {
        this.socket = value;
        // One buffer and one packet are reused for every receive, so receive copies the data out
        // before returning.
        this.buffer = new byte[this.getBufferSize()];
        this.packet = new DatagramPacket( this.buffer, this.getBufferSize() );
        this.closed = false;

        try {
            // The short timeout keeps receive from blocking long after close. Failures to set it,
            // or to grow the receive buffer, are ignored.
            this.socket.setSoTimeout( 100 );
        } catch ( SocketException timeoutError ) {
        }

        try {
            if ( this.socket.getReceiveBufferSize() < this.getBufferSize() ) {
                // Grows the receive buffer to eight buffers' worth when it is smaller than one
                // buffer. Example: a buffer size of 2048 with a 1024-byte socket buffer sets
                // 16384.
                this.socket.setReceiveBufferSize( this.getBufferSize() * 8 );
            }
        } catch ( Throwable sizeError ) {
        }
    }

    @Override
    public byte[] receive() throws IOException {
        if ( this.socket == null ) {
            return null;
        } else {
            int socketErrors = 0;

            while ( !this.closed ) {
                int packetLength;

                try {
                    // Resets the length each time, because receive shrinks it to the size of the
                    // last packet.
                    this.packet.setLength( this.getBufferSize() );
                    this.socket.receive( this.packet );
                } catch ( InterruptedIOException timeout ) {
                    if ( this.closed ) {
                        break;
                    }
                    continue;
                } catch ( SocketException socketError ) {
                    if ( !this.closed ) {
                        // Up to three socket errors are retried and the fourth is thrown. The
                        // count covers the whole call, not only consecutive errors.
                        ++socketErrors;

                        if ( socketErrors > 3 ) {
                            throw socketError;
                        }
                        continue;
                    }
                    break;
                }

                packetLength = this.packet.getLength();

                // Empty packets are skipped.
                if ( packetLength == 0 ) {
                    if ( this.closed ) {
                        break;
                    }
                } else {
                    // A packet that fills the whole buffer may have been truncated, so it is
                    // dropped.
                    if ( packetLength == this.getBufferSize() ) {
                        if ( this.closed ) {
                            break;
                        }
                    } else {
                        if ( !this.multicast ) {
                            // While the port is still unknown, it is taken from the first packet
                            // sent from the remote address. Packets from any other address or port
                            // are then skipped.
                            if ( this.getRemotePort() == -1
                                    && this.packet.getAddress().equals( this.getRemoteAddress() ) ) {
                                this.setRemotePort( this.packet.getPort() );
                            }

                            if ( this.packet.getPort() != this.getRemotePort()
                                    || !this.packet.getAddress()
                                            .equals( this.getRemoteAddress() ) ) {
                                if ( this.closed ) {
                                    break;
                                }
                                continue;
                            }
                        }

                        byte[] result = new byte[packetLength];
                        System.arraycopy( this.packet.getData(), 0, result, 0, packetLength );
                        return result;
                    }
                }
            }

            return null;
        }
    }

    @Override
    public void send( byte[] output, int offset, int length ) throws IOException {
        if ( this.canSend ) {
            if ( this.socket == null ) {
                return;
            }

            // With no given or learned remote port there is nowhere to send, so the data is
            // silently dropped.
            if ( this.getRemotePort() != -1 ) {
                DatagramPacket outgoingPacket = new DatagramPacket( output, offset, length, this.getRemoteAddress(), this.getRemotePort() );
                this.socket.send( outgoingPacket );
            }
        }
    }
}
