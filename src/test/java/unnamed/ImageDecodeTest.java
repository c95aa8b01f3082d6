package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerScreenCapture;

/**
 * JPEG (object type 0x6C) and PNG (0x6D) pictures: a .jpg / .png file shows in the player; in the
 * stream, the decoder's thread decodes the access unit with the project's image decoder and hands
 * it to the still picture source (StillImageSource) that the ImageTexture shows.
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
		return new RingBufferStream(null, chunk, new ChannelManager(new PlayerClock()));
	}

	/** Puts the picture into the stream and waits for the source to take the decoded image. */
	private static Image show(RingBufferStream stream, StillImageSource source, byte[] data) throws Exception {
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

	/** Opens the picture file in a player and returns its screen capture once the picture is shown. */
	private static BufferedImage snapshot(BufferedImage picture, String format) throws Exception {
		File file = File.createTempFile("picture", "." + format);
		file.deleteOnExit();
		assertTrue(ImageIO.write(picture, format.equals("jpg") ? "jpeg" : format, file));
		PlayerControl player = PlayerFactory.createMPEG4Player();
		Frame frame = new Frame();
		try {
			// no layout manager: a FlowLayout sets the player's size on the event thread while the player
			// resizes itself to the picture holding its own lock (MediaPlayer.setSize / applyVideoSize deadlock)
			Panel panel = new Panel(null);
			panel.add(player.getRendererComponent());
			frame.add(panel);
			frame.setSize(300, 300);
			frame.setVisible(true);
			player.open(file.getPath());
			player.start();
			BufferedImage back = null;
			for (int i = 0; i < 100; i++) {
				Thread.sleep(50);
				PlayerScreenCapture capture = player.getScreenCapture();
				if (capture == null) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				capture.write("png", out);
				back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
				if (back != null && back.getWidth() == 32 && (back.getRGB(4, 8) & 0xffffff) != 0) {
					break;
				}
			}
			return back;
		} finally {
			player.close();
			frame.dispose();
		}
	}

	@Test
	public void jpegAndPngShowInThePlayersSnapshotWithTheirColours() throws Exception {
		for (String format : new String[] { "jpg", "png" }) {
			BufferedImage back = snapshot(picture(BufferedImage.TYPE_INT_RGB), format);
			assertEquals(format, 32, back.getWidth());
			assertEquals(format, 16, back.getHeight());
			int tolerance = format.equals("jpg") ? 40 : 0;
			assertColour(format + " left", 0xffff0000, back.getRGB(4, 8), tolerance);
			assertColour(format + " right", 0xff0000ff, back.getRGB(28, 8), tolerance);
		}
	}

	@Test
	public void pngShowsWithItsColoursAndAlpha() throws Exception {
		RingBufferStream stream = stream(0x6D);
		StillImageSource source = new StillImageSource();
		decoder = new ImageDecoderStream(stream, new ChannelManager(new PlayerClock()), source);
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
