/*
 * Stand-in for the old sun.audio.AudioPlayer (gone since JDK 9). Like the old
 * one it plays a stream that starts with its own header (WAV or AU), or else
 * raw 8 kHz 8-bit mono u-law, here through javax.sound.sampled. Without a
 * sound device the stream is still read at its own pace, so that the producer
 * runs as it would with a device.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {

	public static final AudioPlayer player = new AudioPlayer();

	private static final AudioFormat ULAW = new AudioFormat(AudioFormat.Encoding.ULAW, 8000f, 8, 1, 1, 8000f, false);

	public void start(final InputStream in) {
		Thread t = new Thread("AudioPlayer") {
			public void run() {
				play(in);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void play(InputStream in) {
		InputStream data = new BufferedInputStream(in);
		AudioFormat format = ULAW;
		try {
			AudioInputStream audio = AudioSystem.getAudioInputStream(data);
			format = audio.getFormat();
			data = audio;
		} catch (Exception e) {
			// no header: raw u-law
		}
		SourceDataLine line = null;
		try {
			line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			line.start();
		} catch (Exception e) {
			line = null;
		}
		int frameSize = Math.max(1, format.getFrameSize());
		double bytesPerMs = format.getFrameRate() * frameSize / 1000.0;
		byte[] buf = new byte[frameSize * 256];
		long start = System.currentTimeMillis();
		long played = 0;
		try {
			int n;
			while ((n = data.read(buf, 0, buf.length)) >= 0) {
				if (line != null) {
					line.write(buf, 0, n);
				} else {
					played += n;
					long ahead = (long) (played / bytesPerMs) - (System.currentTimeMillis() - start);
					if (ahead > 0)
						Thread.sleep(ahead);
				}
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			if (line != null) {
				line.drain();
				line.close();
			}
		}
	}
}
