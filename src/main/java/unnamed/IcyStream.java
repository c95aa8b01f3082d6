/*
 * Exposes an ICY audio source as a service with one audio track and a text overlay showing station
 * name, genre and URL. initWithString or initWithUrl resolves the address, which may be icy, http
 * or a playlist. It connects once to read the reply headers and build a parser for getStreams,
 * then tears everything down. pause reconnects with metadata stripping, and IcyMetadataStream
 * feeds each metadata block through applyMetadata to updateTitle, which queues the stream title on
 * the consumer. stop closes the sink, consumer and socket.
 */
package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
  * Protocol handler for icy:// URLs.
  * Streams MPEG audio from an ICY server, directly or through a playlist.
  */

public class IcyStream extends AbstractDmifService {

    /**
     * Kept exactly as passed to initWithString.
     */
    private String location;

    /** URL of the playlist */
    private URL       url;

    /** Requested resource part of URL (everything after the hostname) */
    private String    path;

    /** Host containing the requested icy:// resource */
    private String    host;
    /**
     * Resolved in parseUrl, so an unknown host fails there, before any socket is opened.
     */
    private InetAddress address;

    /** Port on host */
    private int       port = -1;

    private String    stationName,stationGenre,stationUrl; // Station name, genre and URL
    private int       metaInterval;    // Bytes of audio between metadata blocks
    /**
     * Set to ".mp3" by every connect that succeeds; MediaParser.createParser chooses the parser
     * from it.
     */
    private String    extension;

    private Socket           socket;
    private PushbackInputStream  input;
    private OutputStream     output;
    private InputStream  stream;
    private MediaParser decoder;
    /**
     * Created by openChannel; pause hands it the new parser, and stop closes and drops it.
     */
    private SourceStream sink;
    /**
     * Built once by getStreams and cached, so a decoder created later does not change it.
     */
    private PixelBuffer[]  formats;
    /**
     * Only initWithUrl sets this, from the playlist entry and clamped at 0. A direct icy or http
     * open leaves it 0, and isConnected then reports false.
     */
    private long               length;


    /**
     * Static bridge that lets the static nested IcyMetadataStream reach the private updateTitle.
     */
    public static void applyMetadata(IcyStream parent, String metadata) {
	parent.updateTitle(metadata);
    }

    public boolean isActive()  {
        return false;
    }

    public boolean isReady()  {
        return false;
    }

    public IcyStream() {
	lastMetadata = "";
    }

    /**
     * Only kind 1 gets a channel. Each call replaces sink with a SourceStream over the decoder
     * current at that moment; after initWithString that decoder is null until pause builds one.
     */
    public synchronized PacketSink openChannel(int kind, boolean reliable) throws IOException {
	if(kind != 1)
	    return null;

	sink = new SourceStream(decoder, reliable);
	return sink;
    }

    /**
      * Close streams.
      */
    private void closeStreams() throws IOException {
	// Close failures are ignored so the remaining streams and the socket still get closed; nulling
	// the fields makes a repeated call do nothing.
	if (input != null) {
	    try { input.close(); } catch (IOException e) { /* squelch */ }
	    input = null;
	}

        if (output != null) {
	    try { output.close(); } catch (IOException e) { /* squelch */ }
            output = null;
        }

	if (socket != null) {
	    try { socket.close(); } catch (IOException e) { /* squelch */ }
            socket = null;
        }

        // stream is input or a wrapper around it, so it is dropped here rather than closed.
        stream = null;
    }

