/*
 * Maps the input through a piecewise-linear curve: lowCurve holds the x breakpoints and highCurve
 * the matching y values. A level-0 event recomputes the output and propagates it.
 */
package unnamed;

public final class InterpolatedCurveNode extends Widget implements Focusable, SampleDescription {
    public final ScalarElement input = new ScalarElement(this, -1, 0, -1, null);
    public final FloatListProperty lowCurve = new FloatListProperty(this, 0, 1, 0, null);
    public final FloatListProperty highCurve = new FloatListProperty(this, 1, 2, 1, null);
    public final ScalarElement output = new ScalarElement(this, -1, -1, 2, null);

    public boolean handleEvent(int i, final BaseElement element) {
        switch (element.getLevel2()) {
            case 0:
                final float x;
                x = interpolateCurves(input.getLevel(), this.lowCurve.getEntries(),
                        this.highCurve.getEntries());
                this.output.setValue(x);
                this.output.propagate(i, null);
                break;
        }
        return true;
    }

    /**
     * Values at or below the first x clamp to the first y, and values at or past the last x clamp
     * to the last y. Example: low {0, 10} and high {0, 100} with x 5 gives 50. Both arrays must be
     * non-empty, and highCurve must be at least as long as lowCurve, or an index exception is
     * thrown.
     */
    public static float interpolateCurves(final float x, final FloatSource[] lowCurve,
                                          final FloatSource[] highCurve) {
        if (x <= lowCurve[0].getLevel()) {
            return highCurve[0].getLevel();
        }
        for (int i = 1; i < lowCurve.length; i++) {
            // The first breakpoint strictly above x picks the segment, which relies on lowCurve
            // rising.
            if (x < lowCurve[i].getLevel()) {
                return linearInterpolate(x, lowCurve[i - 1].getLevel(),
                        lowCurve[i].getLevel(), highCurve[i - 1].getLevel(), highCurve[i].getLevel());
            }
        }
        return highCurve[lowCurve.length - 1].getLevel();
    }

    public static float linearInterpolate(float x, float xmin, float xmax, float ymin, float ymax) {
        return ymin + (ymax - ymin) * (x - xmin) / (xmax - xmin);
    }
}
