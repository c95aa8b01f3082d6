package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * MPEG-4 Visual (object type 0x20): the samples of mpeg4.mp4 (ffmpeg's testsrc pattern, 176x144,
 * 20 frames; made with slice threads, so its frames carry video packets) go through the decoder
 * the scene builds for them (AvcDecoder with DecoderFrameSource) and come out of the video source
 * (VideoImageSource, YUV -> RGB by YuvConverter) with the colour bars where the pattern has them.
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

		ChannelManager manager = new ChannelManager(new PlayerClock());
		// the stream stays empty: the test hands the samples to decode() as the decoder's thread would
		RingBufferStream stream = new RingBufferStream(null, chunk, manager);
		VideoImageSource source = new VideoImageSource();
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

	/**
	 * H.263 (the short video header): scroll-3f.263, ffmpeg's testsrc scrolled (motion vectors) in
	 * sub-QCIF, an I and two P pictures with GOB headers
	 * (ffmpeg -f lavfi -i testsrc=size=128x96:rate=10,scroll=h=0.011:v=0.019 -frames:v 3 -q:v 24 -ps 100 -c:v h263 -f h263),
	 * split by the .263 parser and decoded by DecoderFrameSource. scroll-3f.sums holds ffmpeg's decode
	 * of it (-f rawvideo -pix_fmt yuv420p) as the sums of each 8x8 block of Y, U and V, frame by frame
	 * (16 bits, big-endian); each block here is within 20 of it (inverse DCTs differ in rounding).
	 */
	@Test
	public void h263FileDecodesAsFfmpegDoes() throws Exception {
		MediaParser parser = MediaParser.createParser(".263", getClass().getResourceAsStream("scroll-3f.263"));
		DataInputStream sums = new DataInputStream(getClass().getResourceAsStream("scroll-3f.sums"));
		DecoderFrameSource codec = new DecoderFrameSource();
		codec.reset();
		int frames = 0;
		for (SampleBuffer frame; (frame = parser.readSample()) != null; frames++) {
			assertEquals(frame.offset, codec.read(frame.data, 0, frame.offset));
			ChannelBuffers planes = codec.getDirtyRegion();
			byte[][] yuv = { planes.getLeftBytes(), planes.getRightBytes(), planes.getCenterBytes() };
			for (int p = 0; p < 3; p++) {
				int width = p == 0 ? 128 : 64;
				for (int b = 0; b < yuv[p].length / 64; b++) {
					int sum = 0;
					for (int i = 0; i < 64; i++)
						sum += yuv[p][(b / (width / 8) * 8 + i / 8) * width + b % (width / 8) * 8 + i % 8] & 0xff;
					assertEquals("frame " + frames + " plane " + p + " block " + b, sums.readShort(), sum, 20);
				}
			}
		}
		assertEquals(3, frames);
	}
}
