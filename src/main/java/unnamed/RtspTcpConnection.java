/*
 * Carries RTSP over one TCP socket, with a background reader thread that sorts incoming traffic.
 * Frames starting with "$" are interleaved packets and go to the ByteQueueChannel registered for
 * their channel number. Everything else is parsed as an RtspResponse and queued in a ResponseQueue
 * for readResponse. connect opens the socket and starts the reader, and close stops it by closing
 * the queue and socket and joining the thread. Writes are synchronized on the output stream, and
 * sendRequest reconnects after a close.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.util.Hashtable;

import netscape.security.PrivilegeManager;

public class RtspTcpConnection implements RtspTransport, Runnable
{
	private final String		host;

	private final int			port;

	private Socket				socket;

	private PushbackInputStream	input;

	private OutputStream		output;

	private final Hashtable		channels				= new Hashtable();

	private ResponseQueue		responses;

	private Thread				readerThread;

	private volatile boolean	closing;

	private volatile boolean	connected;

	public RtspTcpConnection(String host, int port) throws IOException
	{
		try
		{
			// When rtsp.proxyHost is set, it and rtsp.proxyPort replace the target; a port that
			// does not parse is ignored.
			String proxyHost = System.getProperty("rtsp.proxyHost");
			String proxyPort = System.getProperty("rtsp.proxyPort");
			if (proxyHost != null)
			{
				if (proxyPort != null)
				{
					port = Integer.parseInt(proxyPort);
				}
				host = proxyHost;
			}
		}
		catch (NumberFormatException x)
		{
		}
		catch (Exception x)
		{
		}
		// A negative port becomes 554, the default RTSP port.
		if (port < 0)
		{
			port = 554;
		}
		this.host = host;
		this.port = port;
		
		connect();
	}

	/**
	 * Drops the channel registrations, so the reader discards later packets on those channels.
	 */
	public void release()
	{
		channels.clear();
	}

	/**
	 * Close the connection. Pending responses are immediately completed with an
	 * error indicating that the connection has been closed by the client.
	 */
	public synchronized void close() throws IOException
	{
		connected = false;
		if (responses != null)
		{
			responses.close();
		}
		// closing tells the reader loop to exit, and closing the socket unblocks its pending read.
		closing = true;
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException x)
			{
			}
			socket = null;
		}
		// Joins in 49 ms steps until the reader thread ends, retrying through interrupts; the
		// streams are closed only after that, once the reader no longer uses them.
		Thread t = readerThread;
		if (t != null)
		{
			while (t.isAlive())
			{
				try
				{
					t.join(49);
				}
				catch (InterruptedException x)
				{
				}
			}
		}
		if (input != null)
		{
			try
			{
				input.close();
			}
			catch (IOException x)
			{
			}
			input = null;
		}
		if (output != null)
		{
			try
			{
				output.close();
			}
			catch (IOException x)
			{
			}
			output = null;
		}
		responses = null;
	}

	private void connect() throws IOException
	{
		socket = openSocket(host, port);
		input = new PushbackInputStream(new BufferedInputStream(socket.getInputStream(), 512));
		output = socket.getOutputStream();
		// Reads time out after 30 s; the reader treats the resulting InterruptedIOException as a
		// retry, and that retry is how it rechecks closing.
		socket.setSoTimeout(30000);
		responses = new ResponseQueue();
		closing = false;
		readerThread = new Thread(this);
		readerThread.start();
		connected = true;
	}

	private Socket openSocket(String host, int port) throws IOException
	{
		Socket result = null;
		try
		{
			result = new Socket(host, port);
			result.setTcpNoDelay(true);
		}
		catch (IOException x)
		{
			throw x;
		}
		return result;
	}

	/**
	 * Blocks for the next response for up to the queue's default 30 s. A response that closes the
	 * connection tears it down before its own error, if any, is thrown.
	 */
	public RtspResponse readResponse() throws IOException
	{
		RtspResponse result = responses.nextResponse();
		if (result.closesConnection())
		{
			close();
		}
		IOException x = result.getError();
		if (x != null)
		{
			throw x;
		}
		return result;
	}

	public void run()
	{
		try
		{
			if (Platform.isNetscape())
			{
				try
				{
					PrivilegeManager.enablePrivilege("TerminalEmulator");
				}
				catch (Throwable x)
				{

				}
			}
			do
			{
				if (closing)
				{
					break;
				}
				int firstByte = -1;
				try
				{
					firstByte = input.read();
				}
				catch (InterruptedIOException x)
				{

					continue;
				}
				if (firstByte < 0)
				{
					break;
				}
				if (firstByte == '$')
				{
					// Interleaved frame: a channel byte, a 16-bit big-endian length, then that
					// many payload bytes. Example: length bytes 0x01 0x2C give 300. A frame for an
					// unregistered channel is read and dropped.
					int channel = input.read();
					int length1 = input.read();
					int length0 = input.read();
					if (channel < 0 || length1 < 0 || length0 < 0)
					{
						break;
					}
					int length = (length1 << 8) + length0;
					if (length > 0)
					{
						byte[] buffer = new byte[length];
						int totalBytesRead = 0;
						while (totalBytesRead < length)
						{
							int bytesRead = input.read(buffer, totalBytesRead, length - totalBytesRead);
							if (bytesRead < 0)
							{
								throw new EOFException();
							}
							totalBytesRead += bytesRead;
						}
						ByteQueueChannel dst = (ByteQueueChannel) channels.get(new Integer(channel));
						if (dst != null)
						{
							dst.enqueue(buffer);
						}
					}
					continue;
				}
				// Any other first byte is pushed back so RtspResponse can parse the message from
				// its start.
				input.unread(firstByte);
				RtspResponse response = new RtspResponse(input);
				if (response.isResponse())
				{
					responses.addResponse(response);
				}
				else
				{
					// A message that is not a response is answered with status 501, reusing its
					// CSeq.
					write(new RtspMessage(501), response.getCseq());
				}
			}
			while (true);
		}
		catch (IOException x)
		{
			responses.addError(x);
			if (!closing && false)
			{
				System.out.println(hashCode() + " RtspSocketTcp thread caught " + x);
			}
		}
		catch (Exception x)
		{
			responses.addError(new EOFException(x.toString()));
			if (!closing && false)
			{
				System.out.println(hashCode() + " RtspSocketTcp thread caught " + x);
			}
		}
		// Every exit path ends with an EOFException in the queue, so a waiting reader wakes with
		// an error; it is ignored if the queue is already closed.
		responses.addError(new EOFException());
	}

	public void sendRequest(RtspMessage request, int cseq) throws IOException
	{
		// Double-checked reconnect: after close, a new socket, queue and reader thread are created
		// before the write.
		if (!connected)
		{
			synchronized (this)
			{
				if (!connected)
				{
					connect();
				}
			}
		}
		write(request, cseq);
	}

	private void write(RtspMessage request, int cseq) throws IOException
	{
		synchronized (output)
		{
			request.send(output, cseq);
		}
	}

	public void sendInterleaved(UdpSocket[] channelPair, int tcpChannel0, int tcpChannel1) throws IOException
	{
		// The reader routes frames on tcpChannel0 to channelPair[0] and on tcpChannel1 to
		// channelPair[1], casting them to ByteQueueChannel.
		channels.put(new Integer(tcpChannel0), channelPair[0]);
		channels.put(new Integer(tcpChannel1), channelPair[1]);
	}

	public boolean isBroken() throws IOException
	{
		return false;
	}
}
