/*
 * Runs a timed cycle from a start time, a period and an optional end time. update passes local
 * time to processStart while the timer is not running and to processStop while it is. handleEvent
 * re-runs those checks when the trigger or time fields change. positionOutput holds startTime plus
 * the whole cycles reached times the period, phaseOutput holds the latest time, and gateOutput
 * holds the fraction through the current cycle. lastPosition, lastCycle and finished are shared by
 * these paths. finished is set whenever the timer stops, and in the branch without stopTrigger it
 * blocks a restart until a level-3 event clears it.
 */
package unnamed;

public final class EnvelopeNode extends Widget implements Focusable, SampleDescription {
    public final NumberProperty period = new NumberProperty(this, 0, 0, 0, null, 1.0);
    public final BoolElement startTrigger = new BoolElement(this, 1, 1, 1, null, true);
    public final BoolElement stopTrigger = new BoolElement(this, 2, 2, 2, null);
    public final NumberProperty startTime = new NumberProperty(this, 3, 3, 3, null);
    public final NumberProperty endTime = new NumberProperty(this, 4, 4, 4, null);
    public final NumberProperty positionOutput = new NumberProperty(this, -1, -1, 5, null);
    public final ScalarElement gateOutput = new ScalarElement(this, -1, -1, 6, null);
    public final BoolElement running = new BoolElement(this, -1, -1, 7, null);
    public final NumberProperty phaseOutput = new NumberProperty(this, -1, -1, 8, null);
    private double lastPosition = 0;
    private double lastCycle = 0;
    private boolean finished = false;

    private final void startTimer() {
        this.running.setEnabled(true);
        this.running.refresh();
    }

    /**
     * Returns 0 when a level-1 or level-2 input matches the matching trigger. While running it
     * returns -1 for levels 0 and 3, and for level 4 when the new number is below startTime.
     * Otherwise it returns 1.
     */
    public int evaluate(final BaseElement element, final Value value, final FieldValue data) {
        int kind = 1;
        if (element.getLevel2() == 1) {
            if ((value != null && this.startTrigger.matchesElement(value)) || (data != null && this.startTrigger.matchesValue(data))) {
                kind = 0;
            }
        } else if (element.getLevel2() == 2) {
            if ((value != null && this.stopTrigger.matchesElement(value)) || (data != null && this.stopTrigger.matchesValue(data))) {
                kind = 0;
            }
        } else if (this.running.getValue()) {
            switch (element.getLevel2()) {
                case 0:
                case 3:
                    kind = -1;
                    break;
                case 4:
                    if (((value != null) && (NumberProperty.readNumberFrom(value) < this.startTime.getValue())) || (data != null) && (NumberProperty.readNumber(data) < this.startTime.getValue())) {
                        kind = -1;
                    }
                    break;
            }
        }
        return kind;
    }

    /**
     * Acts only when startTrigger is set and the timer is not running. With stopTrigger set, the
     * run is open-ended. Without it, the run is one period, guarded by finished.
     */
    private final void processStart(final double time) {
        if (this.startTrigger.getValue() && !this.running.getValue()) {
            final double start = this.startTime.getValue();
            final double end = this.endTime.getValue();
            if (this.stopTrigger.getValue()) {
                // Example: start 2 and end 5 start the timer at time 3 but not at time 5. With end
                // 0 and start 2, end <= start holds, so any time from 2 onward starts it.
                if ((time >= start) && ((end <= start) || (end > start && time < end))) {
                    this.lastPosition = this.cycleAt(time);
                    this.startTimer();
                    // Within 0.166 of start, position is written at once. updateOutput below
                    // writes it only when the cycle exceeds lastPosition, and it cannot here
                    // because lastPosition was just set to that same cycle.
                    if (time - start < 0.166) {
                        this.updatePosition();
                    }
                    this.updateOutput(time);
                }
            } else {
                final double duration = this.period.getValue();
                if (!this.finished && (time >= start)) {
                    // Example: start 1, period 2, end 0: any time from 1 up to, but not including,
                    // 3 starts the run.
                    if ((time < start + duration) && ((end > start && end > 0 && time < end) || (end <= start))) {
                        this.lastPosition = 0;
                        this.startTimer();
                        if (time - start < 0.166) {
                            this.updatePosition();
                        }
                        this.updateOutput(time);
                    } else if (time < start + duration + 0.33 && ((end > start && end > 0 && time < end + 0.33 && ((end - start < 0.166) || (duration < 0.166))) || (end <= start && duration < 0.166))) {
                        this.lastPosition = 0;
                        this.startTimer();
                        this.updatePosition();
                        this.updateOutput(end);
                        this.stopTimer();
                    }
                }
            }
        }
    }

