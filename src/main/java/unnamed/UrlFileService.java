/*
 * Serves a single track (id 1) from one MediaParser, opened from a path or from a URL whose file
 * extension picks the parser. Duration falls back to the file-level value when the stream reports
 * none, and network URLs get a fixed latency. stop drops the source, and pause reopens it and
 * rebinds any live stream.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class UrlFileService extends AbstractDmifService {

	private String           filePath;
	private URL              fileUrl;
	private MediaParser      source;
	private SourceStream     stream;
	private PixelBuffer[]    tracks;

	private long             duration;
	private long             latency;

	public UrlFileService() {
	}

	public boolean isActive() { return true; }
	public boolean isReady() { return false; }

	/**
	 * Only id 1 is served; the stream is kept so stop can close it and pause can rebind it.
	 */
	public synchronized PacketSink openChannel(int trackId, 
					boolean associate) throws IOException {
		if (trackId != 1) {
			return null;
		}

		stream = new SourceStream(source, associate);
		return stream;
	}

	public void close() throws IOException {
	}

	public long getBufferSize() {
		return duration;
	}

	public byte[] getIod() {
		return null;
	}

	public long getLatency() {
		return latency;
	}

	/**
	 * Builds one cached descriptor from the source's values and decoder config.
	 */
	public PixelBuffer[] getStreams() {
		if (tracks == null) {
			tracks = new PixelBuffer[1];
			BytesAtom decoderConfig = source.getFormat();
			byte[] metadata = (decoderConfig != null) ?
					decoderConfig.getBytes() : null;
			tracks[0] = new PixelBuffer(source.getTrackId(),
					source.getChannelCount(), source.getSampleRate(),
					source.getTrackCount(), metadata);
		}
		return tracks;
	}

	public boolean isConnected() {
		return getBufferSize() != 0;
	}

	public boolean isIodProvided() {
		return false;
	}

	public void initWithString(String url) throws IOException {
		filePath = url;
		source = MediaParser.openFile(filePath);
		// When the source reports no positive duration, the file-level duration is used.
		duration = source.getDuration();
		if (duration <= 0) {
			duration = source.getFileDuration();
		}
		latency = 0;
	}

	public void initWithUrl(URL url) throws IOException {
		fileUrl = url;
		URLConnection connection = fileUrl.openConnection();
		source = MediaParser.createParser(
				MediaUrlResolver.extensionOf(fileUrl.getFile()),
				connection.getInputStream(),
				connection.getContentLength());
		duration = source.getDuration();
		if (duration <= 0) {
			duration = source.getFileDuration();
		}

		// Lower-casing makes the prefix test ignore case: "JAR:FILE:/a.mp3" gives latency 0, an
		// "http:" URL gives 750.
		String protocol = fileUrl.toString().toLowerCase();
		if (protocol.startsWith("file:") ||
				protocol.startsWith("jar:file:")) {
			latency = 0;
		}
		else {
			latency = 750;
		}
	}

	public void connect() throws IOException {
	}

	public void disconnect() throws IOException {
	}

	public void setBufferDuration(long bufferMs) throws IOException {
	}

	/**
	 * Reopens only after stop cleared the source, from the path if one was set, else from the URL;
	 * this reopen passes no content length.
	 */
	public synchronized void pause() throws IOException {
		if (source == null) {
			if (filePath != null) {
				source = MediaParser.openFile(filePath);
			}
			else {
				source = MediaParser.createParser(
					MediaUrlResolver.extensionOf(fileUrl.getFile()),
					fileUrl.openStream());
			}
			if (stream != null) {
				stream.setSource(source);
			}
		}
	}
	public void stop() throws IOException {
		if (stream != null) {
			stream.close();
		}
		stream = null;
		source = null;
	}
}
