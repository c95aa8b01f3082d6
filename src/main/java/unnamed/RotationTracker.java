/*
 * A draggable that turns drag positions into a rotation angle around the point where the drag
 * began. activate raises dragSwitch and marks the next onDrag to take its point as the origin.
 * onDrag then publishes the touch point and an unwrapped, optionally clamped angle offset by
 * angleSpring. deactivate, or an event arriving while enableSwitch is off mid-drag, lowers
 * dragSwitch; when lockSwitch is on, it first stores the last angle in angleSpring so the next
 * drag continues from it.
 */
package unnamed;

public final class RotationTracker extends Draggable implements Focusable, SampleDescription
{
    public final BoolElement lockSwitch=
        new BoolElement(this,0,0,0,null,true);

    public final BoolElement enableSwitch=
        new BoolElement(this,1,1,1,null,true);

    public final ScalarElement maxAngleValue=
        new ScalarElement(this,2,2,2,null,-1);

    public final ScalarElement minAngleValue=
        new ScalarElement(this,3,3,3,null);

    public final ScalarElement angleSpring=
        new ScalarElement(this,4,4,4,null);

    public final BoolElement dragSwitch=
        new BoolElement(this, -1, -1,5,null);

    public final ScalarElement angleOutput=
        new ScalarElement(this, -1, -1,6,null);

    public final Vec2Property touchPoint=
        new Vec2Property(this,-1,-1,7,null);


    /**
     * Set by press only while enabled, and cleared by release.
     */
    private boolean locked;
    private boolean dragPending;

    private float originX;
    private float originY;
    private float lastAngle;

    /**
     * angleOffset accumulates the half-turns and full turns applied by unwrapAngle, and prevAngle
     * is the previous raw reading it compares against; resetTracking zeroes both.
     */
    private float angleOffset;
    private float prevAngle;

    public void activate()
    {
        if(isEnabled())
        {
            this.dragPending=true;
            this.dragSwitch.setEnabled(true);
            this.dragSwitch.refresh();
        }
    }


    /**
     * Returns the negated angle between the origin and current-point directions, using the
     * tangent-difference identity on their slopes, so the result stays within plus or minus pi/2.
     * For origin (1,0) and point (1,1), tb is 0 and tgn is 1, atan(-1) is -pi/4, and the method
     * returns pi/4.
     */
    private final float computeAngle(float spx,float spy)
    {
        double alp;

        if(spx==0 && this.originX==0)
            alp=0.0;
        else if(spx==0)
            alp=Math.atan(-1.0f/(this.originY/this.originX));
        else if(this.originX==0)
            alp=Math.atan(1.0f/(spy/spx));
        else
        {
            final float tb=this.originY/this.originX;
            final float tgn=spy/spx;

            alp=Math.atan((tb-tgn)/(1+(tb*tgn)));
        }

        return -(float)alp;
    }


    private float unwrapAngle(float spx,float spy,float spring)
    {
        final float noff=computeAngle(spx,spy);

        // A jump of more than 2.5 rad between consecutive raw readings is taken as the raw angle
        // wrapping, so a half-turn is added or removed. For example, prev 1.5 and new -1.5 differ
        // by 3.0, the offset gains pi, and the angle becomes about 1.64 instead of -1.5.
        if(Math.abs(noff-this.prevAngle)>2.5)
        {
            if(noff<this.prevAngle)
                this.angleOffset+=Math.PI;
            else
                this.angleOffset-=Math.PI;
        }

        this.prevAngle=noff;
        
        float angle=noff+(this.angleOffset+spring);

        // Reaching a full turn shifts the offset for later calls, but the value returned now is
        // not reduced.
        if(angle>=2*Math.PI)
            this.angleOffset-=2*Math.PI;
        else if(angle<=-2*Math.PI)
            this.angleOffset+=2*Math.PI;

        return angle;
    }


    public void deactivate()
    {
        isEnabled();

        if(this.dragSwitch.getValue())
        {
            if(this.lockSwitch.getValue())
            {
                this.angleSpring.setValue(this.lastAngle);
                this.angleSpring.refresh();
            }

            this.dragSwitch.setEnabled(false);
            this.dragSwitch.refresh();

            // Makes the next drag, once activated, restart tracking from its first point.
            this.dragPending=true;
        }
    }


    public boolean handleEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            // Ends a running drag once the enable switch is off, storing the locked angle and
            // lowering dragSwitch, then asks the owner to schedule work.
            case 1:
                if(!isEnabled() && this.dragSwitch.getValue())
                {
                    if(this.lockSwitch.getValue())
                    {
                        this.angleSpring.setValue(this.lastAngle);
                        this.angleSpring.refresh();
                    }

                    this.dragSwitch.setEnabled(false);
                    this.dragSwitch.refresh();
                }

                if(this.owner!=null)
                    this.owner.markJobPending();
                break;
        }
        return true;
    }


    public boolean isEnabled()
    {
        return this.enableSwitch.getValue();
    }


    public void press()
    {
        if(isEnabled())
            this.locked=true;
    }


    public void release()
    {
        isEnabled();
        this.locked=false;
    }


    public void onDrag(float spx,float spy,float spz,float geo)
    {
        isEnabled();

        if(!this.dragSwitch.getValue() && !this.locked)
        {
        }

        if(this.dragSwitch.getValue())
        {
            if(this.dragPending)
            {
                resetTracking(spx,spy);
                this.dragPending=false;
            }

            this.touchPoint.setValue(spx,spy);

            float angle=unwrapAngle(spx,spy,this.angleSpring.getLevel());

            final float max=this.maxAngleValue.getLevel();
            final float min=this.minAngleValue.getLevel();

            // clamp only when the limits form a valid range
            if(max>=min)
            {
                if(angle<min)
                    angle=min;
                else if(angle>max)
                    angle=max;
            }

            if(this.lockSwitch.getValue())
                this.lastAngle=angle;

            this.angleOutput.setValue(angle);

            this.touchPoint.refresh();
            this.angleOutput.refresh();
        }
    }
    

    private void resetTracking(float spx,float spy)
    {
        this.originX=spx;
        this.originY=spy;
        this.prevAngle=0.0f;
        this.angleOffset=0.0f;
    }
}
