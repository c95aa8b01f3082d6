package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

import player.PlayerControl;
import player.PlayerFactory;
import player.PlayerScreenCapture;

public class ScreenCaptureWriterTest {

	/** A 32x32 picture: red top left, blue top right, green bottom half. */
	private static ScreenCaptureWriter capture() throws InterruptedException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 16, 16);
		g.setColor(Color.blue);
		g.fillRect(16, 0, 16, 16);
		g.setColor(Color.green);
		g.fillRect(0, 16, 32, 16);
		g.dispose();
		return new ScreenCaptureWriter(new Snapshot(image, 32, 32));
	}

	private static void assertColor(int expected, int actual, int tolerance) {
		for (int shift = 0; shift <= 16; shift += 8) {
			int d = Math.abs(((expected >> shift) & 255) - ((actual >> shift) & 255));
			assertTrue(Integer.toHexString(actual) + " for " + Integer.toHexString(expected), d <= tolerance);
		}
	}

	@Test
	public void encodersKeepEachPixelInPlace() throws Exception {
		assertArrayEquals(new String[] { "bmp", "jpg", "png" }, ScreenCaptureWriter.getFormats());
		ScreenCaptureWriter writer = capture();
		for (String format : ScreenCaptureWriter.getFormats()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			writer.write(format, out);
			BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(format, 32, back.getWidth());
			assertEquals(format, 32, back.getHeight());
			int tolerance = format.equals("jpg") ? 40 : 0;
			assertColor(0xff0000, back.getRGB(4, 4), tolerance);
			assertColor(0x0000ff, back.getRGB(27, 4), tolerance);
			assertColor(0x00ff00, back.getRGB(8, 27), tolerance);
		}
	}

	@Test
	public void unknownFormatIsRefused() throws Exception {
		try {
			capture().write("gif", new ByteArrayOutputStream());
			fail();
		} catch (IOException e) {
			assertEquals("Unsupported output type: gif", e.getMessage());
		}
	}

	@Test
	public void captureOfPlayingVideoDecodesBackInEachFormat() throws Exception {
		PlayerControl player = PlayerFactory.createMPEG4Player();
		Frame frame = new Frame();
		try {
			// the player sizes its window to the video
			frame.setUndecorated(true);
			frame.add(player.getRendererComponent(), "Center");
			frame.setSize(300, 300);
			frame.setVisible(true);
			player.open(new File(getClass().getResource("mpeg4.mp4").toURI()).getPath());
			player.start();
			for (int i = 0; i < 300 && player.getTime() < 500; i++)
				Thread.sleep(10);
			Thread.sleep(200);
			PlayerScreenCapture capture = player.getScreenCapture();
			assertEquals(player.getSize().width, capture.getWidth());
			assertEquals(player.getSize().height, capture.getHeight());
			assertEquals(176, capture.getWidth());
			assertEquals(144, capture.getHeight());
			assertArrayEquals(new String[] { "bmp", "jpg", "png" }, player.getScreenCaptureFormats());
			for (String format : player.getScreenCaptureFormats()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				capture.write(format, out);
				BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
				assertEquals(format, 176, back.getWidth());
				assertEquals(format, 144, back.getHeight());
				// the test pattern's colour bars
				assertColor(0xff0000, back.getRGB(27, 10), 40);
				assertColor(0x0000ff, back.getRGB(76, 10), 40);
				assertColor(0xffff00, back.getRGB(98, 10), 40);
				assertColor(0x00ff00, back.getRGB(120, 10), 40);
			}
		} finally {
			player.close();
			frame.dispose();
		}
	}
}
