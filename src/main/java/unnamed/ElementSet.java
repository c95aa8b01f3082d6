/*
 * A marker type: a Value that adds no members of its own.
 */
package unnamed;

public interface ElementSet extends Value {
}
