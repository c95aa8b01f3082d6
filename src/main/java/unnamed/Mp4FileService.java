/*
 * Serves tracks of a media file opened by path through MediaFileReader. Each channel is a
 * SamplePump over that track's sample reader, and every pump is recorded so stop can close them
 * all and reset the reader. getStreams builds cached descriptors for the file's playable tracks.
 * Opening by URL is refused.
 */
package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class Mp4FileService extends AbstractDmifService {

	private MediaFileReader  file;
	/**
	 * Every SamplePump handed out, kept so stop can close them.
	 */
	private Vector           streams = new Vector();

	private PixelBuffer[]    tracks;

	public boolean isActive() { return true; }
	public boolean isReady() { return false; }

	/**
	 * Requests file-read privilege the same way as initWithString, then returns null when the
	 * reader cannot make a sample reader for the id.
	 */
	public PacketSink openChannel(int trackId, 
					boolean associate) throws IOException {
		if (Platform.isMicrosoft()) {
			try {
				if (Class.forName("com.ms.security.PolicyEngine") != null) {
					PolicyEngine.assertPermission(PermissionID.FILEIO);
				}
			} catch (Throwable x) {}
		}

		if (Platform.isNetscape()) {
			try {
				netscape.security.PrivilegeManager.
						enablePrivilege("UniversalFileRead");
			}
			catch (Throwable x) {}
		}

		Mp4TrackReader source = file.createSampleReader(trackId);
		if (source == null) {
			return null;
		}
		
		SamplePump sink = new SamplePump(source, associate);
		streams.addElement(sink);
		return sink;
	}

	public void close() throws IOException {
		file.close();
	}

	public long getBufferSize() {
		// Scales the reader's duration by 1000 and truncates, so 12.3456 becomes 12345.
		return ((long)( 1000.0 * file.getDuration() ) );
	}

	public byte[] getIod() {
		return file.getMetadata();
	}

	/**
	 * Only protected tracks get an index, taken from createPlugin and positioned at 0; other
	 * tracks get null.
	 */
	private SampleIndex readAtomIndex(TrackBox track) {
		SampleIndex index = null;
		if (track.isProtected()) {
			index = createPlugin();
			if (index != null) {
				index.seek(0);
			}
		}
		return index;
	}

	/**
	 * Makes two passes over the ids from getNextTrack, starting at 0: the first counts tracks that
	 * are not hint tracks and have a nonzero object type, and the second fills descriptors for
	 * them in the same order.
	 */
	public PixelBuffer[] getStreams() {
		if (tracks == null) {
			try { 
			int count = file.getTrackCount();
			int trackId = 0;

			int valid = 0;
			for (int i = 0; i < count; ++ i) {
				trackId = file.getNextTrack(trackId);
				if (file.isHintTrack(trackId) || file.getObjectType(trackId) == 0) {
					continue;
				}

				++ valid;
			}

			if (valid > 0) {
				tracks = new PixelBuffer[valid];
				trackId = 0;
				valid = 0; // Reuse as next destination.
				for (int i = 0; i < count; ++ i) {
					trackId = file.getNextTrack(trackId);
					if (file.isHintTrack(trackId) || file.getObjectType(trackId) == 0) {
						continue;
					}

					SampleIndex index =
							readAtomIndex(file.getTrack(trackId));
					// With a cached box the descriptor comes from its sample table; otherwise only
					// tracks with a nonzero reference type are described, using the created
					// decoder config and an estimated bitrate.
					Chunk chunk = file.readCachedBox(trackId);
					if (chunk != null) {
						SampleTable table = chunk.getSampleTable();
						BytesAtom decoderConfig = table.getDecoderConfig();
						byte[] metadata = (decoderConfig != null) ?
								decoderConfig.getBytes() : null;
						tracks[valid++] = new PixelBuffer(trackId, table.getStreamType(), 
								table.getObjectType(), table.getBufferSize(), 
								metadata, index);
					}
					else {
						file.getTrackHeaderId(trackId);
						int type = file.getReferenceTypeOf(trackId);
						if (type != 0)
						{
							BytesAtom decoderConfig =
									file.createDecoder(trackId);
							byte[] metadata = (decoderConfig != null) ?
									decoderConfig.getBytes() : null;
							tracks[valid++] = new PixelBuffer(trackId,
									type, file.getObjectType(trackId),
									file.estimateBitrate(trackId), 
									metadata, index);
						}
					}
				}
			}
			}
			catch (IOException ex) {
			}
		}

		return tracks;
	}

	public boolean isConnected() {
		return getBufferSize() > 0;
	}

	public boolean isIodProvided() {
		return file.hasHintTrack();
	}

	public void initWithString(String url)
			throws IOException, MalformedURLException {
		if (Platform.isMicrosoft()) {
			try {
				if (Class.forName("com.ms.security.PolicyEngine") != null) {
					PolicyEngine.assertPermission(PermissionID.FILEIO);
				}
			} catch (Throwable x) {}
		}

		if (Platform.isNetscape()) {
			try {
				netscape.security.PrivilegeManager.
						enablePrivilege("UniversalFileRead");
			}
			catch (Throwable x) {}
		}

		file = new MediaFileReader(url);
	}

	public void initWithUrl(URL url) throws IOException {
		throw new IOException("Mp4FileDmifService unsupported access via url");
	}

	public void connect() throws IOException {
	}

	public void disconnect() throws IOException {
	}

	public void setBufferDuration(long bufferMs) throws IOException {
	}

	public void pause() throws IOException {
	}

	/**
	 * Closes and forgets every pump, then resets the reader so channels can be opened again.
	 */
	public void stop() throws IOException {
		for (int i = 0; i < streams.size(); ++ i) {
			((SamplePump)streams.elementAt(i)).close();
		}
		streams.removeAllElements();

		file.reset();
	}
}