    /**
     * Past a set end (end > start), writes output at end and stops. With stopTrigger set it keeps
     * updating. Without it, once the cycle index exceeds lastCycle it ends at that boundary.
     * Example: start 0, period 2, lastCycle 0, time 2.5 gives cycle 1, so scheduleAt(2).
     */
    private final void processStop(final double time) {
        if (this.running.getValue()) {
            final double start = this.startTime.getValue();
            final double end = this.endTime.getValue();
            if ((end > start) && (time >= end)) {
                this.updateOutput(end);
                this.stopTimer();
            } else {
                if (this.stopTrigger.getValue()) {
                    this.updateOutput(time);
                } else if (this.cycleAt(time) > this.lastCycle) {
                    this.scheduleAt(start + (this.lastCycle + 1) * this.period.getValue());
                } else {
                    this.updateOutput(time);
                }
            }
        }
    }

    /**
     * Setting finished here is what stops the no-stopTrigger branch of processStart from
     * restarting at once.
     */
    private final void stopTimer() {
        this.finished = true;
        this.running.setEnabled(false);
        this.running.refresh();
    }

    /**
     * Ends at a cycle boundary: phase takes the boundary time and the gate reads a full 1.0 before
     * the timer stops.
     */
    private final void scheduleAt(final double time) {
        this.phaseOutput.setValue(time);
        this.phaseOutput.refresh();
        this.gateOutput.setValue(1.0f);
        this.gateOutput.refresh();
        this.stopTimer();
    }

    private final void updatePosition() {
        // Example: startTime 1, period 2, lastPosition 3 gives 7.
        this.positionOutput.setValue(this.startTime.getValue() + (this.lastPosition * this.period.getValue()));
        this.positionOutput.refresh();
    }

    private final void updateOutput(final double time) {
        final double cycle = this.cycleAt(time);
        // lastPosition only grows here, so positionOutput changes only when a new whole cycle is
        // reached.
        if (cycle > this.lastPosition) {
            this.lastPosition = cycle;
            this.updatePosition();
        }
        this.phaseOutput.setValue(time);
        this.phaseOutput.refresh();
        this.gateOutput.setValue((float) this.fractionAt(time));
        this.gateOutput.refresh();
    }

    public boolean handleEvent(int i, final BaseElement element) {
        switch (element.getLevel2()) {
            case 1:
                if (this.startTrigger.getValue()) {
                    this.processStart(this.toLocalTime(this.getTime()));
                } else if (this.running.getValue()) {
                    this.stopTimer();
                }
                break;
            case 2:
                if (this.running.getValue()) {
                    // Records the whole cycles reached so far. processStop compares against this
                    // when stopTrigger is off and ends the run at the next boundary.
                    this.lastCycle = this.lastPosition;
                } else if (this.stopTrigger.getValue()) {
                    this.processStart(this.toLocalTime(this.getTime()));
                }
                break;
            case 3:
                // Clearing finished lets a new start time begin a fresh single run.
                this.finished = false;
                this.processStart(this.toLocalTime(this.getTime()));
                break;
            case 4:
                this.processStop(this.toLocalTime(this.getTime()));
                break;
        }
        return true;
    }

    /**
     * Counts whole cycles reached, with an exact boundary after start counted as the previous
     * cycle. Example: start 0, period 2: time 4 gives 1, time 5 gives 2, time 0 gives 0.
     */
    private final double cycleAt(final double time) {
        final double position = this.positionAt(time);
        final double floor = Math.floor(position);
        return ((position - floor == 0) && (time > this.startTime.getValue())) ? (floor - 1) : floor;
    }

    private final double positionAt(final double time) {
        // A zero period makes this infinity or NaN under double division.
        return (time - this.startTime.getValue()) / this.period.getValue();
    }

    /**
     * Example: start 0, period 2: time 3 gives 0.5, and time 4 gives 1 rather than 0, so the gate
     * reads full at a boundary. Time 0 gives 0.
     */
    private final double fractionAt(final double time) {
        final double position = this.positionAt(time);
        final double fraction = position - Math.floor(position);
        return ((fraction == 0) && (time > this.startTime.getValue())) ? 1 : fraction;
    }

    public void update(final double time) {
        super.update(time);

        // super.update runs first, then the same local-time conversion used by handleEvent
        // applies.
        final double localTime = this.toLocalTime(time);
        if (this.running.getValue()) {
            this.processStop(localTime);
        } else {
            this.processStart(localTime);
        }
    }

    public void render(final Renderer renderer, final int flags, final int timestamp, final int id, final PlatformFactory context, final InterpolatedValue clip, boolean selected, final NodeVisitor visitor, final long elapsed, final Viewport viewport, final PlatformFactory transform) {
        super.render(renderer, flags, timestamp, id, context, clip, selected, visitor, elapsed, viewport, transform);
        if ((flags & 0x20) != 0) {
            renderer.onRenderEvent(this, 32, id, context, clip, selected, viewport, transform);
        }
    }
}
