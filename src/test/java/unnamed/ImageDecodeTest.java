package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * JPEG (object type 0x6C) and PNG (0x6D) pictures: the access unit goes into the stream's buffer,
 * the decoder's thread decodes it with the project's image decoder and hands it to the still
 * picture source (I4iq) that the ImageTexture shows.
 */
public class ImageDecodeTest {

	private ThreadedDecoder decoder;

	@After
	public void tearDown() {
		if (decoder != null) {
			decoder.stop();
		}
	}

	/** 32x16: left half red, right half blue; with alpha the right half is transparent. */
	private static BufferedImage picture(int type) {
		BufferedImage image = new BufferedImage(32, 16, type);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 16, 16);
		g.setColor(type == BufferedImage.TYPE_INT_ARGB ? new Color(0, 0, 255, 0) : Color.BLUE);
		g.setComposite(java.awt.AlphaComposite.Src);
		g.fillRect(16, 0, 16, 16);
		g.dispose();
		return image;
	}

	private static byte[] encode(BufferedImage image, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ImageIO.write(image, format, out));
		return out.toByteArray();
	}

	private static RingBufferStream stream(int objectType) {
		Chunk chunk = new Chunk(3, new SampleTable(objectType, 4, 0, 0, 0, null), new Sample());
		return new RingBufferStream(null, chunk, new ChannelManager(new PlaybackClock2()));
	}

	/** Puts the picture into the stream and waits for the source to take the decoded image. */
	private static Image show(RingBufferStream stream, I4iq source, byte[] data) throws Exception {
		stream.append(data, 0, data.length, 0, true);
		for (int i = 0; i < 200 && !source.isReady(); i++) {
			Thread.sleep(25);
		}
		assertTrue("picture not shown", source.isReady());
		Image image = source.getImage();
		assertNotNull(image);
		return image;
	}

	private static int[] pixels(Image image, int w, int h) {
		BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = argb.createGraphics();
		g.setComposite(java.awt.AlphaComposite.Src);
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return argb.getRGB(0, 0, w, h, null, 0, w);
	}

	private static void assertColour(String where, int expected, int actual, int tolerance) {
		for (int shift = 0; shift < 32; shift += 8) {
			int e = expected >>> shift & 0xff, a = actual >>> shift & 0xff;
			assertTrue(where + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual),
					Math.abs(e - a) <= tolerance);
		}
	}

	@Test
	public void jpegShowsWithItsColours() throws Exception {
		RingBufferStream stream = stream(0x6C);
		I4iq source = new I4iq();
		decoder = new PluggableVideoDecoder(stream, new ChannelManager(new PlaybackClock2()), source);
		Image image = show(stream, source, encode(picture(BufferedImage.TYPE_INT_RGB), "jpeg"));

		assertEquals(32, image.getWidth(null));
		assertEquals(16, image.getHeight(null));
		int[] px = pixels(image, 32, 16);
		assertColour("left", 0xffff0000, px[8 * 32 + 4], 40);
		assertColour("right", 0xff0000ff, px[8 * 32 + 28], 40);
		assertFalse("a JPEG has no transparent parts", source.hasNext());
	}

	@Test
	public void pngShowsWithItsColoursAndAlpha() throws Exception {
		RingBufferStream stream = stream(0x6D);
		I4iq source = new I4iq();
		decoder = new ImageDecoderStream(stream, new ChannelManager(new PlaybackClock2()), source);
		Image image = show(stream, source, encode(picture(BufferedImage.TYPE_INT_ARGB), "png"));

		int[] px = pixels(image, 32, 16);
		assertEquals(0xffff0000, px[8 * 32 + 4]);
		assertEquals(0, px[8 * 32 + 28] >>> 24);
		assertTrue("transparent parts", source.hasNext());
	}

	@Test
	public void palettedPngWithoutTransparencyIsOpaqueRgb() throws Exception {
		// colour type 3: decoded by ImageIO and drawn over an RGB image
		byte[] r = { (byte) 255, 0 }, g = { 0, 0 }, b = { 0, (byte) 255 };
		BufferedImage indexed = new BufferedImage(32, 16, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(1, 2, r, g, b));
		indexed.createGraphics().drawImage(picture(BufferedImage.TYPE_INT_RGB), 0, 0, null);
		PngDecoder png = new PngDecoder();
		byte[] data = encode(indexed, "png");
		assertEquals(3, data[25]);

		int[] px = pixels(png.decode(data, 0, data.length), 32, 16);
		assertEquals(0xffff0000, px[8 * 32 + 4]);
		assertEquals(0xff0000ff, px[8 * 32 + 28]);
		assertFalse(png.hasAlpha());
		assertTrue(png.isOpaque());
	}
}
