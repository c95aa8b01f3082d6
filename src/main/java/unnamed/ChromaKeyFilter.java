/*
 * Makes pixels transparent by how close their color is to a key color, keeping each pixel's RGB
 * and computing only a new alpha. The constructor turns the key into 0–255 RGB once; filter then
 * measures each pixel's distance to it and maps that distance through two thresholds and a
 * strength.
 */
package unnamed;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

public final class ChromaKeyFilter implements BufferedImageOp {
    private final float lowThreshold;
    private final float highThreshold;
    private final float strength;
    private final int keyRed;
    private final int keyGreen;
    private final int keyBlue;

    /**
     * Key components are fractions from 0 to 1. In RGB mode they are scaled straight to 0–255;
     * otherwise they are read as y, cb and cr, with cb spread over -112..112 and cr over
     * -157..157, and converted to RGB with clamping.
     */
    public ChromaKeyFilter(boolean rgbMode, float[] colorKey, float lowThreshold, float highThreshold, float strength) {
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        this.strength = strength;

        if (rgbMode) {
            keyRed = (int) (colorKey[0] * 255.0);
            keyGreen = (int) (colorKey[1] * 255.0);
            keyBlue = (int) (colorKey[2] * 255.0);
        } else {
            float y = colorKey[0] * 255f;
            float cb = colorKey[1] * 224f - 112f;
            float cr = colorKey[2] * 314f - 157f;

            keyRed = clampToByte(y + 1.140f * cr);
            keyGreen = clampToByte(y - 0.394f * cb - 0.518f * cr);
            keyBlue = clampToByte(y + 2.032f * cb);
        }
    }
    private final int clampToByte(float value) {
        return value < 0.0F ? 0 : (value > 255.0F ? 255 : (int) value);
    }


    @Override
    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        ColorModel destCM1 = destCM == null ? src.getColorModel() : destCM;

        // A destination without alpha is rejected, since alpha is the only thing the filter
        // computes.
        if (!destCM1.hasAlpha()) {
            throw new IllegalArgumentException();
        }

        return new BufferedImage(destCM1, destCM1.createCompatibleWritableRaster(src.getWidth(), src.getHeight()),
                destCM1.isAlphaPremultiplied(), null);
    }

    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        BufferedImage dst1 = dst == null ? createCompatibleDestImage(src, null) : dst;
        if (!dst1.getColorModel().hasAlpha()) {
            throw new IllegalArgumentException();
        }

        int height = src.getHeight();
        int width = src.getWidth();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int srcArgb = src.getRGB(x, y);

                int r = (srcArgb >> 16) & 0xFF;
                int g = (srcArgb >> 8) & 0xFF;
                int b = srcArgb & 0xFF;
                // Sum of absolute channel differences over 765 (three times 255), so 0 is an exact
                // match and 1 the farthest color; pixel (255,0,0) against key (0,0,0) gives 0.333.
                float dist = (Math.abs(r - keyRed) + Math.abs(g - keyGreen) + Math.abs(b - keyBlue)) / 765f;

                int dstArgb;

                // At or below lowThreshold alpha is 0, above highThreshold it is (1 - strength) *
                // 255, and in between the formula reduces to (1 - strength) * t * 255 with t =
                // (dist - low) / (high - low). E.g. low 0.1, high 0.3, strength 0.2 and dist 0.2
                // give t 0.5 and alpha 102. If high equals low the middle band is empty, so its
                // division never runs.
                if (dist <= lowThreshold) {
                    dstArgb = 0x00000000; // fully transparent
                } else if (dist > highThreshold) {
                    float alpha = (1f - strength) * 255f;

                    dstArgb = clampToByte(alpha) << 24;
                } else {
                    // YES, this is double-inverted (alpha)
                    dstArgb = clampToByte((1f - (1f - (1f - strength) * (dist - lowThreshold) / (highThreshold - lowThreshold))) * 255f) << 24;
                }

                // The source alpha is dropped; only its RGB bits stay under the new alpha.
                dst1.setRGB(x, y, srcArgb & 0x00FFFFFF | dstArgb);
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
}
