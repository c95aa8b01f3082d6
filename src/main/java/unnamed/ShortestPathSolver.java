/*
 * Tightens the min/max bounds of GraphEdge intervals as a system of difference constraints.
 * setEdges stores the edges and resets the distance matrix; solve turns each edge into two matrix
 * entries, runs Floyd–Warshall and reports whether no negative cycle remains; applyResults then
 * narrows each edge's bounds to the shortest-path values. indexOf maps endpoint ids to dense
 * matrix slots, at most 500.
 */
package unnamed;

public class ShortestPathSolver {
    private GraphEdge[] nodes;
    private int nodeCount;
    private int[] indexes = new int[500];
    private int indexCount;
    private double[][] distances = new double[500][500];

    public ShortestPathSolver() {
    }

    /**
     * Keeps the smaller of the stored and new bound in distances[target][source]. First the bound
     * is raised to at least minus the opposite entry, so a pair never forms a negative two-cycle:
     * min 5 with max 3 stores 3 and then -3 instead of -5. Returns false when either id gets no
     * slot.
     */
    private boolean relax(int target, int source, double distance) {
        int targetIndex = indexOf(target);
        int sourceIndex = indexOf(source);
        if (targetIndex >= 0 && sourceIndex >= 0) {
            if (distance < -distances[sourceIndex][targetIndex]) {
                distance = -distances[sourceIndex][targetIndex];
            }

            if (distance < distances[targetIndex][sourceIndex]) {
                distances[targetIndex][sourceIndex] = distance;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * distances[j][i] becomes distances[j][k] + distances[k][i] when smaller, over the first
     * indexCount slots only.
     */
    private void floydWarshall() {
        int n = indexCount;

        for (int k = 0; k < n; ++k) {
            double[] distK = distances[k];

            for (int i = 0; i < n; ++i) {
                for (int j = 0; j < n; ++j) {
                    double[] distJ = distances[j];
                    double relaxed = distJ[k] + distK[i];
                    if (distJ[i] > relaxed) {
                        distJ[i] = relaxed;
                    }
                }
            }
        }

    }

    public void reset() {
    }

    /**
     * Edges with an unset endpoint are skipped; calling again without setEdges adds to the same
     * matrix.
     */
    public boolean solve() {
        for (int i = 0; i < nodeCount; ++i) {
            int from = nodes[i].getFromIndex();
            int to = nodes[i].getToIndex();
            if (from != -1 && to != -1) {
                boolean forward = true;
                double maxDelta = nodes[i].getMaximum();
                double minDelta = nodes[i].getMinimum();
                relax(to, from, maxDelta);
                relax(from, to, -minDelta);
            }
        }

        return isConsistent();
    }

    private boolean findMaximumPair(int[] outNodes) {
        double max = -1000000.0D;
        int j = -1;
        int i = -1;

        for (int row = 0; row < indexCount; ++row) {
            for (int col = 0; col < indexCount; ++col) {
                if (distances[row][col] > max) {
                    max = distances[row][col];
                    i = indexes[row];
                    j = indexes[col];
                }
            }
        }

        if (outNodes == null) {
            outNodes = new int[2];
        }

        outNodes[0] = j;
        outNodes[1] = i;
        return j != -1 && i != -1;
    }

    /**
     * Linear lookup that registers an absent id in the next free slot, so lookups also grow the
     * mapping; once all 500 slots are used a new id gets -1.
     */
    private int indexOf(int value) {
        for (int i = 0; i < indexCount; ++i) {
            if (indexes[i] == value) {
                return i;
            }
        }

        if (indexCount == 500) {
            return -1;
        } else {
            indexes[indexCount++] = value;
            return indexCount - 1;
        }
    }

    private boolean isConsistent() {
        floydWarshall();
        if (hasNegativeCycle()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a diagonal entry below -1.0 counts, so values between -1 and 0 pass.
     */
    private boolean hasNegativeCycle() {
        for (int s = 0; s < indexCount; ++s) {
            double distance = distances[s][s];
            if (distance < 0.0D && distance < -1.0D) {
                return true;
            }
        }

        return false;
    }

    public boolean setEdges(GraphEdge[] edges) {
        nodeCount = edges.length;
        // The array is cloned but its GraphEdge objects are shared, so applyResults changes the
        // caller's edges.
        nodes = (GraphEdge[]) edges.clone();
        indexCount = 0;
        initDistances();
        return true;
    }

    /**
     * 1.0E9 stands for no path and each slot is 0 from itself; the full 500 by 500 matrix is reset
     * whatever the edge count.
     */
    private void initDistances() {
        for (int i = 0; i < 500; ++i) {
            for (int j = 0; j < 500; ++j) {
                distances[i][j] = 1.0E9D;
            }
        }

        for (int i = 0; i < 500; ++i) {
            distances[i][i] = 0.0D;
        }

    }

    /**
     * Bounds only narrow: the minimum rises to minus distances[from][to] and the maximum falls to
     * distances[to][from].
     */
    public void applyResults() {
        for (int i = 0; i < nodeCount; ++i) {
            GraphEdge node = nodes[i];
            int sourceIndex = indexOf(node.getFromIndex());
            int targetIndex = indexOf(node.getToIndex());
            double minDelta = -distances[sourceIndex][targetIndex];
            double maxDelta = distances[targetIndex][sourceIndex];
            if (minDelta > node.getMinimum()) {
                node.setMinimum(minDelta);
            }

            if (maxDelta < node.getMaximum()) {
                node.setMaximum(maxDelta);
            }
        }

    }

    /**
     * Returns the column id of the largest entry above -1000000, or -1 when no slots are
     * registered.
     */
    public int findCriticalNode() {
        int[] out = new int[2];
        findMaximumPair(out);
        return out[0];
    }
}
