/*
 * Recolors an image using each pixel's lowest byte (blue in ARGB) as an intensity, multiplying it
 * by red, green and blue scales while keeping the source alpha byte. filter tries a direct path on
 * int-packed buffers and otherwise falls back to per-pixel getRGB and setRGB; both paths recompute
 * a color only when it differs from the previous pixel in the row.
 */
package unnamed;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;

public final class TintFilter implements BufferedImageOp {
    private final float redScale;
    private final float greenScale;
    private final float blueScale;

    /**
     * Only the first three entries are read, as red, green and blue factors.
     */
    public TintFilter(float[] colorScales) {
        redScale = colorScales[0];
        greenScale = colorScales[1];
        blueScale = colorScales[2];
    }

    /**
     * Any color model is accepted here, defaulting to the source's.
     */
    @Override
    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        ColorModel destCM1 = destCM == null ? src.getColorModel() : destCM;

        return new BufferedImage(destCM1, destCM1.createCompatibleWritableRaster(src.getWidth(), src.getHeight()),
                destCM1.isAlphaPremultiplied(), null);
    }

    @Override
    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        BufferedImage dst1 = dst == null ? createCompatibleDestImage(src, null) : dst;

        // The per-pixel path runs only when filterRaster declined the images.
        if (!filterRaster(src, dst1))
        {
            int height = src.getHeight();
            int width = src.getWidth();
            int lastColor = 0;
            int outColor = 0;

            for (int y = 0; y < height; ++y) {

                for (int x = 0; x < width; ++x) {
                    boolean refresh = false;

                    // The first pixel of each row always computes a color, so nothing cached
                    // carries between rows.
                    if (x == 0) {
                        lastColor = src.getRGB(x, y);
                        refresh = true;
                    } else {
                        int color = src.getRGB(x, y);

                        if (color != lastColor) {
                            lastColor = color;
                            refresh = true;
                        }
                    }

                    if (refresh) {
                        // alpha holds the low byte: 0xFF808080 with scales 1, 0.5 and 0 gives 128,
                        // 64 and 0, so 0xFF804000. A product only stays in its own byte for scales
                        // from 0 to about 1.
                        float alpha = lastColor & 0xFF;

                        outColor = (lastColor & 0xFF000000)
                                | ((int) (alpha * redScale) << 16)
                                | ((int) (alpha * greenScale) << 8)
                                | ((int) (alpha * blueScale));
                    }

                    dst1.setRGB(x, y, outColor);
                }

            }
        }

        return dst1;
    }

    @Override
    public Rectangle2D getBounds2D(BufferedImage src) {
        return src.getRaster().getBounds();
    }

    @Override
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        Point2D dstPt1 = dstPt == null ? new Point2D.Float() : dstPt;
        dstPt1.setLocation(srcPt.getX(), srcPt.getY());

        return dstPt1;
    }

    @Override
    public RenderingHints getRenderingHints() {
        return null;
    }

    /**
     * Handles only TYPE_INT_ARGB or TYPE_INT_RGB images of equal size and returns false otherwise.
     * It reads and writes the backing int arrays directly, indexing each row as y * width plus the
     * buffer offset, which assumes a scanline stride equal to the width.
     */
    private boolean filterRaster(BufferedImage src, BufferedImage dst) {
        boolean result = false;
        int height = src.getHeight();
        int width = src.getWidth();

        if ((src.getType() == BufferedImage.TYPE_INT_ARGB || src.getType() == BufferedImage.TYPE_INT_RGB)
                && (dst.getType() == BufferedImage.TYPE_INT_ARGB || dst.getType() == BufferedImage.TYPE_INT_RGB)
                && height == dst.getHeight()
                && width == dst.getWidth())
        {
            DataBufferInt srcBuffer = ((DataBufferInt) src.getRaster().getDataBuffer());
            int[] inPixels = srcBuffer.getData();
            int srcOffset = srcBuffer.getOffset();

            DataBufferInt dstBuffer = ((DataBufferInt) dst.getRaster().getDataBuffer());
            final int[] outPixels = dstBuffer.getData();
            final int dstOffset = dstBuffer.getOffset();

            float redScale = this.redScale;
            float greenScale = this.greenScale;
            float blueScale = this.blueScale;
            int lastColor = 0;
            int inColor = 0;
            int outColor = 0;

            for (int y = 0; y < height; ++y) {
                int srcRow = y * width + srcOffset;
                int dstRow = y * width + dstOffset;

                for (int x = 0; x < width; ++x) {
                    boolean refresh = false;

                    if (x == 0) {
                        lastColor = inPixels[srcRow + x];
                        refresh = true;
                    } else {
                        inColor = inPixels[srcRow + x];

                        if (inColor != lastColor) {
                            lastColor = inColor;
                            refresh = true;
                        }
                    }

                    if (refresh) {
                        float alpha = lastColor & 0xFF;

                        outColor = (lastColor & 0xFF000000)
                                | ((int) (alpha * redScale) << 16)
                                | ((int) (alpha * greenScale) << 8)
                                | ((int) (alpha * blueScale));
                    }

                    // Runs of equal pixels reuse outColor from the last change.
                    outPixels[dstRow + x] = outColor;
                }
            }

            result = true;
        }

        return result;
    }
}
