package unnamed;

/**
 * Node type SFTemporalNode (TemporalGroup, TemporalTransform): timed by a TimingNode.
 */
public interface Element2 {
	void bindTiming(TimingNode timing);

	Object getUserData();
}
