/*
 * Empty abstract Node subclass with no members; GlowLayer and ShadowLayer extend it.
 */
package unnamed;

public abstract
class GeometryNode extends Node {
}
