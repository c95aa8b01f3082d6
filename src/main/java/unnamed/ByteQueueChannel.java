/*
 * Stands in for a datagram socket by holding byte arrays handed to enqueue and giving them back in
 * arrival order from receive, which blocks until data arrives or the channel closes. Closing drops
 * anything still queued and wakes waiting readers, and send does nothing here.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class ByteQueueChannel extends UdpSocket {
    private volatile boolean closed;

    private final Vector queue = new Vector();

    public ByteQueueChannel( int localPort, int remotePort ) {
        super( localPort, remotePort );
    }

    @Override
    public void close() throws IOException {
        this.shutdownQueue();
    }

    private synchronized void shutdownQueue() {
        this.closed = true;
        this.queue.removeAllElements();
        this.notifyAll();
    }

    /**
     * Waits in 199 ms slices, so an interrupt or a missed notify only delays the next check. It
     * returns null once closed, because shutdownQueue has emptied the queue and enqueue refuses
     * new data after that.
     */
    private synchronized byte[] dequeue() {
        byte[] result = null;

        while ( !this.closed && this.queue.isEmpty() ) {
            try {
                this.wait( 199L );
            } catch ( InterruptedException interrupted ) {
            }
        }

        if ( !this.closed ) {
            result = (byte[]) this.queue.elementAt( 0 );
            this.queue.removeElementAt( 0 );
        }

        return result;
    }

    public synchronized void enqueue( byte[] data ) {
        if ( !this.closed ) {
            if ( data != null ) {
                this.queue.addElement( data );
            }
        }

        this.notifyAll();
    }

    @Override
    public byte[] receive() throws IOException {
        return this.closed ? null : this.dequeue();
    }

    @Override
    public void send( byte[] data, int offset, int length ) throws IOException {
    }
}
