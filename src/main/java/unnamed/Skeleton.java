/*
 * Builds a graph of TimingGroup bones joining TimingNode joints from queued Group items, then
 * hands the joints to a ShortestPathSolver. setPaint only queues a group; setAlpha first turns
 * queued groups into bones through solveChain and refreshes the solver's edges, then tries the
 * first solve or, once solved, calls solve on every bone with the scaled time. Instances also form
 * a static stack: the constructor pushes itself as current and clear unlinks it.
 */
package unnamed;

import java.util.Vector;

public class Skeleton implements PaintSink
{
    private Vector constraints = new Vector();

    private Vector bones     = new Vector();
    private Vector joints    = new Vector();
    private int    nextBoneId   = 0;
    private Skeleton parent   = null;
    /**
     * Set only by a successful trySolve; until then every setAlpha retries it.
     */
    private boolean  solved;
    private ShortestPathSolver  solver;
    private double    time;
    private double    solveTime;

    /**
     * Latest instance not yet removed by clear; each instance's parent is the one that was current
     * before it.
     */
    private static Skeleton instance = null;

    public Skeleton()
    {
        this.solved = false;
        this.setParent(Skeleton.getInstance());
        this.setInstance(this);
    }

    /**
     * prev[0] carries the group shared across calls. When empty it adopts the joint's next group
     * or a new bone with the joint as child; when set, the joint is added as child, or merged
     * groups replace both the slot and the joint's next group.
     */
    private void attachPrev(TimingGroup[] prev, TimingNode joint)
    {
        if (prev == null)
        {
            prev = new TimingGroup[1];
        }
        if (prev[0] == null)
        {
            if (joint.getNextGroup() == null)
            {
                prev[0] = newBone();
                prev[0].addChild(joint);
            } else
            {
                prev[0] = joint.getNextGroup();
            }
        } else
        {
            if (joint.getNextGroup() == null)
            {
                prev[0].addChild(joint);
            } else
            {
                TimingGroup t = mergeBones(prev[0], joint.getNextGroup());
                prev[0] = t;
                joint.setNextGroup(t);
            }
        }
    }

    /**
     * Mirror of attachPrev: the shared slot is matched against the joint's prev group and joints
     * are added with addParent.
     */
    private void attachNext(TimingGroup[] next, TimingNode joint)
    {
        if (next == null)
        {
            next = new TimingGroup[1];
        }
        if (next[0] == null)
        {
            if (joint.getPrevGroup() == null)
            {
                next[0] = newBone();
                next[0].addParent(joint);
            } else
            {
                next[0] = joint.getPrevGroup();
            }
        } else
        {
            if (joint.getPrevGroup() == null)
            {
                next[0].addParent(joint);
            } else
            {
                TimingGroup t = mergeBones(next[0], joint.getPrevGroup());
                next[0] = t;
                joint.setPrevGroup(t);
            }
        }
    }

    private void attachBoth(TimingGroup[] next, TimingGroup[] prev,
                            TimingNode joint)
    {
        // attaches the node on both sides
        attachNext(next, joint);
        attachPrev(prev, joint);
    }

    public void solveChain(Group chain)
    {
        boolean prevIsNext;
        boolean nextIsPrev;
        boolean allAttached;
        boolean synchs;
        double  maxTime;
        boolean haveValues;

        TemporalNode[] items;
        TimingGroup next[];
        TimingGroup prev[];

        {
            TimingNode chainJoint;
            chainJoint   = jointFor(chain);
            prevIsNext   = chain.itemA.getValue();
            nextIsPrev   = chain.itemB.getValue();
            allAttached  = chain.itemC.getValue();
            // With a sync flag, items share one group on each flagged side and the duration is the
            // longest item; allAttached lays them out in sequence with the summed duration; with
            // neither, no bones are made and the duration is 0.
            synchs       = nextIsPrev || prevIsNext;
            items        = chain.getChildArray();
            maxTime      = 0;
            next         = new TimingGroup[1];
            prev         = new TimingGroup[1];
            TimingNode joint = null;
            if (synchs)
            {
                for (int idx = 0; idx < items.length; idx++)
                {
                    joint = jointFor(items[idx]);

                    if (joint.getDuration() > maxTime)
                    {
                        maxTime = joint.getDuration();
                    }

                    // xxx what happens if idx and idx+1 already have a group??
                    if (prevIsNext)
                    {
                        attachNext(next, joint);
                    } else if (joint.getPrevGroup() == null)
                    {
                        newBone().addParent(joint);
                    }
                    if (nextIsPrev)
                    {
                        attachPrev(prev, joint);
                    } else if (joint.getNextGroup() == null)
                    {
                        newBone().addChild(joint);
                    }
                }
                if (next[0] == null)
                {
                    next[0] = newBone();
                }
                if (prev[0] == null)
                {
                    prev[0] = newBone();
                }
                // Also runs for an empty chain, giving the chain's joint fresh bones on both
                // sides.
                next[0].addParent(chainJoint);
                prev[0].addChild(chainJoint);
            } else if (allAttached)
            {
                for (int idx = 0; idx < items.length; idx++)
                {
                    joint = jointFor(items[idx]);

                    maxTime += joint.getDuration();

                    attachBoth(next, prev, joint);

                    // Handing this item's child-side group to the next item links neighbours: for
                    // joints with no groups yet, X becomes child of bone B, then Y is added as
                    // parent of B.
                    next[0] = prev[0];
                    prev[0] = null;
                }
                // joint is null only for an empty chain, which leaves the chain's joint unlinked.
                if (joint != null)
                {
                    joint.getNextGroup().addChild(chainJoint);
                    jointFor(items[0]).getPrevGroup().addParent(chainJoint);
                }
            }
            chainJoint.setDuration(maxTime);
            float[] stages;
            stages = chain.itemD.getFloats();
            // Weights apply only when itemD gives exactly one value per item; every item still
            // gets the chain as listener.
            haveValues = (items.length == stages.length);
            for (int idx = 0; idx < items.length; idx++)
            {
                TimingNode item = jointFor(items[idx]);
                item.addListener(chain);
                if (haveValues)
                {
                    item.raiseWeight(stages[idx]);
                }
            }
        }
    }

