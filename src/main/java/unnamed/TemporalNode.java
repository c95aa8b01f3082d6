package unnamed;

/**
 * Node type SFTemporalNode (TemporalGroup, TemporalTransform): timed by a TimingNode.
 */
public interface TemporalNode {
	void bindTiming(TimingNode timing);

	Object getUserData();
}
