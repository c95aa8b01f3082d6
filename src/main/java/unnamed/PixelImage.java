/*
 * Holds a pixel raster as packed ARGB ints, read from and written back to a BitStream in one fixed
 * layout. The layout is a 12-bit width and height, the rgb and alpha flags, then rows from the
 * bottom up. Each pixel takes one gray byte or three color bytes, plus an alpha byte when alpha is
 * set.
 */
package unnamed;

public class PixelImage extends TypedValue {

	public PixelImage(BitStream f) {
		super();
		width = f.readBits(12);
		height = f.readBits(12);
		rgb = f.readBoolean();
		alpha = f.readBoolean();
		pixel = new int[width * height];
		// Rows arrive bottom row first, while pixel keeps row-major order with row y starting at y
		// * width. A gray byte is copied into all three color channels, and without alpha the
		// pixel is fully opaque.
		for (int y = height - 1; y >= 0; y--) {
			int r = 0, g = 0, b = 0, a = 0;
			int valuePos = y * width;
			for (int x = 0; x < width; x++) {
				if (rgb) {
					r = (f.readBits(8) << 16) & 0x00FF0000;
					g = (f.readBits(8) << 8) & 0x0000FF00;
					b = f.readBits(8) & 0x000000FF;
				} else {
					int graylevel = f.readBits(8) & 0x000000FF;
					r = (graylevel);
					g = (graylevel << 8);
					b = (graylevel << 16);
				}
				if (alpha)
					a = f.readBits(8) << 24;
				else
					a = 255 << 24;
				int argb = (r | g | b) | a;
				pixel[valuePos + x] = argb;
			}
		}
	}

	public void write(BitStream f) {
		f.writeBits(width, 12);
		f.writeBits(height, 12);
		f.writeBoolean(rgb);
		f.writeBoolean(alpha);
		for (int y = height - 1; y >= 0; y--) {
			int r = 0, g = 0, b = 0, a = 0;
			int valuePos = y * width;
			for (int x = 0; x < width; x++) {
				int argb = pixel[valuePos + x];
				if (rgb) {
					r = ((argb >> 16) & 0x000000FF);
					g = ((argb >> 8) & 0x000000FF);
					b = (argb & 0x000000FF);
					f.writeBits(r, 8);
					f.writeBits(g, 8);
					f.writeBits(b, 8);
				} else {
					// Gray images write the low byte, which holds the gray level for pixels read
					// in gray mode.
					f.writeBits(argb & 0x000000FF, 8);
				}
				if (alpha) {
					a = (argb >> 24) & 0x000000FF;
					f.writeBits(a, 8);
				}
			}
		}
	}

	public final boolean isAlpha() {
		return alpha;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean isRgb() {
		return rgb;
	}

	public final int getFormat() {
		// 1 is gray, 2 gray with alpha, 3 color and 4 color with alpha.
		return 1 + (alpha ? 1 : 0) + (rgb ? 2 : 0);
	}

	public int[] copyPixels() {
		// Returns a fresh array, so changes made by the caller do not reach this image.
		int[] result = new int[pixel.length];
		System.arraycopy(pixel, 0, result, 0, pixel.length);
		return result;
	}

	public final int getWidth() {
		return width;
	}

	private int width;

	private int height;

	private boolean rgb;

	private boolean alpha;

	private int[] pixel;

}
