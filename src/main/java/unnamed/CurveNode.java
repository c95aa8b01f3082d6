/*
 * Evaluates a piecewise-linear curve of 2D points over time. When handleEvent sees an event whose
 * level2 is 0, it reads the current time level, the key times and the key points. evaluate then
 * finds the segment that holds that level, and interpolatePair blends the two bordering points one
 * component at a time through interpolate. The result is written to output and propagated with the
 * same command.
 */
package unnamed;

/*============================================================================*/
public final class CurveNode extends Widget implements Focusable, SampleDescription
{
  public final ScalarElement time = new ScalarElement(this, -1, 0, -1, null);
  public final FloatListProperty keyTimes = new FloatListProperty(this, 0, 1, 0, null);
  public final PointListProperty keyValues = new PointListProperty(this, 1, 2, 1, null);
  public final Vec2Property output = new Vec2Property(this, -1, -1, 2, null);

/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      case 0:
        // The sampled point is worked out again from the current property contents on each such
        // event, and nothing is cached between calls.
        float[] values = evaluate(time.getLevel(), keyTimes.getEntries(), keyValues.getEntries());

        output.setValue(values);
        output.propagate(command, null);

        break;

      default:
        break;
    }

    return true;
  }

/*----------------------------------------------------------------------------*/
  public float[] evaluate(float level, FloatSource[] keyTimes, Keyvalue[] keyValues)
  {
    // keyTimes must hold at least one entry, or indexing element 0 throws. Any level at or before
    // the first key returns the first key's value unchanged.
    if (level <= keyTimes[0].getLevel())
      return keyValues[0].getValue();

    // Key times are read as ascending, and the first key later than level closes the segment.
    // Because keyTimes[i-1] <= level < keyTimes[i] then holds, the two times passed on are never
    // equal.
    for (int i = 1; i < keyTimes.length; ++i)
      if (level < keyTimes[i].getLevel())
        return interpolatePair(level, keyTimes[i - 1].getLevel(), keyTimes[i].getLevel(), keyValues[i - 1].getValue(), keyValues[i].getValue());

    // A level at or past the last key time returns the last key's value. keyValues must have at
    // least as many entries as keyTimes.
    return keyValues[keyTimes.length - 1].getValue();
  }

/*----------------------------------------------------------------------------*/
  public float interpolate(float level, float keyTimes_i1, float keyTimes_i_1, float startValue, float endValue)
  {
    // Linear blend between the two keys. For example, level 1.5 between times 1 and 2 with values
    // 10 and 20 gives (20-10)*(0.5/1)+10 = 15.
    float vi = (endValue - startValue) * (level - keyTimes_i1) / (keyTimes_i_1 - keyTimes_i1) + startValue;
    return vi;
  }

/*----------------------------------------------------------------------------*/
  public float[] interpolatePair(float level, float keyTimes_i1, float keyTimes_i_1, float[] startValue, float[] endValue)
  {
    // A fresh two-element array is built on each call, and only components 0 and 1 of the inputs
    // are read.
    float[] vi = new float[2];
    vi[0] = interpolate(level, keyTimes_i1, keyTimes_i_1, startValue[0], endValue[0]);
    vi[1] = interpolate(level, keyTimes_i1, keyTimes_i_1, startValue[1], endValue[1]);
    return vi;
  }

/*----------------------------------------------------------------------------*/
}
