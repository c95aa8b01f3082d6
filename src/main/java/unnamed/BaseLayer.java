/*
 * Empty abstract subclass of Node that adds no members; CompositeLayer extends it.
 */
package unnamed;

public abstract
class BaseLayer extends Node {
}
