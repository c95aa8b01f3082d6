/*
 * Moves a 2D position by camera drags. activate turns dragging on and asks for a new anchor; then
 * each onDrag while dragging records the first camera x/y as the anchor. It offsets position by
 * the total camera movement since that anchor, clamps the result by min and max, and publishes
 * start and target. If horizontal is set, the last clamped point is also saved, and deactivate, or
 * an event of level2 1 seen while disabled, writes it back into position and turns dragging off.
 * isEnabled reads the vertical flag, and press and release only set a local pressed flag.
 */
package unnamed;

/*============================================================================*/
public final class DragNode extends Draggable implements Focusable, SampleDescription
{
  public final BoolElement horizontal = new BoolElement(this, 0, 0, 0, null, true);
  public final BoolElement vertical = new BoolElement(this, 1, 1, 1, null, true);
  public final Vec2Property min = new Vec2Property(this, 2, 2, 2, null);
  public final Vec2Property max = new Vec2Property(this, 3, 3, 3, null);
  public final Vec2Property position = new Vec2Property(this, 4, 4, 4, null);
  public final BoolElement dragging = new BoolElement(this, -1, -1, 5, null);
  public final Vec2Property start = new Vec2Property(this, -1, -1, 6, null);
  public final Vec2Property target = new Vec2Property(this, -1, -1, 7, null);
  /**
   * Set by press only while enabled and cleared by release whatever the state.
   */
  private boolean pressed;
  /**
   * True after activate or deactivate, so that the next onDrag while dragging takes the current
   * camera point as the new anchor.
   */
  private boolean needsAnchor;
  /**
   * Camera x/y captured on the first onDrag of a drag; every later delta is measured from here,
   * not from the previous call.
   */
  private float anchorX, anchorY;
  /**
   * Last clamped target, kept only when horizontal is true; written back into position when
   * dragging stops. It stays 0,0 until the first such onDrag.
   */
  private float savedX, savedY;

/*============================================================================*/
  public void activate()
  {
    // A disabled node (vertical false) cannot start a drag.
    if (isEnabled() == false)
      return;

    needsAnchor = true;
    dragging.setEnabled(true);
    dragging.refresh();
  }

/*----------------------------------------------------------------------------*/
  public void deactivate()
  {
    isEnabled();

    // Nothing to restore when no drag is in progress.
    if (dragging.getValue() == false)
      return;

    // Position is only written back when horizontal is set, the same condition under which onDrag
    // fills savedX and savedY.
    if (horizontal.getValue())
    {
      position.setValue(savedX, savedY);
      position.refresh();
    }

    dragging.setEnabled(false);
    dragging.refresh();
    needsAnchor = true;
  }

/*----------------------------------------------------------------------------*/
  public boolean handleEvent(int command, BaseElement event)
  {
    switch (event.getLevel2())
    {
      case 1:
        // An event of level2 1 that finds the node disabled mid-drag ends the drag with the same
        // restore as deactivate, but leaves needsAnchor as it was.
        if (isEnabled() == false && dragging.getValue())
        {
          if (horizontal.getValue())
          {
            position.setValue(savedX, savedY);
            position.refresh();
          }

          dragging.setEnabled(false);
          dragging.refresh();
        }

        // The owner is told a job is pending on every level2 1 event, whether or not a drag was
        // ended.
        if (owner != null)
          owner.markJobPending();

        break;

      default:
        break;
    }

    return true;
  }

/*============================================================================*/
  public boolean isEnabled()
  {
    // The enabled state is the value of the vertical flag.
    return vertical.getValue();
  }

/*============================================================================*/
  public void press()
  {
    if (isEnabled())
      pressed = true;
  }

/*============================================================================*/
  public void release()
  {
    isEnabled();
    pressed = false;
  }

/*============================================================================*/
  public void onDrag(float camera_x, float camera_y, float camera_pitch, float camera_yaw)
  {
    isEnabled();

    if (!dragging.getValue() && pressed)
    {
    }

    if (dragging.getValue())
    {
      float dx = 0.0f;
      float dy = 0.0f;

      // Taking the anchor on the first call makes that call's delta zero, so the target starts at
      // the stored position.
      if (needsAnchor)
      {
        anchorX = camera_x;
        anchorY = camera_y;
        needsAnchor = false;
      }

      start.setValue(camera_x, camera_y);

      // position is not changed during the drag, so the offset is always from the drag's start.
      // For example, anchor (100,50), camera (110,45) and position (3,4) give camera_roll 13 and
      // position_x -1.
      dx = camera_x - anchorX;
      dy = camera_y - anchorY;
      float[] destination = position.getValue();
      float camera_roll = destination[0] + dx;
      float position_x = destination[1] + dy;
      float[] minValues = min.getValue();
      float[] maxValues = max.getValue();

      // clamp an axis only when its two bounds are ordered this way:

      if (minValues[0] >= maxValues[0])
      {
        if (camera_roll < maxValues[0])
          camera_roll = maxValues[0];
        else if (camera_roll > minValues[0])
          camera_roll = minValues[0];
      }

      if (minValues[1] >= maxValues[1])
      {
        if (position_x < maxValues[1])
          position_x = maxValues[1];
        else if (position_x > minValues[1])
          position_x = minValues[1];
      }

      // Saved values feed the restore in deactivate and in handleEvent, which also runs only when
      // horizontal is set.
      if (horizontal.getValue())
      {
        savedX = camera_roll;
        savedY = position_x;
      }

      // target carries the clamped point, while start carries the raw camera point set above.
      target.setValue(camera_roll, position_x);

      // refresh nodes:

      start.refresh();
      target.refresh();
    }
  }

/*----------------------------------------------------------------------------*/
}
