package unnamed;

/**
 * Handles an anchor the user activated in the scene.
 */
public interface PacketVisitor {

	void accept(ItemElement item);
}