    /**
      * Connect to the remote stream.
      *@exception IOException on transfer error
      */
    private void connect(boolean interleaved) throws IOException {
        // Asks PolicyEngine for the network permission when that class loads; any failure,
        // including the class being absent, is swallowed and the connect goes on.
        if (Platform.isMicrosoft()) {

            // grant "NETIO" permission
            try {
                if (Class.forName("com.ms.security.PolicyEngine") != null) {
                    PolicyEngine.assertPermission(PermissionID.NETIO);
                }
            } catch (Throwable t) {}
        }

	// Same approach for the Netscape privilege: a failure is ignored.
	if (Platform.isNetscape()) {
            // request the Netscape connect privilege

            try {
                netscape.security.PrivilegeManager.enablePrivilege("TerminalEmulator");
            } catch (Throwable t) {}
        }

        socket = connectSocket(host, port);
        // The reply headers and the audio are read from this one stream: IcyResponse consumes the
        // headers, and stream reads what follows them.
        input = new PushbackInputStream(new BufferedInputStream(socket.getInputStream(), 512));
        output = socket.getOutputStream();

        // A read that blocks for 30 seconds throws an InterruptedIOException; IcyMetadataStream
        // catches it only when reading a metadata length byte.
        socket.setSoTimeout(30000);

        // Write the GET request.
        IcyRequest request = new IcyRequest("GET", path, true);
        request.writeTo(output);

        // Read the reply
        IcyResponse response = new IcyResponse(input);
        IOException exception = response.getException();

        // An error in the reply closes the socket before rethrowing, so a failed connect leaves
        // nothing open.
        if (exception != null) {
	    closeStreams();
            throw exception;
        }

        // Check the content-type
        String contentType = response.getContentType();

        // A missing content type is accepted as MPEG audio; any type other than audio/mpeg,
        // compared ignoring case, is rejected.
        if (contentType != null) {
	    if (!contentType.equalsIgnoreCase("audio/mpeg")) {
	        closeStreams();
	        throw new IOException("Unsupported media type: " + contentType);
	    }
	    extension = ".mp3";
        } else {
	    extension = ".mp3";
        }

        // Station Name
        stationName = response.getStationName();
        if (stationName == null) {
            stationName = "Unknown station";
        }

        // Station Genre
        stationGenre = response.getStationGenre();
        if (stationGenre == null) {
            stationGenre = "";
        }
        
        // Station URL
        stationUrl = response.getStationUrl();
        if (stationUrl == null) {
            stationUrl = "";
        }

        // Meta Interval:
        metaInterval = response.getMetaInterval();
        // Metadata is stripped only when the server gives a nonzero interval and the caller asks
        // for it; initWithString passes false and pause passes true.
        if (metaInterval != 0 && interleaved) {

            // Interleaved mode. Need to strip the metadata
            // out here.
            stream = new IcyMetadataStream(input, metaInterval, this);

        } else {
            stream = input;
        }
    }
    /**
     * Does nothing; teardown is done by stop.
     */
    public void close() throws IOException {}

    private HeaderAtom context;
    private Hashtable   properties;

    public ObjectValue createSession(HeaderAtom hdrContext, Hashtable properties) {

	// Kept so that updateTitle can encode each later title element with the same context and
	// properties.
	this.context    = hdrContext;
	this.properties = properties;

	ColorSpaceObject color  = new ColorSpaceObject(defaultVolumes, true, 0.0f);
	TwoInputFilter   mask   = new TwoInputFilter(color, null);
	FontDescriptor font     = new FontDescriptor("SANS", "BOLD", channelPositions, 18);
	// Six lines: a blank line, then station name, genre and URL each padded with six spaces on
	// both sides, then two blanks. The values come from the most recent connect.
	NamedRecord    overlay  = new NamedRecord(new String[] { "",
							     "      "+stationName+"      ",
							     "      "+stationGenre+"      ",
							     "      "+stationUrl+"      ",
							     "",
							     ""}, font, 77, hdrContext, properties);

	return new MixFilter(mask, overlay);

    }

    public long getBufferSize()  {
        return length;
    }

    public byte[] getIod()  {
        return null;
    }

    /**
     * Needs a live decoder on the first call, which is why initWithString calls it right after
     * creating one. A null format passes null bytes to PixelBuffer.
     */
    public PixelBuffer[] getStreams() {
	if(formats==null) {
	    formats = new PixelBuffer[1];
	    BytesAtom fmt = decoder.getFormat();
	    byte[]    bts = fmt==null? null : fmt.getBytes();
	        
	    formats[0] = new PixelBuffer(decoder.getTrackId(), decoder.getChannelCount(), decoder.getSampleRate(), decoder.getTrackCount(), bts);
	}
	return formats;
    }

    public boolean isConnected()  {
        return getBufferSize()!=0;
    }

    public boolean isIodProvided()  {
        return false;
    }

    /**
     * Connects without stripping metadata and keeps the parser only long enough for getStreams to
     * capture the track format. stop then releases everything, and playback reconnects later in
     * pause.
     */
    public void initWithString(String url) throws IOException {

	this.location = url;

	// A string with no scheme is read as a local playlist; e.g. "list.pls" becomes file:list.pls
	// and goes through initWithUrl.
	if(url.indexOf("://") == -1) {
	    initWithUrl(new URL("file", "", url));
	    return;
	} else if(url.toLowerCase().startsWith("icy://"))
	    openIcy(url);
	else if(url.toLowerCase().startsWith("http://"))
	    parseUrl(new URL(url));
	else
	    throw new MalformedURLException("Invalid ICY URL: "+url);

	connect(false);

	decoder = MediaParser.createParser(extension, stream);
	getStreams();
	// stop already calls closeStreams, so the call after it finds every field null and does
	// nothing.
	stop();
	closeStreams();
    }

