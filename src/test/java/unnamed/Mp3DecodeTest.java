package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;

/**
 * MP3 decoding: an .mp3 file plays as PCM of the sine it was made
 * from. (MP3 in MP4 is decoded in AudioOutputTest's stream monitor test.)
 */
public class Mp3DecodeTest {

	// sine440-id3.mp3: ffmpeg -f lavfi -i sine=frequency=440:duration=1 -ac 2 -ar 48000 -b:a 64k -c:a libmp3lame
	//   -write_xing 0 -metadata title=x -metadata TLEN=900  (an ID3v2 tag before the first frame, no Xing header)

	private PlayerControl player;

	@After
	public void tearDown() throws IOException {
		if (player != null) {
			player.registerStreamMonitoring(null);
			player.close();
		}
	}

	@Test(timeout = 20000)
	public void mp3FileWithId3TagDecodesToItsSine() throws Exception {
		player = PlayerFactory.createMPEG4Player();
		PlayerAudioStreamMonitor monitor = AudioOutputTest.playMonitored(player, "sine440-id3.mp3");
		assertEquals(48000, monitor.getSampleRate());
		assertEquals(2, monitor.getNumChannels());

		double[] samples = AudioOutputTest.readChannel(monitor, 2400, 2048);
		int frequency = AudioOutputTest.strongestFrequency(samples, 48000);
		assertTrue("strongest frequency " + frequency, Math.abs(frequency - 440) <= 3);
	}

	@Test(timeout = 20000)
	public void durationOfAnMp3FileIsTheLengthInItsId3Tag() throws Exception {
		// without the tag's TLEN the duration would come from the bit rate: (8329 - 73) * 8 / 64 = 1032 ms
		player = PlayerFactory.createMPEG4Player();
		player.open(AudioOutputTest.media("sine440-id3.mp3"));
		assertEquals(900, player.getDuration());
	}
}
