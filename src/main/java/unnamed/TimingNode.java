/*
 * A timed span between two TimingGroups, using GraphEdge's bounds as its allowed duration range
 * and its indexes as the previous and next group ids. The constructor derives bounds from the
 * target, seek fixes the span to the time actually played, and layout places the span at a start
 * time, stretches it toward the heaviest ready node of the next group within its bounds, and
 * passes the resulting scale to the target. End-time queries are false until layout sets ready.
 */
package unnamed;

import java.util.Vector;

public class TimingNode extends GraphEdge {
    private double currentTime;
    private double startOffset;
    private double duration;
    private double resolvedDuration;
    private boolean ready;
    private boolean finished;
    private boolean updated;
    private TimingGroup prevGroup;
    private TimingGroup nextGroup;
    private Skeleton timeline;
    private float weight;
    private TemporalNode target;
    private Vector listeners;

    public TimingNode(Skeleton time, TemporalNode target) {
        listeners = new Vector();
        timeline = time;
        this.target = target;
        target.bindTiming(this);
        currentTime = -1.0D;
        weight = -1.0F;
        // Group targets get an effectively open range of 0 to 1000000 and start finished.
        if (target instanceof Group) {
            setMinimum(0.0D);
            setMaximum(1000000.0D);
            duration = 1000000.0D;
            markFinished();
            markUpdated();
        } else if (target instanceof ClipElement) {
            ClipElement e = (ClipElement) target;
            if (e.isDirty()) {
                markFinished();
            }

            double desiredDuration = ((ClipElement) target).scaleSource.getValue();
            float[] bounds = ((ClipElement) target).boundsSource.getValue();
            double min = bounds[0];
            double max = bounds[1];
            // The bounds are factors of the desired duration and must bracket 1: duration 4 with
            // bounds 0.5 and 2 gives min 2 and max 8. Otherwise duration becomes 0 while min and
            // max keep the raw factors.
            if (desiredDuration <= 0.0D || min > 1.0D || max < 1.0D) {
                desiredDuration = 0.0D;
            } else {
                min *= desiredDuration;
                max *= desiredDuration;
            }

            setDuration(desiredDuration);
            setMinimum(min);
            setMaximum(max);
        }

        resolvedDuration = duration;
    }

    public void addListener(Group g) {
        listeners.addElement(g);
    }

    public double getResolvedDuration() {
        return resolvedDuration;
    }

    public void setNextGroup(TimingGroup g) {
        nextGroup = g;
        if (g != null) {
            toIndex = g.getId();
        } else {
            toIndex = -1;
        }

    }

    /**
     * Clears ready and sets duration, minimum and maximum all to the time since startOffset;
     * startOffset 2 and newTime 5 give 3.
     */
    public void seek(double newTime) {
        ready = false;
        currentTime = newTime;
        if (target != null) {
            if (target instanceof ClipElement) {
                ((ClipElement) target).rebuild();
            } else if (target instanceof Group) {
                ((Group) target).detach();
            }
        }

        newTime -= startOffset;
        setDuration(newTime);
        setMinimum(newTime);
        setMaximum(newTime);
    }

    public TimingGroup getNextGroup() {
        return nextGroup;
    }

    private double getMaxEnd() {
        return startOffset + getMaximum();
    }

    private double getEndLimit() {
        return startOffset + getMinimum();
    }

    public double getDuration() {
        return duration;
    }

    private double getDurationEnd() {
        return startOffset + duration;
    }

    public float getWeight() {
        return weight;
    }

    public TimingGroup getPrevGroup() {
        return prevGroup;
    }

    public double getStartOffset() {
        return startOffset;
    }

    public boolean isFinishedAt(double time) {
        return ready ? time >= getEndLimit() : false;
    }

    /**
     * When ready and at or past the maximum end, writes that end time to out[0] so the group fires
     * at it.
     */
    public boolean clampToMax(double time, double[] out) {
        boolean result = ready ? time >= getMaxEnd() : false;
        if (result) {
            time = getMaxEnd();
            out[0] = time;
        }

        return result;
    }

    public boolean isPastLimit(double time, double[] out) {
        return ready ? time >= getDurationEnd() : false;
    }

    /**
     * Latches true: a ClipElement target is asked until it reports done, any other target counts
     * as finished at once.
     */
    public boolean isFinished() {
        if (!finished) {
            if (target instanceof ClipElement) {
                finished = ((ClipElement) target).isDone();
            } else {
                finished = true;
            }
        }

        return finished;
    }

    public void markUpdated() {
        updated = true;
    }

    public void markFinished() {
        finished = true;
    }

    public void setPrevGroup(TimingGroup g) {
        prevGroup = g;
        if (g != null) {
            fromIndex = g.getId();
        } else {
            fromIndex = -1;
        }

    }

    public double setDuration(double duration) {
        this.duration = duration;
        return duration;
    }

    /**
     * The weight only rises from its start of -1.
     */
    public void raiseWeight(float weight) {
        if (this.weight < weight) {
            this.weight = weight;
        }

    }

    /**
     * Requires a next group. The resolved duration starts as the own duration and is replaced by
     * the span ending with a ready node of the next group whose weight is at least the highest so
     * far, later nodes winning ties.
     */
    public void layout(double time) {
        startOffset = time;
        float scale = 1.0F;
        float weight = getWeight();
        double dur = getDuration();
        resolvedDuration = dur;
        double minDur = getMinimum();
        double maxDur = getMaximum();
        TimingGroup next = getNextGroup();

        for (int i = 0; i < next.getChildCount(); ++i) {
            TimingNode node = next.getChild(i);
            if (node.isReady()) {
                if (node.getWeight() >= weight) {
                    weight = node.getWeight();
                    resolvedDuration = node.getResolvedDuration() + node.getStartOffset() - time;
                }
            }
        }

        // Outside the bounds the result moves to the nearer bound and about a tenth of the range
        // inward: min 2, max 8 and resolved 10 give 8 - 0.6 = 7.4.
        if (resolvedDuration < minDur) {
            resolvedDuration = minDur;
            if (minDur < maxDur) {
                resolvedDuration += 0.10000000149011612D * (maxDur - minDur);
            }
        } else if (resolvedDuration > maxDur) {
            resolvedDuration = maxDur;
            if (minDur < maxDur) {
                resolvedDuration -= 0.10000000149011612D * (maxDur - minDur);
            }
        }

        // Scale is duration over resolved duration, 4 over 8 giving 0.5; a zero resolved duration
        // keeps 1.
        if (resolvedDuration != 0.0D) {
            scale = (float) (dur / resolvedDuration);
        }

        if (target != null) {
            if (target instanceof ClipElement) {
                ((ClipElement) target).setScale(scale);
            } else if (target instanceof Group) {
                ((Group) target).setScale(scale);
            }

            for (int i = 0; i < listeners.size(); ++i) {
                ((Group) listeners.elementAt(i)).setData(getTarget());
            }
        }

        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public TemporalNode getTarget() {
        return target;
    }

    public void reset() {
    }
}
