/*
 * Maps a scalar level to a color: on event 0 it finds where the level falls among the float keys,
 * blends the two neighbouring colors in HSB space, and propagates the result as output components.
 * A level at or below the first key gives the first color, and one at or above the last key gives
 * the last color.
 */
package unnamed;

import java.awt.Color;

public final class ColorGradientLayer extends Widget
    implements Focusable, SampleDescription
{

    public final ScalarElement colorStops = new ScalarElement(this, -1, 0, -1, null);
    public final FloatListProperty hueLayer = new FloatListProperty(this, 0, 1, 0, null);
    public final ColorListProperty satLayer = new ColorListProperty(this, 1, 2, 1, null);
    public final ColorElement outputLayer = new ColorElement(this, -1, -1, 2, null);

    public ColorGradientLayer()
    {
    }

    public boolean handleEvent(int i, BaseElement event)
    {
        switch(event.getLevel2())
        {
        case 0:
        {
            // Keys come from hueLayer and colors from satLayer, paired by index, so satLayer needs
            // at least as many entries as hueLayer.
            float af[] = interpolate(colorStops.getLevel(), hueLayer.getEntries(), satLayer.getEntries());
            outputLayer.setComponents(af);
            outputLayer.propagate(i, null);
            break;
        }
        }
        return true;
    }

    public float[] interpolate(float f, FloatSource keys[], ColorValue values[])
    {
        if(f <= keys[0].getLevel())
            return values[0].getComponents();
        // The first key above f picks the segment: with keys 0, 0.5 and 1 and f = 0.7, colors 1
        // and 2 are blended.
        for(int i = 1; i < keys.length; i++)
            if(f < keys[i].getLevel())
                return interpolateHsb(f, keys[i - 1].getLevel(), keys[i].getLevel(), values[i - 1].getComponents(), values[i].getComponents());

        return values[keys.length - 1].getComponents();
    }

    private static float[] interpolateRgb(float f, float f1, float f2, float af[], float af1[])
    {
        float af2[] = new float[3];
        af2[0] = lerp(f, f1, f2, af[0], af1[0]);
        af2[1] = lerp(f, f1, f2, af[1], af1[1]);
        af2[2] = lerp(f, f1, f2, af[2], af1[2]);
        return af2;
    }

    private static float[] interpolateHsb(float f, float f1, float f2, float af[], float af1[])
    {
        // Components in 0..1 are scaled to 0..255 and truncated before conversion, and hue is then
        // blended as a plain number, so hues 0.1 and 0.9 meet at 0.5.
        float af2[] = interpolateRgb(f, f1, f2, Color.RGBtoHSB((int)(255F * af[0]), (int)(255F * af[1]), (int)(255F * af[2]), null), Color.RGBtoHSB((int)(255F * af1[0]), (int)(255F * af1[1]), (int)(255F * af1[2]), null));
        int i = Color.HSBtoRGB(af2[0], af2[1], af2[2]);
        float af3[] = new float[3];
        // HSBtoRGB packs the color into an int, and each byte is read back and divided by 255.
        af3[0] = (float)((i >> 16) & 0xff) / 255F;
        af3[1] = (float)((i >> 8) & 0xff) / 255F;
        af3[2] = (float)(i & 0xff) / 255F;
        return af3;
    }

    private static float lerp(float f, float f1, float f2, float f3, float f4)
    {
        // Maps f from f1..f2 linearly onto f3..f4: f = 0.25 in 0..1 with 10..20 gives 12.5.
        return ((f - f1) * (f4 - f3)) / (f2 - f1) + f3;
    }
}
