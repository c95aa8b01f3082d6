package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * MPEG-4 Visual (object type 0x20): the samples of mpeg4.mp4 (ffmpeg's testsrc pattern, 176x144,
 * 20 frames; made with slice threads, so its frames carry video packets) go through the decoder
 * the scene builds for them (AvcDecoder with DecoderFrameSource) and come out of the video source
 * (I4ip, YUV -> RGB by YuvConverter) with the colour bars where the pattern has them.
 */
public class Mpeg4VideoDecodeTest {

	/** testsrc's bars, left to right, 22 pixels each (as RGB on/off): black, red, magenta, blue, yellow, green, cyan, white */
	private static final int[] BARS = { 0, 4, 5, 1, 6, 2, 3, 7 };

	private AvcDecoder decoder;

	@After
	public void tearDown() {
		if (decoder != null) {
			decoder.stop();
		}
	}

	@Test
	public void mpeg4Mp4DecodesToTheTestPattern() throws Exception {
		MediaFileReader reader = new MediaFileReader(new File(getClass().getResource("mpeg4.mp4").toURI()).getPath());
		TrackSampleStream in = reader.createTrackReader(reader.findTrack("video", 1));
		Chunk chunk = in.getSampleDescription();
		assertEquals(0x20, chunk.getObjectType());

		ChannelManager manager = new ChannelManager(new PlaybackClock2());
		// the stream stays empty: the test hands the samples to decode() as the decoder's thread would
		RingBufferStream stream = new RingBufferStream(null, chunk, manager);
		I4ip source = new I4ip();
		decoder = new AvcDecoder(stream, manager, source, (SequenceBlock) chunk.getSampleTable().getDecoderConfig());

		int frames = 0;
		for (SampleData sample; (sample = in.nextSample()) != null; frames++) {
			decoder.decode(new SampleBuffer(sample.data, sample.size, (long) (sample.time * 1000)));
			// as the decoder's thread does with a frame it delivers: render it, then show it
			source.close();
			source.start();
			Image image = source.getImage();
			assertNotNull(image);
			assertEquals(176, image.getWidth(null));
			assertEquals(144, image.getHeight(null));

			BufferedImage rgb = new BufferedImage(176, 144, BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(image, 0, 0, null);
			for (int bar = 0; bar < 8; bar++) {
				for (int x = bar * 22 + 4; x < bar * 22 + 18; x += 6) {
					int pixel = rgb.getRGB(x, 140);
					int onOff = ((pixel >> 16 & 0xff) > 0x80 ? 4 : 0) | ((pixel >> 8 & 0xff) > 0x80 ? 2 : 0)
							| ((pixel & 0xff) > 0x80 ? 1 : 0);
					assertEquals("frame " + frames + " x " + x + ": " + Integer.toHexString(pixel), BARS[bar], onOff);
				}
			}
		}
		assertEquals(20, frames);
		reader.close();
	}
}
