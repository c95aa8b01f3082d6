/*
 * A synchronization point between timing nodes: children are nodes whose next group is this one,
 * parents nodes whose previous group is this one. solve checks whether the group may fire at a
 * time and, if so, commits: it locks the group, seeks the children to that time, asks the owning
 * Skeleton to solve, then lays out the parents from that time. update commits without any check.
 */
package unnamed;

import java.util.Vector;

public class TimingGroup {
    private boolean resolved;
    private double startValue;
    private double currentValue;
    private boolean locked;
    private Vector parents = new Vector();
    private Vector children = new Vector();
    private Skeleton owner;
    private int id;

    public TimingGroup(int id, Skeleton owner) {
        this.owner = owner;
        this.id = id;
        locked = false;
        resolved = true;
        currentValue = -1.0D;
    }

    /**
     * Here and in addParent a node already pointing at this group is not added twice.
     */
    public void addChild(TimingNode node) {
        if (node.getNextGroup() != this) {
            node.setNextGroup(this);
            children.addElement(node);
        }
    }

    public void addParent(TimingNode node) {
        if (node.getPrevGroup() != this) {
            node.setPrevGroup(this);
            parents.addElement(node);
        }
    }

    public boolean solve(double time) {
        double[] out = new double[]{time};
        if (trySolve(time, out)) {
            commit(out[0]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A locked group never fires. If a ready child has reached its maximum end, the time is
     * clamped to that end in outTime[0] and the group fires at once. Otherwise every parent must
     * be finished, every child ready and past its minimum end, and some child of the highest
     * weight must have reached its nominal end; with no children it never fires.
     */
    private boolean trySolve(double newTime, double[] outTime) {
        if (locked) {
            return false;
        } else {
            if (resolved) {
                resolved = false;
                startValue = newTime;
            }

            currentValue = newTime;
            if (outTime == null) {
                outTime = new double[1];
            }

            outTime[0] = newTime;

            int i;
            for (i = 0; i < getChildCount(); ++i) {
                if (getChild(i).clampToMax(newTime, outTime)) {
                    getChild(i).reset();
                    return true;
                }
            }

            for (i = 0; i < getParentCount(); ++i) {
                if (!getParent(i).isFinished()) {
                    return false;
                }
            }

            for (i = 0; i < getChildCount(); ++i) {
                if (!getChild(i).isFinishedAt(newTime)) {
                    return false;
                }
            }

            float weight = -1.0F;
            int maxIndex = 0;
            int count = getChildCount();

            for (int j = 0; j < count; ++j) {
                if (getChild(j).getWeight() >= weight) {
                    weight = getChild(j).getWeight();
                    int index = j;
                }
            }

            for (i = 0; i < count; ++i) {
                if (getChild(i).getWeight() >= weight && getChild(i).isPastLimit(newTime, outTime)) {
                    return true;
                }
            }

            return false;
        }
    }

    private void commit(double time) {
        // Locking first makes any later trySolve fail, so a group commits through solve only once.
        locked = true;

        int i;
        for (i = 0; i < getChildCount(); ++i) {
            getChild(i).seek(time);
        }

        owner.solve();

        for (i = 0; i < getParentCount(); ++i) {
            getParent(i).layout(time);
        }

    }

    public void update(double time) {
        commit(time);
    }

    public TimingNode getChild(int index) {
        return (TimingNode) children.elementAt(index);
    }

    public int getId() {
        return id;
    }

    public int getChildCount() {
        return children.size();
    }

    public int getParentCount() {
        return parents.size();
    }

    public TimingNode getParent(int index) {
        return (TimingNode) parents.elementAt(index);
    }

}
