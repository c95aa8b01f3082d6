package unnamed;

/**
 * Node type SF3DNode: the nodes Group, OrderedGroup, Anchor and Switch may hold.
 */
public interface SampleDescription {
}
