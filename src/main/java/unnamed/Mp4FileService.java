package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class Mp4FileService extends AbstractDmifService {

	private MediaFileReader  file;
	private Vector           streams = new Vector();

	private PixelBuffer[]    tracks;

	public boolean isFlagA() { return true; }
	public boolean isFlagB() { return false; }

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

		MediaTrackReader source = file.createSampleReader(trackId);
		if (source == null) {
			return null;
		}
		
		SamplePump sink = new SamplePump(source, associate);
		streams.addElement(sink);
		return sink;
	}

	public void start2() throws IOException {
		file.close();
	}

	public long getBufferSize() {
		return ((long)( 1000.0 * file.getDuration() ) );
	}

	public byte[] getIod() {
		return file.getMetadata();
	}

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

	public PixelBuffer[] getStreams() {
		if (tracks == null) {
			try { 
			int count = file.getTrackCount();
			int trackId = 0;

			int valid = 0;
			for (int i = 0; i < count; ++ i) {
				trackId = file.nextTrackId(trackId);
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
					trackId = file.nextTrackId(trackId);
					if (file.isHintTrack(trackId) || file.getObjectType(trackId) == 0) {
						continue;
					}

					SampleIndex index =
							readAtomIndex(file.getTrackBox(trackId));
					Chunk chunk = file.getChunk(trackId);
					if (chunk != null) {
						SampleTable table = chunk.getSampleTable();
						BytesAtom decoderConfig = table.getDecoderConfig();
						byte[] metadata = (decoderConfig != null) ?
								decoderConfig.getBytes() : null;
						tracks[valid++] = new PixelBuffer(trackId, table.getStreamType(), 
								table.getObjectType(), table.getDecoderBufferSize(), 
								metadata, index);
					}
					else {
						file.loadTrack(trackId);
						int type = file.getStreamType(trackId);
						if (type != 0)
						{
							BytesAtom decoderConfig =
									file.getDecoderConfig(trackId);
							byte[] metadata = (decoderConfig != null) ?
									decoderConfig.getBytes() : null;
							tracks[valid++] = new PixelBuffer(trackId,
									type, file.getObjectType(trackId),
									file.getDecoderBufferSize(trackId), 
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

	public boolean isFlagC() {
		return getBufferSize() > 0;
	}

	public boolean isFlagD() {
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

	public void open() throws IOException {
	}

	public void close2() throws IOException {
	}

	public void setBufferDuration(long bufferMs) throws IOException {
	}

	public void pause() throws IOException {
	}

	public void stop() throws IOException {
		for (int i = 0; i < streams.size(); ++ i) {
			((SamplePump)streams.elementAt(i)).close();
		}
		streams.removeAllElements();

		file.reset();
	}
}