    /**
     * Tries the playlist entries in order until one opens. An entry without "://" makes
     * initWithString come back into this method. Each failure's message overwrites the last, so
     * the exception thrown at the end reports the last entry tried.
     */
    public void initWithUrl(URL url) throws IOException {
        if (Platform.isMicrosoft()) {
            try {
                if (Class.forName("com.ms.security.PolicyEngine") != null) {
                    PolicyEngine.assertPermission(PermissionID.NETIO);
                }
            } catch (Throwable t) {}
        }

	if (Platform.isNetscape()) {
            // request the Netscape connect privilege

            try {
                netscape.security.PrivilegeManager.enablePrivilege("TerminalEmulator");
            } catch (Throwable t) {}
        }

	this.url = url;
	
	PlsParser   playlist = new PlsParser(url.openStream());
	Enumeration en       = playlist.elements();
	boolean     loaded   = false;
	String      message  = null;
	
	while(en.hasMoreElements() && !loaded) {
	    PlaylistEntry entry = (PlaylistEntry)en.nextElement();

	    try {
		initWithString(entry.getSource());
		// Only the entry that opened sets length, and a negative value becomes 0.
		length = entry.getLength();
		if(length<0)
		    length = 0;
		loaded = true;
	    } catch(IOException io) {
		message = io.getMessage();
	    }
	}
	
	if(!loaded)
	    throw new IOException((message==null)? "No playable content found in playlist" : message);
    }
    /**
     * The sink is cast to PacketQueue, so a sink of any other type throws ClassCastException. The
     * queue becomes the consumer that updateTitle writes to and stop closes.
     */
    public boolean canOpen(PacketSink sink) {
	consumer = (PacketQueue)sink;
	return true;
    }

    /**
      * Return a Socket for connecting to given host and port.
      */
    private Socket connectSocket(String host, int port) throws IOException {
        Socket sk = null;

        try {
	    sk = new Socket(host, port);
	    // No-delay sends small writes, such as the request, without waiting to coalesce them.
	    sk.setTcpNoDelay(true);
        } catch (IOException ex) {
            throw ex;
        }
        return sk;
    }

    private final void	openIcy(String url) throws IOException {	    

	if(url==null || url.length() <= "icy://".length())
	    throw new IOException("Invalid icy url: "+url);

	parseUrl(new URL("http://"+url.substring("icy://".length())));
    }

    private final void parseUrl(URL decurl) throws IOException {

	host    = decurl.getHost();
	address = InetAddress.getByName(host);
	port    = decurl.getPort();
	if(port==-1)
	    port = 8000;
	path    = decurl.getFile();
	if(path.length()==0)
	    path = "/";

    }

    /**
     * The connection is opened by pause and closed by stop, so these lifecycle hooks have no work.
     */
    public void   connect() throws IOException  {

    }

    public void   disconnect() throws IOException   {

    }

    public void   setBufferDuration(long durationMs) throws IOException  {

    }

    /**
     * Opens the live connection with metadata stripping and builds a fresh parser over it. An
     * existing sink is pointed at that parser; a sink opened later picks it up in openChannel.
     */
    public synchronized void   pause() throws IOException {
	connect(true);
	decoder = MediaParser.createParser(extension, stream);
	
	if(sink!=null)
	    sink.setDecoder(decoder);
    }

    /**
     * The consumer is closed but its reference is kept, unlike sink and decoder. Resetting
     * lastMetadata means the next title block is sent even if it matches the one before the stop.
     */
    public void   stop() throws IOException  {
	if(sink!=null)
	    sink.close();
	if(consumer!=null)
	    consumer.close();
	sink    = null;
	decoder = null;
	closeStreams();
	lastMetadata = "";
    }    
  
