package unnamed;

/**
 * An SFNode value: a field holding one node.
 */
public interface Tag extends Value {
}
