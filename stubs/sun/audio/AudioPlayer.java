/*
 * Stand-in for the old sun.audio.AudioPlayer (gone since JDK 9). It plays what
 * the old one played, 8 kHz 8-bit mono u-law from an InputStream, through
 * javax.sound.sampled; without a sound device the stream is still read at its
 * own pace, so that the producer runs as it would with a device.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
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
		SourceDataLine line = null;
		try {
			line = AudioSystem.getSourceDataLine(ULAW);
			line.open(ULAW);
			line.start();
		} catch (Exception e) {
			line = null;
		}
		byte[] buf = new byte[800];
		long start = System.currentTimeMillis();
		long played = 0;
		try {
			int n;
			while ((n = in.read(buf, 0, buf.length)) >= 0) {
				if (line != null) {
					line.write(buf, 0, n);
				} else {
					played += n;
					long ahead = played / 8 - (System.currentTimeMillis() - start);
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
