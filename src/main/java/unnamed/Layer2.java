package unnamed;

public abstract
class Layer2 extends Node {
}
