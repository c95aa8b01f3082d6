/*
 * Blends blocks of 2D points by a scalar level: on event 0 it splits the point list into one equal
 * block per float key, linearly blends the x and y of the two blocks around the level, and
 * propagates the result. A level at or below the first key gives the first block, and one at or
 * above the last key gives the last block.
 */
package unnamed;

public final class GradientArrayLayer extends Widget
    implements Focusable, SampleDescription
{

    public final ScalarElement startLayer = new ScalarElement(this, -1, 0, -1, null);
    public final FloatListProperty stopLayer = new FloatListProperty(this, 0, 1, 0, null);
    public final PointListProperty sourceLayer = new PointListProperty(this, 1, 2, 1, null);
    public final PointListProperty resultLayer = new PointListProperty(this, -1, -1, 2, null);

    public GradientArrayLayer()
    {
    }

    public boolean handleEvent(int i, BaseElement event)
    {
        switch(event.getLevel2())
        {
        case 0:
        {
            float af[][] = interpolateRows(startLayer.getLevel(), stopLayer.getEntries(), sourceLayer.getEntries());
            resultLayer.setPoints(af);
            resultLayer.propagate(i, null);
            break;
        }
        }
        return true;
    }

    public float[][] interpolateRows(float f, FloatSource keys[], Keyvalue values[])
    {
        // Block size is values.length / keys.length, with any remainder ignored; keys must be
        // non-empty, or this division throws ArithmeticException.
        int i = values.length / keys.length;
        if(f <= keys[0].getLevel())
            return copyRows(values, 0, i);
        for(int j = 1; j < keys.length; j++)
            if(f < keys[j].getLevel())
                return interpolateBlock(f, keys[j - 1].getLevel(), keys[j].getLevel(), values, (j - 1) * i, values, j * i, i);

        return copyRows(values, i * (keys.length - 1), i);
    }

    public static float lerp(float f, float f1, float f2, float f3, float f4)
    {
        return ((f - f1) * (f4 - f3)) / (f2 - f1) + f3;
    }

    public static float[][] interpolateBlock(float f, float f1, float f2, Keyvalue from[], int i, Keyvalue to[], int j, int k)
    {
        float af[][] = new float[k][];
        for(int l = 0; l < k; l++)
        {
            float af1[] = new float[2];
            float af2[] = from[i + l].getValue();
            float af3[] = to[j + l].getValue();
            af1[0] = lerp(f, f1, f2, af2[0], af3[0]);
            af1[1] = lerp(f, f1, f2, af2[1], af3[1]);
            af[l] = af1;
        }

        return af;
    }

    public static float[][] copyRows(Keyvalue values[], int i, int j)
    {
        float af[][] = new float[j][];
        for(int k = 0; k < j; k++)
            af[k] = values[i + k].getValue();

        return af;
    }
}
