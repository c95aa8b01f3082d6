/*
 * Keeps two boolean outputs: activeGate, switched by activate and deactivate, and bypassGate,
 * switched by press and release. While bypassGate is set, it publishes drag coordinates. activate
 * and press do nothing when enabled is false, while deactivate and release act whatever enabled
 * holds. A level-0 event clears both outputs when the node is disabled and asks the owner to mark
 * a job pending.
 */
package unnamed;

public final class GateNode extends Draggable implements Focusable, SampleDescription {
    public final BoolElement enabled = new BoolElement(this, 0, 0, 0, null, true);
    public final Vec3Property positionX = new Vec3Property(this, -1, -1, 1, null);
    public final Vec3Property positionY = new Vec3Property(this, -1, -1, 2, null);
    public final Vec2Property positionZ = new Vec2Property(this, -1, -1, 3, null);
    public final BoolElement activeGate = new BoolElement(this, -1, -1, 4, null);
    public final BoolElement bypassGate = new BoolElement(this, -1, -1, 5, null);
    public final NumberProperty levelOutput = new NumberProperty(this, -1, -1, 6, null);

    public final void activate() {
        if (!this.isEnabled()) {
            return;
        }
        this.activeGate.setEnabled(true);
        this.activeGate.refresh();
    }

    public final void deactivate() {
        this.isEnabled();
        // Returns early when already inactive, so no refresh fires for an unchanged value.
        if (!this.activeGate.getValue()) {
            return;
        }
        this.activeGate.setEnabled(false);
        this.activeGate.refresh();
        // levelOutput records the current local time only when bypass is still on at the moment of
        // deactivation.
        if (this.bypassGate.getValue()) {
            this.levelOutput.setValue(this.toLocalTime(this.getTime()));
            this.levelOutput.refresh();
        }
    }

    public boolean handleEvent(int i, final BaseElement element) {
        switch (element.getLevel2()) {
            case 0:
                if (!this.isEnabled()) {
                    // Each output is cleared and refreshed only if it is currently true, so
                    // disabling sends no refresh for outputs already off.
                    if (this.bypassGate.getValue()) {
                        this.bypassGate.setEnabled(false);
                        this.bypassGate.refresh();
                    }
                    if (this.activeGate.getValue()) {
                        this.activeGate.setEnabled(false);
                        this.activeGate.refresh();
                    }
                }
                // The owner is notified on every level-0 event, whether the node was enabled or
                // disabled.
                if (this.owner != null) {
                    this.owner.markJobPending();
                }
                break;
        }
        return true;
    }

    public boolean isEnabled() {
        return this.enabled.getValue();
    }

    public final void press() {
        if (!this.isEnabled()) {
            return;
        }
        this.bypassGate.setEnabled(true);
        this.bypassGate.refresh();
    }

    public final void release() {
        this.isEnabled();
        if (!this.bypassGate.getValue()) {
            return;
        }
        this.bypassGate.setEnabled(false);
        this.bypassGate.refresh();
    }

    public final void onDrag(final float x, final float y, final float originX, final float originY) {
        this.isEnabled();
        if (!this.activeGate.getValue()) {
            if (!this.bypassGate.getValue()) {
            }
        }
        // Within this branch, positionX is set to (0, 0, 1), positionY to the drag point with z 0,
        // and positionZ to the origin. All three values are set before any of them is refreshed.
        if (this.bypassGate.getValue()) {
            this.positionX.setValue(0.0f, 0.0f, 1.0f);
            this.positionY.setValue(x, y, 0.0f);
            this.positionZ.setValue(originX, originY);
            this.positionX.refresh();
            this.positionY.refresh();
            this.positionZ.refresh();
        }
    }

    public final void render(final Renderer renderer, final int flags, final int timestamp, final int id, final PlatformFactory context, final InterpolatedValue clip, final boolean selected, final NodeVisitor visitor, final long elapsed, final Viewport viewport, final PlatformFactory transform) {
        super.render(renderer, flags, timestamp, id, context, clip, selected, visitor, elapsed, viewport, transform);
        if ((flags & 0x20) != 0) {
            renderer.onRenderEvent(this, 32, id, context, clip, selected, viewport, transform);
        }
    }
}