    /**
     * Runs only when there is a consumer and the block differs from the last one. It takes the
     * value of the first StreamTitle key, compared ignoring case; e.g. "StreamTitle='Song';" gives
     * 'Song' with the quotes kept, while a bare '' becomes empty. The title is encoded as one
     * element, copied out at its written length and queued with the sink position as timestamp, or
     * 0 when there is no sink. An encoding error drops the title silently.
     */
    private void		   updateTitle(String metadata) {

	if(consumer!=null)  {

	    if(!lastMetadata.equals(metadata)) {
		this.lastMetadata = metadata;
	
		String title="";
	
		StringTokenizer st = new StringTokenizer(metadata, ";");
		while (st.hasMoreTokens()) {
		    String value = st.nextToken();
		    int idx = value.indexOf('=');
		    if (idx != -1 && value.substring(0, idx).equalsIgnoreCase("StreamTitle")) {
			title = value.substring(idx + 1);
			if (title.equals("''"))
			    title = "";
			break;
		    }
		}
	
		ExtendedChannelElement hdr = new ExtendedChannelElement(77, 0, new PackedByteString(title), 4);
		ElementSequence  seq = new ElementSequence(hdr);
		
		try {
		    BitStream bs = new BitStream(512);
		    seq.write(bs, context, properties);

		    int len = bs.getLength();
		    byte[] bts = new byte [len];
		    System.arraycopy(bs.getBuffer(), 0, bts, 0, len);
		    
		    long timestamp = 0;
		    
		    if(sink!=null)
			timestamp = sink.getPosition();
		    
		    consumer.write(bts, timestamp);
		} catch(BadEntryException be) {}
	    }
	}
    }
    /**
     * Set by canOpen; it receives the encoded title packets.
     */
    public PacketQueue  consumer;
    /**
     * Starts empty and is compared with each metadata block, so an unchanged block is not sent
     * twice.
     */
    private String lastMetadata;


    /**
     * Keeps the in-band metadata out of the audio. It counts audio bytes down from metaInterval.
     * At zero it reads a length byte, multiplies it by 16 and hands that many metadata bytes to
     * the owner, so callers see only audio.
     */
    private static class IcyMetadataStream extends InputStream {

        private final int metaInterval;
        private final InputStream source;
	private final IcyStream   owner;
        /**
         * Audio bytes left before the next metadata block. Reads are cut to this count so no read
         * crosses a block.
         */
        private int remainingInChunk;
        private  byte[] oneByte = new byte[1];
        /**
         * Reused between blocks and grown only when a block is larger. A length byte is at most
         * 255, so a block is at most 4080 bytes.
         */
        private byte[] metaData = new byte[256];

        public IcyMetadataStream(InputStream source, int metaInterval, IcyStream owner) {
            this.source = source;
            this.metaInterval = metaInterval;
	    this.owner        = owner;
            remainingInChunk = metaInterval;
        }

        public int available() throws IOException {
            return source.available();
        }

        public void close() throws IOException {
            source.close();
        }

        public int read() throws IOException {
            int cnt = read(oneByte, 0, 1);
            if (cnt == 1) {
                // Masking to 0-255 keeps a byte of 0xFF from looking like the -1 end-of-stream
                // result; any other count is returned as it is.
                return oneByte[0] & 0xFF;
            }
            return cnt;
        }

        public int read(byte[] b) throws IOException {
            return read(b, 0, b.length);
        }

        public int read(byte[] b, int off, int len) throws IOException {

            // E.g. with interval 8192 and 100 bytes left, a 4096-byte request is cut to 100, and
            // the metadata block after it is consumed in the same call.
            if (len > remainingInChunk) {
                len = remainingInChunk;
            }

            int cnt = source.read(b, off, len);
            if (cnt > 0) {
                remainingInChunk -= cnt;
            }

            // The counter is reset before the length byte is read. A length of 0 means no metadata
            // this time, and -1 comes from end of stream or a swallowed timeout; both skip the
            // block.
            if (remainingInChunk == 0) {

                remainingInChunk = metaInterval;
                int bsize = -1;
		try { bsize = (int)source.read(); } catch(InterruptedIOException io) {}
                if (bsize > 0) {
                    bsize *= 16;
                    if (metaData.length < bsize) {
                        metaData = new byte[bsize];
                    }
                    readFully(source, metaData, 0, bsize);
		    // The hibyte constructor maps each byte straight to one char, with no charset
		    // decoding.
		    String metadata = new String(metaData, 0, 0, bsize);
		    if(owner!=null)
			IcyStream.applyMetadata(owner, metadata);
                }
            }

            return cnt;
        }

        /**
         * Loops because one read may return fewer bytes than asked; end of stream in the middle of
         * a block throws EOFException.
         */
        private final int readFully(InputStream in, byte[] b, int offset, int len) throws IOException {
            int n = 0;
            if (len < 0) {
                throw new IllegalArgumentException();
            }
            while(n < len) {
                int count = in.read(b, offset + n, len - n);
                if (count < 0) {
                    throw new EOFException();
                }
                n += count;
            }
            return len;
        }
    }
  
    /**
     * Passed to ColorSpaceObject for the station overlay in createSession.
     */
    private static final float[] defaultVolumes = {0, 1, 0};
    /**
     * Passed to FontDescriptor for the station overlay.
     */
    private static final String[] channelPositions = {"MIDDLE", "MIDDLE"};
}
