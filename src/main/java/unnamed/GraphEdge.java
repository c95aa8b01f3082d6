/*
 * A bounded interval between two endpoint ids: minimum and maximum hold the allowed range,
 * fromIndex and toIndex the endpoints, and each setter returns the value it stored.
 */
package unnamed;

public class GraphEdge {
    private double minimum;
    private double maximum;
    public int fromIndex;
    public int toIndex;

    public GraphEdge() {
        minimum = 0.0D;
        maximum = 0.0D;
        // -1 marks an unset endpoint.
        fromIndex = -1;
        toIndex = -1;
    }

    public int getToIndex() {
        return toIndex;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public double setMaximum(double maximum) {
        this.maximum = maximum;
        return maximum;
    }

    public double setMinimum(double minimum) {
        this.minimum = minimum;
        return minimum;
    }
}
