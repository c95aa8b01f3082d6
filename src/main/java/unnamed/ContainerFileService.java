/*
 * Selects at most one video and one audio track from a container read through AviReader, builds a
 * MediaParser source for each, and hands them out as SourceStream channels. Decoder classes are
 * loaded by name, and the first track of each kind whose class loads is kept. pause parses the
 * file again if stop dropped the parser, then sets ready; openChannel waits a short while for that
 * flag. getStreams turns the chosen sources into cached PixelBuffer descriptors.
 */
package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ContainerFileService extends AbstractDmifService {

	private AviReader        parser;
	private boolean          fromUrl;
	private String           filePath;
	private URL              fileUrl;
	/**
	 * Track ids are handed out from 3 upward in the order tracks are accepted during the first
	 * parse, so a file listing video then audio gives video 3 and audio 4.
	 */
	private int              nextTrackId      = 3;
	/**
	 * -1 means no track of that kind was accepted; parse tests this before selecting a track or
	 * building its source.
	 */
	private int              videoIndex       = -1;
	private int              audioIndex       = -1;
	private Class            videoClass;
	private Class            audioClass;
	private MediaParser      videoSource;
	private MediaParser      audioSource;
	private int              videoTrackId;
	private int              audioTrackId;
	private PacketSink       videoStream;
	private PacketSink       audioStream;
	/**
	 * Set after the first scan, so later parses keep the chosen indices and ids and only rebuild
	 * the reader and sources.
	 */
	private boolean          parsed;
	private long             duration;
	private PixelBuffer[]    tracks;
	private boolean          ready;

	public ContainerFileService() {
	}

	public boolean isActive() { return true; }
	public boolean isReady() { return false; }

	/**
	 * Polls up to 50 times at 49 ms, about 2.5 seconds, for pause to set ready, then returns null
	 * if still not ready or if the id matches neither track; the created stream is kept so stop
	 * can close it.
	 */
	public PacketSink openChannel(int trackId, 
					boolean associate) throws IOException {
		if ( ! ready) {
			for (int i = 0; i < 50; ++ i) {
				if (ready) {
					break;
				}
				try { Thread.sleep(49); }
				catch (InterruptedException x) {}
			}
		}

		SourceStream stream = null;
		if (ready) {
			if (trackId == videoTrackId) {
				videoStream = stream = new SourceStream(
						videoTrackId, videoSource, associate);
			}
			else if (trackId == audioTrackId) {
				audioStream = stream = new SourceStream(
						audioTrackId, audioSource, associate);
			}
		}
		return stream;
	}

	/**
	 * A new AviReader is built on every call, but tracks are scanned only once; both tracks are
	 * selected and the selection finished before any track stream is opened.
	 */
	private final void parse(InputStream input) throws IOException {
		parser = new AviReader(input);
		if ( ! parsed) {
			duration = parser.getMaxDuration();
			AviTrack[] tracks = parser.getTracks();
			for (int i = 0; i < tracks.length; ++ i) {
				// Kinds 0 and 1 go to the video decoder class; kinds 100 and 102 load two
				// different audio classes, and whichever audio track loads first wins.
				switch (tracks[i].getKind()) {
		
					case 0:
					case 1:
						if (videoIndex == -1) {
							try { 
								videoClass = Class.forName("unnamed.MpegVideoStream");
								videoIndex = i;
								videoTrackId = nextTrackId ++;
	                        }
	                        catch (Exception x) {
								break;
	                        }
						}
						break;
						

					case 100:
						if (audioIndex == -1) {
							try { 
								audioClass = Class.forName("unnamed.Mp3Stream");
								audioIndex = i;
								audioTrackId = nextTrackId ++;
                            }
                            catch (Exception x) {
								break;
                            }
						}
						break;
		
					case 102:
						if (audioIndex == -1) {
							try { 
								audioClass = Class.forName("unnamed.AacStream");
								audioIndex = i;
								audioTrackId = nextTrackId ++;
                            }
                            catch (Exception x) {
								break;
                            }
						}
						break;
		
					default:
						break;
				}
			}
			parsed = true;
		}

		if (videoIndex != -1) {
			parser.selectTrack(videoIndex);
		}
		if (audioIndex != -1) {
			parser.selectTrack(audioIndex);
		}
		parser.finishSelection();

		if (videoIndex != -1) {
			AviTrack track = parser.getTrack(videoIndex);
			videoSource = createSource(videoClass, videoTrackId,
				parser.openTrackStream(videoIndex), track.getScale(),
				track.getRate(), track.isFlagged());
		}
		if (audioIndex != -1) {
			AviTrack track = parser.getTrack(audioIndex);
			audioSource = createSource(audioClass, audioTrackId,
				parser.openTrackStream(audioIndex), track.getScale(),
				track.getRate(), track.isFlagged());
		}
	}

	public synchronized void close() throws IOException {
		stop();
	}
	/**
	 * Puts the source's decoder config bytes, or null when it has none, into the descriptor at the
	 * given slot.
	 */
	private void addTrack(int index, MediaParser source) {
		BytesAtom decoderConfig = source.getFormat();
		byte[] metadata = (decoderConfig != null) ?
				decoderConfig.getBytes() : null;
		tracks[index] = new PixelBuffer(
        		source.getTrackId(), source.getChannelCount(), 
        		source.getSampleRate(), source.getTrackCount(), metadata);
	}

	public long getBufferSize() {
		return duration;
	}

	public byte[] getIod() {
		return null;
	}

	/**
	 * A null class gives a null source. Flagged tracks also receive the track's scale and rate.
	 * Failures other than I/O during creation or init become a plain IOException.
	 */
	private MediaParser createSource(Class cls, int trackId, InputStream is,
		long mediaScale, long mediaRate, boolean interleaved)
		throws IOException {
		MediaParser source = null;
		if (cls != null) {
			try {
				source = (MediaParser) cls.newInstance();
				if (interleaved) {
					source.initialize(
							trackId, is, 0, mediaScale, mediaRate);
				}
				else {
					source.initialize(trackId, is, 0);
				}
			}
			catch (IOException x) {
				throw x;
			}
			catch (Exception x) {
				throw new IOException();
			}
		}
		return source;
	}

	/**
	 * Built once and cached. Video takes slot 0 when present, so audio lands in slot 0 or 1; with
	 * no sources it returns null and tries again on the next call.
	 */
	public PixelBuffer[] getStreams() {
		if (tracks == null) {
			int count = 0;
			int track = 0;
			if (videoSource != null) {
				++ count;
			}
			if (audioSource != null) {
				++ count;
			}
			if (count > 0) {
				tracks = new PixelBuffer[count];
				if (videoSource != null) {
					addTrack(track ++, videoSource);
				}
				if (audioSource != null) {
					addTrack(track ++, audioSource);
				}
			}
		}
		return tracks;
	}

	public boolean isConnected() {
		// duration is set only by parse, so this stays false until an init method has parsed the
		// file.
		return duration != 0;
	}

	public boolean isIodProvided() {
		return false;
	}

	/**
	 * Asks each VM-specific security API that Platform reports for file-read privilege, ignoring
	 * any Throwable so other VMs go on, then parses the local file.
	 */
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

		fromUrl = false;
		filePath = url;
		parse(new FileInputStream(filePath));
	}

	public void initWithUrl(URL url) throws IOException {
		fromUrl = true;
		fileUrl = url;
		parse(fileUrl.openStream());
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void setBufferDuration(long ms) throws IOException {
	}

	/**
	 * After stop has dropped the parser, this parses again from the saved path, or from the URL
	 * when no path was given, before setting ready so waiting openChannel calls proceed.
	 */
	public void pause() throws IOException {
		if (parser == null) {
			if (filePath != null) {
				parse(new FileInputStream(filePath));
			}
			else {
				parse(fileUrl.openStream());
			}
		}
		ready = true;
	}

	/**
	 * ready goes false first so new openChannel calls wait; clearing parser makes the next pause
	 * parse again. The descriptor array from getStreams is kept.
	 */
	public void stop() throws IOException {
		ready = false;
		parser = null;
		if (videoStream != null) {
			videoStream.close();
		}
		if (audioStream != null) {
			audioStream.close();
		}
		videoStream = null;
		audioStream = null;
		videoSource = null;
		audioSource = null;
	}

	public boolean isAvailable() {
		return true;
	}
}