    private TimingGroup newBone()
    {
        // Ids come from a per-instance counter and are what findBone matches against the solver's
        // critical node.
        TimingGroup b = new TimingGroup(this.nextBoneId++, this);
        this.bones.addElement(b);
        return b;
    }

    public boolean removeBone(TimingGroup b)
    {
        return this.bones.removeElement(b);
    }

    public void clear()
    {
        // Walks the parent links from the current instance to splice this out, or pops to the
        // parent when this is current; if this is unreachable nothing changes.
        Skeleton t = Skeleton.getInstance();
        if (t != this)
        {
            for(; t != null; t = t.getParent())
            {
                if (t.getParent() == this)
                {
                    t.setParent(this.getParent());
                    return;
                }
            }
        } else
        {
            this.setInstance(this.getParent());
        }
    }

    private void applyTime(double now)
    {
        int n = this.getBoneCount();
        for(int i=0; i<n; i++)
        {
            TimingGroup b = (TimingGroup)this.bones.elementAt(i);
            b.solve(now);
        }
    }

    public void setAlpha(double now)
    {
        this.time = now;
        int d;
        // Queued groups become bones before solving, and an existing solver gets the refreshed
        // effector list.
        if ((d = this.constraints.size()) > 0)
        {
            for (int i = 0; i < d; i++)
            {
                this.solveChain((Group)this.constraints.elementAt(i));
            }
            this.constraints.removeAllElements();
            if (solver != null)
                solver.setEdges(getEffectors());
        }
        if (!solved)
            trySolve();
        else
            applyTime(this.getTime()/1000.0);
    }

    private TimingGroup findBone(int id)
    {
        int n = this.getBoneCount();
        for(int i=0; i<n; i++)
        {
            if (((TimingGroup)this.bones.elementAt(i)).getId() == id)
                return (TimingGroup)this.bones.elementAt(i);
        }
        return null;
    }

    public double getTime()
    {
        return this.time;
    }

    public int getBoneCount()
    {
        return this.bones.size();
    }

    public TimingNode jointFor(TemporalNode key)
    {
        // Reuses the TimingNode held as the key's user data, otherwise creates one and records it
        // in joints for getEffectors.
        TimingNode j = (TimingNode)key.getUserData();
        if (j == null)
        {
            j = new TimingNode(this, key);
            this.joints.addElement(j);
        }
        return j;
    }

    public int getJointCount()
    {
        return this.joints.size();
    }

    public Skeleton getParent()
    {
        return this.parent;
    }

    public static Skeleton getInstance()
    {
        return instance;
    }

    private GraphEdge[] getEffectors()
    {
        // One pass counts joints targeting a ClipElement so the array is sized exactly; the second
        // fills it in the same order, casting those joints to GraphEdge.
        int in_use = getJointCount();
        if (in_use == 0)
            return new GraphEdge[0];

        int n = 0;
        for(int i=0; i<in_use; i++)
        {
            if (((TimingNode)joints.elementAt(i)).getTarget() instanceof ClipElement)
                n++;
        }

        GraphEdge[] es = new GraphEdge[n];

        n = 0;
        for(int i=0; i<in_use; i++)
        {
            if (((TimingNode)joints.elementAt(i)).getTarget() instanceof ClipElement)
                es[n++] = (GraphEdge)joints.elementAt(i);
        }

        return es;
    }

    public TimingGroup mergeBones(TimingGroup b1, TimingGroup b2)
    {
        if (b1 == b2)
            return b1;
        if (b1 == null)
            return b2;
        if (b2 == null)
            return b1;
        for(int i=0; i<b2.getParentCount(); i++)
            b1.addParent(b2.getParent(i));
        for(int i=0; i<b2.getChildCount(); i++)
            b1.addChild(b2.getChild(i));
        // null comes back when b2 was not in bones, after its parents and children were already
        // copied into b1.
        if (removeBone(b2))
            return b1;
        return null;
    }

    private void setParent(Skeleton instance)
    {
        this.parent = instance;
    }

    private void setInstance(Skeleton instance)
    {
        Skeleton.instance = instance;
    }

    private boolean trySolve()
    {
        // Each early false leaves solved unset, so the next setAlpha tries again; with no bones no
        // solver is created.
        if (solved)
            return false;

        if (this.getBoneCount() == 0)
            return false;

        if (solver == null)
            solver = new ShortestPathSolver();

        if (!solver.setEdges(this.getEffectors()))
            return false;

        // Try to solve it the first time around

        if (!solver.solve())
            return false;

        // Find the bone holding the critical node.

        TimingGroup startBone = findBone(solver.findCriticalNode());

        if (startBone == null)
            return false;

        // Update the entire graph accordingly
        solver.applyResults();

        solveTime = this.getTime()/1000.0;
        startBone.update(solveTime);
        solved = true;

        return true;
    }

    public void setPaint(Group item)
    {
        if (item == null)
        {
            return;
        }
        this.constraints.addElement(item);
    }

    public void strokeWith(Group item) {

    }

    public void solve() {
        // Needs the solver created by trySolve; a failed solve resets it before results are
        // applied.
        if (!solver.solve()) {
            solver.reset();
        }
        solver.applyResults();
    }
}
